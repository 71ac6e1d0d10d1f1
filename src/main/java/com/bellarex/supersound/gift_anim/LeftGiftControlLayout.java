/*
 * Queues gifts first in, first out, and plays them through one TextView banner that is created on
 * first use. loadGift appends a gift and starts playback only when nothing is playing. playNext
 * takes the head, shows it, and after SHOW_MILLIS fades it and schedules itself again, so the
 * chain runs until the queue is empty and then clears playing. The playing flag is what keeps two
 * chains from running at once.
 */
package com.bellarex.supersound.gift_anim;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * 左侧礼物动画: gifts are queued and shown one at a time as a banner that slides in from the left,
 * stays a moment and fades out; then the next one plays.
 */
public class LeftGiftControlLayout extends LinearLayout {

    /**
     * How long the banner stays before it fades. The 300 ms slide-in runs inside this time and the
     * 300 ms fade follows it, so each gift takes about 2300 ms before the next one starts.
     */
    private static final long SHOW_MILLIS = 2000;

    private final LinkedList<GiftModel> queue = new LinkedList<>();
    private TextView banner;
    private boolean playing;

    public LeftGiftControlLayout(Context context) {
        this(context, null);
    }

    public LeftGiftControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void loadGift(GiftModel gift) {
        queue.add(gift);
        // Without this check a second chain would start, and two gifts would overwrite each
        // other's banner text.
        if (!playing) {
            playNext();
        }
    }

    private void playNext() {
        // poll returns null on an empty queue instead of throwing, and that is how the chain ends.
        final GiftModel gift = queue.poll();
        if (gift == null) {
            playing = false;
            return;
        }
        playing = true;
        // Created once and reused for every later gift, so this layout adds only one banner child.
        if (banner == null) {
            banner = new TextView(getContext());
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.parseColor("#99E91E63"));
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            banner.setPadding(padding, padding / 2, padding, padding / 2);
            addView(banner);
        }
        // For example, sender X, gift Rose and count 3 read "X 送出 Rose x3"; a null name is printed
        // as "null".
        banner.setText(gift.getSendUserName() + " 送出 " + gift.getGiftName() + " x" + gift.getGiftCount());
        banner.setVisibility(View.VISIBLE);
        // Starts one full parent width to the left (-1f relative to the parent), ends at the
        // banner's own place, and has no vertical motion.
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(300);
        banner.startAnimation(slideIn);
        postDelayed(() -> {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            banner.startAnimation(fade);
            banner.setVisibility(View.INVISIBLE);
            // Waits out the 300 ms fade before the next gift, so the next slide-in does not cut
            // the fade short.
            postDelayed(this::playNext, 300);
        }, SHOW_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending gifts and resets the flag, so a later loadGift starts a fresh chain.
        queue.clear();
        playing = false;
    }
}
