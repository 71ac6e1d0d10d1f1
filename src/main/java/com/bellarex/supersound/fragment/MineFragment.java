/*
 * Shows the signed-in user's personal page and sends each tapped row to its own screen.
 * onCreateView inflates the layout, binds the annotated fields, points every clickable view at
 * this fragment's onClick and fills the unread badge from the hosting MainActivity. onResume
 * re-reads the user from UserConfig each time the page comes to the front, so the avatar,
 * nickname, task label and the team and service rows follow that user's role, team status and id.
 * onClick picks the target by view id, and the task row reads the label onResume wrote to choose
 * its "flag" extra. The host can call updateUnRead at any time; it does nothing while the badge
 * view is unbound.
 */
package com.bellarex.supersound.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.ChatActivity;
import com.bellarex.supersound.activity.LiteratureNeedActivity;
import com.bellarex.supersound.activity.MainActivity;
import com.bellarex.supersound.activity.MessageActivity;
import com.bellarex.supersound.activity.MyClassActivity;
import com.bellarex.supersound.activity.MyCollectActivity;
import com.bellarex.supersound.activity.MyIllnessCaseActivity;
import com.bellarex.supersound.activity.MyMeetingActivity;
import com.bellarex.supersound.activity.MyTaskActivity;
import com.bellarex.supersound.activity.MyTeamActivity;
import com.bellarex.supersound.activity.QuestionCenterActivity;
import com.bellarex.supersound.activity.SettingActivity;
import com.bellarex.supersound.activity.TrainingListActivity;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.view.RoundImageView;
import com.tencent.imsdk.TIMConversationType;

public class MineFragment extends BaseFragment {

    @id(R.id.setting_iv)
    private ImageView setting;
    @id(R.id.my_message_ll)
    private LinearLayout messageLl;
    @id(R.id.my_avatar_iv)
    private RoundImageView avatar;
    @id(R.id.my_name_tv)
    private TextView name;
    @id(R.id.my_meeting_ll)
    private LinearLayout meetingLl;
    @id(R.id.my_class_ll)
    private LinearLayout classLl;
    @id(R.id.my_literature_ll)
    private LinearLayout literatureLl;
    @id(R.id.my_collect_ll)
    private LinearLayout collectLl;
    @id(R.id.my_train_ll)
    private LinearLayout trainLl;
    /**
     * The label written here doubles as state: onClick compares it to choose the "flag" passed to
     * MyTaskActivity.
     */
    @id(R.id.my_task_tv)
    private TextView taskTv;
    @id(R.id.my_task_ll)
    private LinearLayout taskLl;
    @id(R.id.my_question_ll)
    private LinearLayout questionLl;
    @id(R.id.my_example_ll)
    private LinearLayout exampleLl;
    @id(R.id.my_team_ll)
    private LinearLayout teamLl;
    /**
     * Unread badge, and the only view updateUnRead touches, which is why that method checks it for
     * null.
     */
    @id(R.id.unread_tv)
    private TextView unReadTv;
    @id(R.id.doctor_sevice_ll)
    private LinearLayout doctorServiceLl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must come before the listener calls below, which dereference the bound fields.
        loadView(view);
        setting.setOnClickListener(this);
        messageLl.setOnClickListener(this);
        meetingLl.setOnClickListener(this);
        classLl.setOnClickListener(this);
        literatureLl.setOnClickListener(this);
        collectLl.setOnClickListener(this);
        trainLl.setOnClickListener(this);
        questionLl.setOnClickListener(this);
        taskLl.setOnClickListener(this);
        teamLl.setOnClickListener(this);
        exampleLl.setOnClickListener(this);
        avatar.setOnClickListener(this);
        doctorServiceLl.setOnClickListener(this);

