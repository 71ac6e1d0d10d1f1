/*
 * Hosts a BallPulseSyncIndicator drawable, sizing it to the view's area inside the padding. Its
 * animators run only while the view is attached, shown and laid out with a width. Every lifecycle
 * hook that changes one of those conditions calls updateAnimation, which starts or stops the
 * indicator. The show and hide methods fade the view and reach the indicator through the
 * visibility change.
 */
package com.pellalio.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.pellalio.baselib.util.BallPulseSyncIndicator;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.Indicator;

/**
 * Shows an animated Indicator (three pulsing balls) inside its padding. The animation runs while
 * the view is visible and attached.
 */
public class AVLoadingIndicatorView extends View {

    private final Indicator indicator = new BallPulseSyncIndicator();

    public AVLoadingIndicatorView(Context context) {
        super(context);
        // The callback lets the indicator's invalidateSelf redraw this view, which verifyDrawable
        // must also accept.
        indicator.setCallback(this);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator.setCallback(this);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator.setCallback(this);
    }

    /**
     * Fades in and starts the animation.
     */
    public void smoothToShow() {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        startAnimation(fade);
        // Becoming visible triggers onVisibilityChanged, which starts the indicator.
        setVisibility(VISIBLE);
    }

    /**
     * Fades out and stops the animation.
     */
    public void smoothToHide() {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        startAnimation(fade);
        setVisibility(GONE);
    }

    /**
     * resolveSize keeps the default unless the parent gives an exact size or a smaller limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size 48dp wide, 24dp high (three balls in a row).
        setMeasuredDimension(resolveSize(DisplayUtil.getInstance().dip2px(48) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(DisplayUtil.getInstance().dip2px(24) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // The animators are built from the bounds, so they are rebuilt for the new size.
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A call from the View constructor would see the field still null, since field
        // initializers run after super() returns.
        if (indicator != null) updateAnimation();
    }

    private void updateAnimation() {
        // A zero width means the bounds are still empty; onSizeChanged starts the animators once a
        // real size arrives.
        boolean show = isAttachedToWindow() && isShown() && getWidth() > 0;
        if (show) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saved = canvas.save();
        // Moves the origin to the padding corner; restoreToCount removes the shift so it does not
        // leak into later drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        indicator.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
