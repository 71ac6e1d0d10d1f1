/*
 * A header view for pull-to-refresh that inflates a layout with a status text, a frame-animated
 * progress image and an arrow image, then shows three integer states. init lays the header out at
 * full width and centred, and puts it in the idle look. onStateChange then swaps the text, starts
 * or stops the progress animation, and turns the arrow with the two shared rotations. The arrow's
 * angle is held between calls, so each turn undoes the one before it.
 */
package com.pellalio.baselib.view.refreshview.headfoot.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalio.baselib.R;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

/**
 * Description：默认刷新啊
 */
public class DefaultRefreshView extends RefreshView {
    private TextView textView;
    private ImageView progressBar;
    private ImageView pullImg;
    //头部刷新动画
    private AnimationDrawable mHeaderChrysanthemumAd;
    private RotateAnimation mUpAnim;
    private RotateAnimation mDownAnim;

    /**
     * Two 150 ms half turns about the arrow's centre: up goes from 0 to -180 degrees and down goes
     * from -180 back to 0. fillAfter holds the end angle, so the arrow stays flipped until the
     * next state change.
     */
    private void initAnimation() {
        mUpAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mUpAnim.setDuration(150);
        mUpAnim.setFillAfter(true);
        mDownAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mDownAnim.setDuration(150);
        mDownAnim.setFillAfter(true);
    }

    public DefaultRefreshView(Context context) {
        super(context);
        init(context);
    }

    public DefaultRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DefaultRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        initAnimation();
        View rootView = View.inflate(context, R.layout.view_refresh_header_normal, null);
        // The header content matches the parent's width and wraps its height, so it can be centred
        // across the whole header.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        addView(rootView);
        //设置水平方向
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        textView = (TextView) rootView.findViewById(R.id.tv_normal_refresh_header_status);
        progressBar = (ImageView) rootView.findViewById(R.id.iv_normal_refresh_header_chrysanthemum);
        pullImg = (ImageView) rootView.findViewById(R.id.iv_normal_refresh_header_arrow);
        // The cast requires the layout to give this image an AnimationDrawable, or construction
        // throws a ClassCastException.
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();

        textView.setText(R.string.refresh_state_normal);
        mHeaderChrysanthemumAd.stop();
        // INVISIBLE rather than GONE keeps the progress image's space, so the text does not move
        // when state 1 shows it.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStateChange(int state, int previousState) {
        // Only states 0, 1 and 2 are handled; any other value leaves the header unchanged.
        switch (state) {
            case 0:
                textView.setText(R.string.refresh_state_normal);
                mHeaderChrysanthemumAd.stop();
                progressBar.setVisibility(View.INVISIBLE);
                pullImg.setVisibility(View.VISIBLE);
                // clearAnimation drops the rotation held by fillAfter before the new turn starts
                // from its own start angle.
                pullImg.clearAnimation();
                // mDownAnim turns the arrow from -180 back to 0, undoing the flip that state 2
                // applied.
                pullImg.startAnimation(mDownAnim);
                break;
            case 2:
                textView.setText(R.string.refresh_state_ready);
                mHeaderChrysanthemumAd.stop();
                progressBar.setVisibility(View.INVISIBLE);
                pullImg.setVisibility(View.VISIBLE);
                pullImg.clearAnimation();
                // mUpAnim turns the arrow from 0 to -180, so it points the other way while in
                // state 2.
                pullImg.startAnimation(mUpAnim);
                break;
            case 1:
                textView.setText(R.string.refresh_state_loading);
                mHeaderChrysanthemumAd.start();
                progressBar.setVisibility(View.VISIBLE);
                // During loading the arrow's held angle is cleared and the arrow is hidden. The
                // next state 0 or 2 then starts its turn on a fresh view.
                pullImg.clearAnimation();
                pullImg.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
