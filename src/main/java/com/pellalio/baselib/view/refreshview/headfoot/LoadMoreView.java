package com.pellalio.baselib.view.refreshview.headfoot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Footer of SuperRefreshLoad. States: 0 normal, 1 loading, 2 ready, 3 failed/ended, 4 no more,
 * 5 empty (reload). Entering state 1 makes the host call the adapter's onLoadMore.
 */
public abstract class LoadMoreView extends StateView {

    public LoadMoreView(Context context) {
        super(context, null, 0, 0);
        setGravity(Gravity.CENTER);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        setGravity(Gravity.CENTER);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        setGravity(Gravity.CENTER);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.CENTER);
    }
}
