/*
 * Shows one expert's profile from a UserInfoBean passed in the launching intent, then routes a
 * consultation tap to a warning, a chat, or a case form. onCreate reads the extras and calls
 * showInfo, which fills every view from the bean. onClick uses the same bean to run its checks,
 * then asks the server through Requester.isFilledCase and acts on the answer in the callback. The
 * flag field carries the "offline" state from the tap into that asynchronous callback, so the
 * warning shows once per request.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultIntBean;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.RoundImageView;
import com.tencent.imsdk.TIMConversationType;

public class ExpertDetailsActivity extends BaseActivity {
    @id(R.id.back)
    private ImageView back;
    @id(R.id.expert_avatar)
    private RoundImageView avatar;
    @id(R.id.bar_num)
    private LinearLayout barNum;
    @id(R.id.expert_service_num_tv)
    private TextView numTv;
    @id(R.id.expert_skill_tv)
    private TextView skill;
    @id(R.id.expert_honor_tv)
    private TextView honor;
    @id(R.id.expert_office_tv)
    private TextView office;
    @id(R.id.expert_name_tv)
    private TextView name;
    @id(R.id.expert_status_tv)
    private TextView statusTv;
    @id(R.id.expert_status_iv)
    private ImageView statusIv;
    @id(R.id.expert_hospital_tv)
    private TextView hospitalTv;
    @id(R.id.consultation_fl)
    private FrameLayout consultationFl;
    /**
     * The expert being shown, taken from the "user" extra; onClick reads its id, status and nested
     * user from here.
     */
    private UserInfoBean userBean;
    private String userId;
    /**
     * Set to true only for status 3 so the request callback can show the "offline" toast; the
     * callback resets it after showing it.
     */
    boolean flag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_details);
        loadView();
        back.setOnClickListener(this);
        consultationFl.setOnClickListener(this);

        // The bean takes priority: with a bean the profile is drawn, with neither extra the screen
        // warns and closes, and with only "user_id" nothing is filled and the layout defaults
        // remain.
        userBean = (UserInfoBean) getIntent().getSerializableExtra("user");
        userId = getIntent().getStringExtra("user_id");

        if (userBean != null) {
            showInfo(userBean);
        } else if (userId == null) {
            showWarmToast("参数错误");
            finish();
        }
    }

    private void showInfo(UserInfoBean bean) {
        GlideUtil.showImage(this, bean.getUser().getAvatar(), avatar);
        // A value of 1 shows the service count with the suffix 次, so num 12 becomes "12次"; any
        // other value hides the whole row.
        if (bean.getIs_display_num() == 1) {
            barNum.setVisibility(View.VISIBLE);
            numTv.setText(bean.getNum() + "次");
        } else
            barNum.setVisibility(View.GONE);

        // Null or empty expertise, title and serving fields all fall back to the placeholder "无",
        // so no row is left blank.
        if (bean.getUser().getAreas_of_expertise() == null || bean.getUser().getAreas_of_expertise().isEmpty())
            skill.setText("无");
        else
            skill.setText(bean.getUser().getAreas_of_expertise());

        if (bean.getUser().getTitle() == null || bean.getUser().getTitle().isEmpty())
            honor.setText("无");
        else
            honor.setText(bean.getUser().getTitle());

        if (bean.getUser().getServing() == null || bean.getUser().getServing().isEmpty())

            office.setText("无");
        else
            office.setText(bean.getUser().getServing());
        name.setText(bean.getUser().getName());
        // Unlike the fields above, a null hospital has no placeholder and leaves whatever text the
        // view already holds.
        if (bean.getUser().getHospital() != null) {
            hospitalTv.setText(bean.getUser().getHospital());
        }

        // Status 0 is stopped, 1 online and 2 busy; every other value, including the 3 that
        // onClick treats as offline, is drawn as offline. The icon is selected only for 2 and
        // enabled only for 1 and 2.
        switch (bean.getStatus()) {
            case 0:
                statusTv.setText("停诊");
                statusTv.setTextColor(getResources().getColor(R.color.doctor_stop));
                statusIv.setSelected(false);
                statusIv.setEnabled(false);
                break;
            case 1:
                statusTv.setText("在线");
                statusTv.setTextColor(getResources().getColor(R.color.doctor_online));
                statusIv.setSelected(false);
                statusIv.setEnabled(true);
                break;
            case 2:
                statusTv.setText("接诊中");
                statusTv.setTextColor(getResources().getColor(R.color.doctor_busy));
                statusIv.setSelected(true);
                statusIv.setEnabled(true);
                break;
            default:
                statusTv.setText("离线");
                statusTv.setTextColor(getResources().getColor(R.color.doctor_stop));
                statusIv.setSelected(false);
                statusIv.setEnabled(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.consultation_fl:
                // The checks run in order: chatting with oneself is refused first, then role 6 is
                // refused as unverified, and only then is the expert's status checked.
                if (UserConfig.getUserInfo().getUser().getId().equals(userBean.getId()) ) {
                    ToastUtil.getInstance().showWarmToast("不能和自己聊天");
                } else if (UserConfig.getUserInfo().getUser().getRole() == 6) {
                    ToastUtil.getInstance().showShortToast("提示：暂无权限需认证医生信息");
                } else {
                    // Status 0 only warns, and status 3 marks the flag and falls through to the
                    // same request as 1 and 2; any other status does nothing.
                    switch (userBean.getStatus()) {
                        case 0://停诊
                            showWarmToast("医生已停诊");
                            break;
                        case 3://离线
                            flag=true;
                            // falls through
                        case 1://在线
                        case 2://接诊中
                            showLoading();
                            Requester.isFilledCase(userBean.getId(), new HttpCallBack<DefaultIntBean>() {
                                @Override
                                public void onSucceed(DefaultIntBean bean) {
                                    // Data 1 means a case is already filed, so only a toast is
                                    // shown; 2 opens a one-to-one chat with the expert's nested
                                    // user id; any other value opens the case form with the bean
                                    // and the expert id.
                                    if (bean.getData() == 1) {
                                        ToastUtil.getInstance().showWarmToast("您已填写过病例，请耐心等待专家确认");
                                    } else if (bean.getData()==2) {
                                        if (flag){
                                            ToastUtil.getInstance().showWarmToast("专家已离线");
                                            flag=false;
                                        }
                                        ChatActivity.navToChat(ExpertDetailsActivity.this, userBean.getUser().getId(), TIMConversationType.C2C, userBean.getUser().getName());
                                    } else {
                                        if (flag){
                                            ToastUtil.getInstance().showWarmToast("专家已离线");
                                            flag=false;
                                        }
                                        startActivity(new Intent(ExpertDetailsActivity.this, ConsultationInfoActivity.class).putExtra("user", userBean)
                                                .putExtra("expert_id",userBean.getId()));
                                    }
                                }

                                // Dismisses the loading dialog on both success and failure, so it
                                // never stays on screen after the request ends.
                                @Override
                                protected void onComplete(boolean success) {
                                    dismissLoading();
                                }
                            });
                            break;


                    }
                }
                break;
        }
    }
}
