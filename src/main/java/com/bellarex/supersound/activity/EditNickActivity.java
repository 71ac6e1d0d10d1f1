/*
 * Lets the user change their nickname. onCreate pre-fills the field from the cached user in
 * UserConfig and puts the cursor at the end. Save rejects empty input and closes without a request
 * when the text equals the current nickname. Otherwise it sends updateUser, and on success writes
 * the returned user back into the cached user info and persists it.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;

public class EditNickActivity extends BaseActivity {
    @BaseActivity.id(R.id.back)
    private ImageView back;
    @BaseActivity.id(R.id.title)
    private TextView title;
    @BaseActivity.id(R.id.nick_et)
    private EditText nickEt;
    @BaseActivity.id(R.id.save_nick_btn)
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick);
        loadView();
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        title.setText("修改昵称");

        nickEt.setText(UserConfig.getUserInfo().getUser().getNickname());
        // Puts the cursor after the pre-filled text so typing appends to it.
        nickEt.setSelection(nickEt.getText().toString().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save_nick_btn:
                if (nickEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入姓名");
                    return;
                }
                // An unchanged nickname closes the screen without a network call or a success
                // toast.
                if (nickEt.getText().toString().equals(UserConfig.getUserInfo().getUser().getNickname())) {
                    finish();
                    return;
                }
                showLoading();

                // Only the nickname and the cached gender carry values. The other three text
                // arguments are passed as empty strings.
                Requester.updateUser(nickEt.getText().toString(), "", "", UserConfig.getUserInfo().getUser().getGender(), "", new HttpCallBack<UserBean>() {
                    @Override
                    public void onSucceed(UserBean userBean) {
                        //更新用户信息
                        UserConfig.getUserInfo().setUser(userBean);
                        // setUser runs first, so the info object handed to updateUserInfo already
                        // holds the returned user.
                        UserConfig.updateUserInfo(UserConfig.getUserInfo());
                        showSuccessToast("保存成功");
                        finish();
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                    }
                });
                break;
        }
    }
}
