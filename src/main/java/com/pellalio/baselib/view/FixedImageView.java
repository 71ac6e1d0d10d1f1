/*
 * Measures itself to the width its parent offers and a height of width * 9 / 16, ignoring the
 * height spec and the drawable.
 */
package com.pellalio.baselib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose height is fixed at 9/16 of its width, whatever image it shows (or none).
 */
public class FixedImageView extends AppCompatImageView {

    public FixedImageView(Context context) {
        super(context);
    }

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division rounds down: a width of 1080 gives 607.
        setMeasuredDimension(width, width * 9 / 16);
    }
}
