package com.bellarex.supersound.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same padding (in pixels) on every side of each item of a RecyclerView.
 */
public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

    private final int padding;

    public SimplePaddingDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }
}
