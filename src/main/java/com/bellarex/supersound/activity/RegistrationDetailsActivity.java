/*
 * Shows one registration record passed in the launching intent and lets the user sign up for it.
 * onCreate reads the serializable RegistrationBean extra and finishes at once if it is absent;
 * otherwise it fills the text and image views from the bean. The register button opens
 * RegistrationApplyActivity for a result unless the record is already marked signed. On RESULT_OK,
 * onActivityResult marks the held bean signed, raises its sign count by one and passes RESULT_OK
 * on to this screen's caller.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.RegistrationBean;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;

/**
 * 会议详情类
 */

public class RegistrationDetailsActivity extends BaseActivity {

    /**
     * Intent extra key used both to receive the bean here and to forward it to
     * RegistrationApplyActivity.
     */
    public static final String REGISTRATION = "registration";

    @id(R.id.registration_title_tv)
    private TextView titleTv;
    @id(R.id.registration_desc_tv)
    private TextView descTv;
    @id(R.id.registration_address_tv)
    private TextView addressTv;
    @id(R.id.registration_num_tv)
    private TextView numTv;
    @id(R.id.registration_time_tv)
    private TextView timeTv;
    @id(R.id.meeting_fix)
    private ImageView postIv;
    @id(R.id.registration_tv)
    private TextView registrationTv;
    @id(R.id.iv_back)
    private ImageView back;

    /**
     * Set once in onCreate; onActivityResult and onClick dereference it without a check, relying
     * on onCreate having finished the activity when the extra was missing.
     */
    private RegistrationBean registrationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_details);
        loadView();
        back.setOnClickListener(this);
        registrationTv.setOnClickListener(this);
        registrationBean = (RegistrationBean) getIntent().getSerializableExtra(REGISTRATION);
        if (registrationBean == null) {
            showWarmToast("参数错误");
            finish();
            return;
        }
        titleTv.setText(registrationBean.getTitle());
        descTv.setText(registrationBean.getContent());
        addressTv.setText(registrationBean.getAddress());
        // sign_num is held as a string, and onActivityResult parses it back as an integer, so it
        // must stay a decimal number.
        numTv.setText(registrationBean.getSign_num());
        timeTv.setText(DateUtil.getInstance().autoFormatSecond(registrationBean.getBegin_time()));
        GlideUtil.showImage(this, registrationBean.getCover(), postIv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts as a sign-up; a cancel or any other code leaves the bean and count
        // unchanged. requestCode is not checked, and only code 0 is started here.
        if (resultCode == RESULT_OK) {
            registrationBean.setIs_sign(1);
            // Example: a sign_num of "12" parses to 12 and is stored back as "13". toLowerCase
            // leaves digits unchanged; a non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            registrationBean.setSign_num(Integer.valueOf(registrationBean.getSign_num().toLowerCase()) + 1 + "");
            numTv.setText(registrationBean.getSign_num());
            // Passes success on to the caller; the updated bean itself is not put in a result
            // intent.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_tv:
                // is_sign of 1 means already signed, the value onActivityResult sets, so a second
                // tap only shows a toast instead of reopening the form.
                if (registrationBean.getIs_sign() == 1) {
                    showWarmToast("您已报名");
                } else {
                    startActivityForResult(new Intent(this, RegistrationApplyActivity.class)
                            .putExtra(REGISTRATION, registrationBean), 0);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
