package com.pellalio.baselib.view.refreshview.headfoot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Pull-down header of SuperRefreshLoad. States: 0 normal, 1 refreshing, 2 release to refresh.
 * Entering state 1 makes the host call the adapter's onRefresh.
 */
public abstract class RefreshView extends LinearLayout {

    private int state = 0;
    private OnStateChangeListener listener;

    public RefreshView(Context context) {
        super(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getState() {
        return state;
    }

    /**
     * Changes the state; setting the current state again does nothing.
     */
    public void setState(int state) {
        if (this.state == state) return;
        int previous = this.state;
        this.state = state;
        onStateChange(state, previous);
        if (listener != null) listener.onStateChange(state);
    }

    protected abstract void onStateChange(int state, int previousState);

    /**
     * Used by the host SuperRefreshLoad.
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }
}
