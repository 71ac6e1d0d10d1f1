/*
 * Draws three circles side by side and bounces each one up and back down on its own endless
 * animator. The animators start at staggered delays, so the circles rise one after another. Each
 * animator's update listener writes the circle's vertical offset into translateYFloats and calls
 * postInvalidate. The next draw then reads those offsets to place each circle.
 */
package com.pellalio.baselib.util;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BallPulseSyncIndicator extends Indicator {
    /**
     * One vertical offset per circle, indexed 0–2, written by the animator listeners and read by
     * draw. All three stay 0 until the first update arrives.
     */
    float[] translateYFloats = new float[3];

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final float gap = DisplayUtil.getInstance().dip2px(6);
        // Three diameters and two gaps fill the width, so the width minus the gaps is split into
        // six radii. For example, a width of 60 px with 6 px gaps gives a radius of 8.
        float radius = (getWidth() - gap * 2) / 6;
        float x = getWidth() / 2;
        float firstX = (x - radius * 2 - gap);
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = firstX + radius * 2 * i +
                    gap * i;
            float translateY = translateYFloats[i];
            canvas.translate(translateX, translateY);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        float circleSpacing = 4;
        // Sets how high each circle rises: one diameter above half the height. This radius uses a
        // spacing of 4 rather than the dip-based gap. For example, a width of 60 gives a radius of
        // about 8.67, so the circle moves from height/2 up 17.3 and back within each 600 ms cycle.
        float radius = (getWidth() - circleSpacing * 2) / 6;
        int[] delays = new int[]{70, 140, 210};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator translateYAnim = ValueAnimator.ofFloat(getHeight() / 2, getHeight() / 2 - 2 * radius
                    , getHeight() / 2);
            translateYAnim.setDuration(600);
            translateYAnim.setRepeatCount(ValueAnimator.INFINITE);
            // Each circle starts 70 ms after the one before it, which produces the wave.
            translateYAnim.setStartDelay(delays[i]);
            addUpdateListener(translateYAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    translateYFloats[index] = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(translateYAnim);
        }
        return animators;
    }
}
