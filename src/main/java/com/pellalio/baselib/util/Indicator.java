/*
 * Keeps one paint and a list of value animators for a loading drawable and drives them through the
 * Animatable calls. Each start() ends the old animators, has the subclass build new ones with
 * onCreateAnimators, attaches any update listeners registered for them, and starts them. stop()
 * strips the listeners and ends the animators. Drawing goes through draw(Canvas), which hands the
 * shared paint to the subclass's draw(Canvas, Paint), so color, alpha and filter set here apply to
 * every frame.
 */
package com.pellalio.baselib.util;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An animated loading drawable. Subclasses draw one frame with the paint and make the animators,
 * which are built from the current bounds on each start().
 */
public abstract class Indicator extends Drawable implements Animatable {

    private final Paint paint = new Paint();
    /**
     * Listeners keyed by the animator they belong to; only entries for animators returned by the
     * current onCreateAnimators call are ever used.
     */
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    private ArrayList<ValueAnimator> animators = new ArrayList<>();

    public Indicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void setColor(int color) {
        // Paint.setColor also sets alpha, so it replaces an earlier setAlpha value.
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        stop();
        // The map is emptied before onCreateAnimators runs, so only listeners registered during
        // this build are attached; stop() has already removed the old ones from the animators.
        updateListeners.clear();
        animators = onCreateAnimators();
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        for (ValueAnimator animator : animators) {
            animator.removeAllUpdateListeners();
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the listener; it is attached when start() starts the animator.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }
}