        // The cast requires the host to be MainActivity; it fills the badge with the current total
        // so it is right on first display, without waiting for the host to push a count.
        updateUnRead(((MainActivity) getContext()).getTotalUnreadNum());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume rather than onCreateView, so a change to the stored user made while
        // another screen was open shows up on return.
        GlideUtil.showImage(getContext(), UserConfig.getUserInfo().getUser().getAvatar(), avatar);
        name.setText(UserConfig.getUserInfo().getUser().getNickname());
        // Role 0 gets "我的咨询", any other role "我的任务"; onClick relies on exactly this text.
        if (UserConfig.getUserInfo().getUser().getRole() == 0) {
            taskTv.setText("我的咨询");
        } else {
            taskTv.setText("我的任务");
        }
        // The team row shows only for team_status 1; any other value hides it.
        if (UserConfig.getUserInfo().getUser().getTeam_status() == 1) {
            teamLl.setVisibility(View.VISIBLE);
        } else {
            teamLl.setVisibility(View.GONE);
        }
        // Runs after the role branch, so for id "100001" its label replaces whichever one the role
        // chose, and the service row is hidden.
        if (UserConfig.getUserInfo().getUser().getId().equals("100001")) {
            taskTv.setText("驻站专家问答");
            taskTv.setVisibility(View.VISIBLE);
            doctorServiceLl.setVisibility(View.GONE);
        }
        // Applied last, so the service row can stay visible only for role 1 users whose id is not
        // "100001"; a role 1 user with that id still ends up hidden by the check above.
        if (UserConfig.getUserInfo().getUser().getRole() != 1) {
            doctorServiceLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_iv:
            // Fall-through: the setting icon and the avatar both open SettingActivity.
            case R.id.my_avatar_iv:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.my_message_ll:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.my_meeting_ll:
                startActivity(new Intent(getContext(), MyMeetingActivity.class));
                break;
            case R.id.my_class_ll:
                startActivity(new Intent(getContext(), MyClassActivity.class));
                break;
            case R.id.my_literature_ll:
                startActivity(new Intent(getContext(), LiteratureNeedActivity.class));
                break;
            case R.id.my_collect_ll:
                startActivity(new Intent(getContext(), MyCollectActivity.class));
                break;
            case R.id.my_train_ll:
                startActivity(new Intent(getContext(), TrainingListActivity.class));
                break;
            case R.id.my_question_ll:
                startActivity(new Intent(getContext(), QuestionCenterActivity.class));
                break;
            case R.id.my_task_ll:
                // Flag 0 only when the label is the role-0 text; every other label, including the
                // "100001" one, gives flag 1. For example, a role 2 user sees "我的任务" and gets flag
                // 1.
                if (taskTv.getText().toString().equals("我的咨询")) {
                    startActivity(new Intent(getContext(), MyTaskActivity.class).putExtra("flag", 0));
                } else {
                    startActivity(new Intent(getContext(), MyTaskActivity.class).putExtra("flag", 1));
                }
                break;
            case R.id.my_example_ll:
                startActivity(new Intent(getContext(), MyIllnessCaseActivity.class));
                break;
            case R.id.my_team_ll:
                startActivity(new Intent(getContext(), MyTeamActivity.class));
                break;
            case R.id.doctor_sevice_ll://医务客服
                // The user with id "100001" opens MyTaskActivity with flag 2; any other user opens
                // a one-to-one chat with peer "100001".
                if (UserConfig.getUserInfo().getUser().getId().equals("100001")) {
                    startActivity(new Intent(getContext(), MyTaskActivity.class).putExtra("flag", 2));
                } else {
                    ChatActivity.navToChat(getContext(), "100001", TIMConversationType.C2C, "官方客服", 1);
                }
                break;
        }
    }

    /**
     * Shows the count as a badge: 0 or less hides it, 1–9 use the point1 background, 10 and up use
     * point2, and above 99 the text is capped at "99+". For example, 7 shows "7", 42 shows "42"
     * and 150 shows "99+". Each branch sets the background and text again, so repeated calls with
     * changing counts stay consistent.
     */
    public void updateUnRead(long count) {
        if (unReadTv == null) {
            return;
        }
        if (count > 0) {
            unReadTv.setVisibility(View.VISIBLE);
        } else {
            unReadTv.setVisibility(View.GONE);
        }
        String unReadLable = "" + count;
        // The background is picked from the raw count, so a hidden badge (count 0 or below) still
        // gets point1.
        if (count < 10) {
            unReadTv.setBackgroundResource(R.drawable.point1);
        } else {
            unReadTv.setBackgroundResource(R.drawable.point2);
            if (count > 99) {
                unReadLable = "99+";
            }
        }
        unReadTv.setText(unReadLable);
    }
}
