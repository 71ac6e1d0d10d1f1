/*
 * Shows a welcome carousel of start images fetched by Requester.getStart, and lets the user leave
 * for LoginActivity from its last page. The enter button appears when the carousel has a single
 * image or the selected page is the last one. While UserConfig reports the protocol as unseen, a
 * protocol dialog is shown, and only its confirm button records it as seen.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.BannerBean;
import com.bellarex.supersound.bean.BannerListBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;

import java.util.Arrays;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Null until getStart succeeds; the page listener reads its list size.
     */
    BannerListBean bannerListBean;
    @id(R.id.banner_guide_content)
    BGABanner bgaBanner;
    @id(R.id.enterBtn)
    Button enterBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        loadView();
        enterBtn.setOnClickListener(this);
        Requester.getStart(new HttpCallBack<BannerListBean>() {
            @Override
            public void onSucceed(BannerListBean data) {
                super.onSucceed(data);
                bannerListBean = data;
                bgaBanner.setData(bannerListBean.getData(), Arrays.asList("", "", ""));
                // With one image the first page is already the last, so the button is shown
                // without waiting for a page change.
                if (bannerListBean.getData().size() == 1) {
                    enterBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each page's ImageView is filled with its banner model's image through GlideUtil.
        bgaBanner.setAdapter((BGABanner.Adapter<ImageView, BannerBean>) (banner, itemView, model, position) -> {
            GlideUtil.showImage(this, model.getImage(), itemView);
        });
        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page indices start at zero: with 3 images, selecting index 2 shows the button
                // and selecting 0 or 1 hides it.
                if (bannerListBean.getData().size() == i + 1){
                    enterBtn.setVisibility(View.VISIBLE);
                }else{
                    enterBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (!UserConfig.getLookProtocol()){
            DialogUtils.getInstance().onGetProtocolDialog(this, i -> {
                switch (i){
                    case R.id.confirm_tv:
                        // Only confirm stores the flag. Closing the dialog any other way leaves it
                        // unset, so the check in onCreate shows the dialog again on a later
                        // launch.
                        UserConfig.setIsLookProtocol(true);
                        break;
                }
            }).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.enterBtn:
                // Finishes this screen before opening login and clears the first-use flag, so back
                // from login does not return here.
                finish();
                UserConfig.setFirstUse(false);//设置为非仅第一次用户
                startActivity(new Intent(this,LoginActivity.class));
                break;
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

}
