/*
 * Clips all drawing done by the image view's onDraw to a circle as wide as the shorter side,
 * centred in the view.
 */
package com.pellalio.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Circular ImageView: draws its content clipped to the largest centred circle.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused across draws so onDraw allocates nothing.
     */
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // A 200 by 100 view gets a circle centred at (100, 50) with radius 50.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring drops the clip for anything drawn after onDraw.
        canvas.restore();
    }
}
