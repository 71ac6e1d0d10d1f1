/*
 * Links the WebView's vertical drags to a nested-scrolling parent. On each move the parent is
 * offered the distance first, the page scrolls the rest through WebView's own handling, and what
 * the page leaves is handed back. Since the parent may shift this view mid-gesture, the WebView
 * gets a copy of each event moved by the total shift since ACTION_DOWN, so its finger path stays
 * steady.
 */
package com.pellalio.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that takes part in nested scrolling, so a scrolling parent (e.g. CoordinatorLayout or
 * NestedScrollView) scrolls together with the page.
 */
public class NestedWebView extends WebView {

    /**
     * Reused out-parameters of the dispatch calls; index 1 holds the vertical value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private int lastY;
    /**
     * Sum of the shifts the parent gave this view since ACTION_DOWN; it is added to each copied
     * event.
     */
    private int nestedOffsetY;

    public NestedWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy is changed and passed on, so the caller's event keeps its coordinates; the copy
        // is recycled at the end.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int y = (int) ev.getY();
        event.offsetLocation(0, nestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = lastY - y;
                scrollOffset[1] = 0;
                // The parent may take part of the move before the page scrolls.
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                    dy -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // If the parent moves this view up 20 px, scrollOffset[1] is -20, and a finger
                // that then stays still reports a y 20 larger, which lastY already holds, so the
                // next dy is 0.
                lastY = y - scrollOffset[1];
                int oldScrollY = getScrollY();
                result = super.onTouchEvent(event);
                int scrolled = getScrollY() - oldScrollY;
                // What the page could not scroll goes back to the parent.
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            // Up, cancel and any other action end the nested scroll.
            default:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }
}
