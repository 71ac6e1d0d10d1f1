/*
 * Draws three pieces on one horizontal line across the padded width: a reached bar whose length is
 * the progress share of the room left after the text and its two gaps, the percentage text, and a
 * grey unreached bar from after the text to the right edge. The measured height fits whichever is
 * taller, text or bar, plus vertical padding.
 */
package com.pellalio.baselib.view.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pellalio.baselib.util.DisplayUtil;

/**
 * Horizontal progress bar (0-100) with the percentage written at the end of the reached part:
 * reached bar, "NN%", unreached bar.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight = DisplayUtil.getInstance().dip2px(2);
    private final float textGap = DisplayUtil.getInstance().dip2px(3);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int reached = Color.rgb(0x2F, 0x80, 0xED);
        reachedPaint.setColor(reached);
        unreachedPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        textPaint.setColor(reached);
        textPaint.setTextSize(DisplayUtil.getInstance().sp2px(12));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the progress, clamped to 0-100, and redraws.
     */
    public void setProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.max(textPaint.descent() - textPaint.ascent(), barHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float available = right - left - textWidth - textGap * 2;
        // With left 0, right 300, a text 30 wide and a gap of 3, available is 264, and progress 50
        // ends the reached bar at 132.
        float reachedEnd = left + available * progress / MAX;
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At 0 no reached bar is drawn and the text starts at the left edge without a gap.
        float textStart = progress > 0 ? reachedEnd + textGap : left;
        // Shifting the baseline by half of descent plus ascent centres the text on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        // At 100 unreachedStart equals right, so no unreached bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
