/*
 * Shows a team member's profile passed in the launching intent and lets the user start a
 * one-to-one chat from it. onCreate fills the views from the UserInfoBean in the "user" extra, or
 * closes the screen with a warning when that extra is missing. onClick reads the same bean to
 * decide, from its status, whether to open ChatActivity or only show a toast.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.RoundImageView;
import com.tencent.imsdk.TIMConversationType;

public class TeamDetailsActivity extends BaseActivity {

    @id(R.id.team_avatar)
    private RoundImageView avatar;

    @id(R.id.team_name_tv)
    private TextView name;

    @id(R.id.team_skill_tv)
    private TextView skill;

    @id(R.id.team_desc_tv)
    private TextView desc;

    @id(R.id.consultation_ll)
    private LinearLayout consultationLl;

    @id(R.id.backImg)
    private ImageView back;

    @id(R.id.team_member_tv)
    private TextView member;

    /**
     * Set once in onCreate from the intent; when it is null, onCreate returns before filling any
     * view.
     */
    private UserInfoBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_details);
        loadView();
        back.setOnClickListener(this);
        consultationLl.setOnClickListener(this);

        // The return after finish() is needed because finish() does not stop onCreate, and every
        // line below dereferences userBean.
        userBean = (UserInfoBean) getIntent().getSerializableExtra("user");
        if (userBean == null) {
            showWarmToast("参数错误");
            finish();
            return;
        }
        GlideUtil.showImage(this, userBean.getUser().getAvatar(), avatar);
        name.setText(userBean.getUser().getTeam_name());
        skill.setText(userBean.getUser().getTeam_areas_of_expertise());
        // The introduction is appended to a fixed label, so a null introduction would show as the
        // text "null".
        desc.setText("简介:" + userBean.getUser().getTeam_introduction());
        member.setText(userBean.getUser().getTeam_member());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.consultation_ll:
                // Compares the logged-in user's id from UserConfig with the id on the displayed
                // bean; on a match only a toast is shown and no chat opens.
                if (UserConfig.getUserInfo().getUser().getId().equals(userBean.getId())) {
                    ToastUtil.getInstance().showWarmToast("不能和自己聊天");
                    return;
                }
                //如果在线的话现在只有状态为0 是离线的
                switch (userBean.getStatus()) {
                    // Statuses 1, 2 and 0 share one branch that re-tests the status: 1 or 2 opens
                    // a C2C chat with the bean's user id and name, and 0 shows a warning toast
                    // instead. Status 3 warns and still opens the chat, and any other value does
                    // nothing.
                    case 1:
                    case 2:
                    case 0:
                        if (userBean.getStatus() != 0) {
                            ChatActivity.navToChat(this, userBean.getUser().getId(), TIMConversationType.C2C, userBean.getUser().getName());
                        } else {
                            showWarmToast("医生已停诊");
                        }
                        break;
                    case 3:
                        ToastUtil.getInstance().showWarmToast("专家已离线");
                        // offline experts can still be messaged
                        ChatActivity.navToChat(this, userBean.getUser().getId(), TIMConversationType.C2C, userBean.getUser().getName());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }
}
