package com.pellalio.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a scrolling parent. It takes touches
 * (item clicks) only after setNeed(true); otherwise it is display-only and touches go to the
 * parent.
 */
public class GridViewScroll extends GridView {

    private boolean need;

    public GridViewScroll(Context context) {
        super(context);
    }

    public GridViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeed(boolean need) {
        this.need = need;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return need && super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
