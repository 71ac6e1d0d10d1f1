package com.pellalio.baselib.view.refreshview.headfoot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * What the header and the footer of SuperRefreshLoad share: a numbered state that tells its
 * subclass and the host when it changes.
 */
public abstract class StateView extends LinearLayout {

    private int state = 0;
    private OnStateChangeListener listener;

    public StateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
