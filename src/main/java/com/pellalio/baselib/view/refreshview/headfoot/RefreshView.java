package com.pellalio.baselib.view.refreshview.headfoot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-down header of SuperRefreshLoad. States: 0 normal, 1 refreshing, 2 release to refresh.
 * Entering state 1 makes the host call the adapter's onRefresh.
 */
public abstract class RefreshView extends StateView {

    public RefreshView(Context context) {
        super(context, null, 0, 0);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
