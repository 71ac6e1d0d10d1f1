/*
 * Builds one chip TextView per keyword in setFlowLayout and places the chips in rows. onMeasure
 * and onLayout apply the same wrap rule with the same gap, so the measured height matches where
 * the children are put. A chip moves to a new row when it would pass the right edge and is not the
 * first on its row.
 */
package com.pellalio.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellalio.baselib.util.DisplayUtil;

import java.util.List;

/**
 * Lays out keyword chips left to right, wrapping onto new lines. A tap on a chip reports its text.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Space both between chips in a row and between rows.
     */
    private final int gap = DisplayUtil.getInstance().dip2px(10);

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the chips with one per keyword.
     */
    public void setFlowLayout(List<String> list, final OnItemClickListener listener) {
        removeAllViews();
        int padH = DisplayUtil.getInstance().dip2px(12);
        int padV = DisplayUtil.getInstance().dip2px(5);
        for (final String text : list) {
            TextView chip = new TextView(getContext());
            chip.setText(text);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            chip.setPadding(padH, padV, padH, padV);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
            bg.setCornerRadius(DisplayUtil.getInstance().dip2px(14));
            chip.setBackground(bg);
            chip.setOnClickListener(v -> {
                // With a null listener, taps do nothing.
                if (listener != null) listener.onItemClick(text);
            });
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit nothing wraps, and every chip stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild takes the padding off the parent spec before measuring the chip.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Example with 300 px to use and a 10 px gap: chips of 120, 120 and 80 px end at x 130
            // and 260, and 260 + 80 > 300 moves the third chip to a new row. The x > 0 test puts a
            // chip wider than the row on its own row instead of leaving an empty one.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + gap;
                x = 0;
                lineHeight = 0;
            }
            x += w + gap;
            // x - gap drops the trailing gap, so widest is the longest row's real width.
            widest = Math.max(widest, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which the loop never closes, with no gap below it.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure, measured from the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String str);
    }
}
