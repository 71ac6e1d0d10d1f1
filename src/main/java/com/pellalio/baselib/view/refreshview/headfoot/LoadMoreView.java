package com.pellalio.baselib.view.refreshview.headfoot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Footer of SuperRefreshLoad. States: 0 normal, 1 loading, 2 ready, 3 failed/ended, 4 no more,
 * 5 empty (reload). Entering state 1 makes the host call the adapter's onLoadMore.
 */
public abstract class LoadMoreView extends LinearLayout {

    private int state = 0;
    private OnStateChangeListener listener;

    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.CENTER);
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
