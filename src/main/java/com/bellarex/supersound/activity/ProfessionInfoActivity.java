/*
 * Shows the signed-in user's professional details (name, hospital, department, email, title and
 * mobile) as read-only text, with a back button that closes the screen.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.common.UserConfig;

public class ProfessionInfoActivity extends BaseActivity {
    @id(R.id.info_name)
    private TextView name;

    @id(R.id.info_hospital)
    private TextView hospital;

    @id(R.id.info_department)
    private TextView department;

    @id(R.id.info_email)
    private TextView email;

    @id(R.id.info_profession_post)
    private TextView post;

    @id(R.id.info_set)
    private TextView set;

    @id(R.id.info_address)
    private TextView address;

    @id(R.id.info_mobile)
    private TextView mobile;

    @id(R.id.iv_back)
    private ImageView back;

    @id(R.id.tv_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_info);
        loadView();
        back.setOnClickListener(this);
        title.setText("职业信息");

        // The user data is read once in onCreate, so changes made elsewhere while this screen is
        // open don't appear until it is reopened.
        UserBean userInfo = UserConfig.getUserInfo().getUser();
        name.setText(userInfo.getName());
        hospital.setText(userInfo.getHospital());
        department.setText(userInfo.getDepartment());
        email.setText(userInfo.getEmail());
        post.setText(userInfo.getThe_title());
        mobile.setText(userInfo.getMobile());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }
}
