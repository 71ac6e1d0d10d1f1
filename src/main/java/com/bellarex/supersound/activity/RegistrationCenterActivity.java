/*
 * Shows the list of registration centres and opens RegistrationDetailsActivity for the tapped one,
 * remembering that item in registration. When the details screen returns RESULT_OK, the remembered
 * item is marked as signed and its sign count is raised by one locally. The list is then redrawn
 * without being reloaded.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.RegistrationAdapter;
import com.bellarex.supersound.bean.RegistrationBean;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

/**
 * 全国报名中心
 *
 */
public class RegistrationCenterActivity extends BaseActivity {

    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.back)
    private ImageView back;

    @id(R.id.title)
    private TextView title;

    private RegistrationAdapter registrationAdapter;

    /**
     * The item last opened from the list. onActivityResult updates this object in place so the
     * adapter shows the change.
     */
    private RegistrationBean registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);
        loadView();

        back.setOnClickListener(this);
        title.setText("全国报名中心");

        registrationAdapter = new RegistrationAdapter(this);
        superRefreshLoad.setAdapter(registrationAdapter);


        registrationAdapter.setOnItemClickListener(new RegistrationAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, RegistrationBean registrationBean) {
                registration = registrationBean;
                // The tapped bean is also passed as the "registration" extra, with request code 0.
                startActivityForResult(new Intent(RegistrationCenterActivity.this, RegistrationDetailsActivity.class)
                        .putExtra("registration", registrationBean), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (registrationAdapter != null) {
                // Any OK result updates the remembered item, because only one screen is started
                // for a result here.
                registration.setIs_sign(1);
                // sign_num must hold a decimal integer for Integer.valueOf. For example, "12"
                // becomes "13".
                registration.setSign_num((Integer.valueOf(registration.getSign_num().toLowerCase()) + 1) + "");
                registrationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
