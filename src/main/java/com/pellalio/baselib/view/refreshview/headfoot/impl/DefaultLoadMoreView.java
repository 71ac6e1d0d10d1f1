/*
 * A footer view for the refresh list that inflates a layout holding a status text, a failure image
 * and a frame-animated progress image, then shows one of six integer states. Every constructor
 * runs init. init finds the child views and puts the footer in its idle look. After that,
 * onStateChange hides both images on each call and then sets the text, the animation and the one
 * image a state needs.
 */
package com.pellalio.baselib.view.refreshview.headfoot.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalio.baselib.R;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;

/**
 * Description：默认刷新啊
 */
public class DefaultLoadMoreView extends LoadMoreView {

    private TextView textView;
    private ImageView failedImg;
    private ImageView progressBar;
    //底部加载动画
    private AnimationDrawable mFooterChrysanthemumAd;
    private RotateAnimation mUpAnim;
    private RotateAnimation mDownAnim;

    /**
     * Builds two 150 ms half turns about the view's centre: one goes 0 to -180 degrees and the
     * other goes back. fillAfter holds the end angle once an animation stops.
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

    public DefaultLoadMoreView(Context context) {
        super(context);
        init(context);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        initAnimation();
        // The layout is inflated with a null parent and then added as a child, so the layout
        // params declared on its root are not applied.
        View footer = View.inflate(context, R.layout.view_normal_refresh_footer, null);
        addView(footer);
        failedImg = (ImageView) footer.findViewById(R.id.failed_img);
        textView = (TextView) footer.findViewById(R.id.tv_normal_refresh_footer_status);
        progressBar = (ImageView) footer.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
        // The cast requires the layout to give this image an AnimationDrawable; any other drawable
        // throws a ClassCastException during construction.
        mFooterChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();

        // The footer starts in the same look that state 0 sets: idle text, animation stopped and
        // the progress image gone.
        textView.setText(R.string.loadmore_state_normal);
        mFooterChrysanthemumAd.stop();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onStateChange(int state, int previousState) {
        //设置全部隐藏，使用的时候在具体显示
        failedImg.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Any state outside 0 to 5 leaves both images hidden and keeps the text and the animation
        // as they were.
        switch (state) {
            case 0:
                textView.setText(R.string.loadmore_state_normal);
                mFooterChrysanthemumAd.stop();
                break;
            case 2:
                textView.setText(R.string.loadmore_state_ready);
                mFooterChrysanthemumAd.stop();
                break;
            case 1:
                textView.setText(R.string.loadmore_state_loading);
                // Only state 1 runs the animation and shows the progress image. Every other case
                // stops it, so leaving state 1 halts it.
                mFooterChrysanthemumAd.start();
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                textView.setText(R.string.loadmore_state_fail);
                mFooterChrysanthemumAd.stop();
                break;
            case 4:
                textView.setText(R.string.loadmore_state_no_more);
                mFooterChrysanthemumAd.stop();
                break;
            case 5:
                textView.setText(R.string.loadmore_state_empty_reload);
                // Only state 5 shows the failure image. State 3 sets its own text but leaves the
                // image hidden.
                failedImg.setVisibility(View.VISIBLE);
                mFooterChrysanthemumAd.stop();
                break;
        }
    }
}
