/*
 * Shows one training record passed in as a serialized extra: the device model, whether medicine
 * was taken in, and the number of cases done. Without the extra, it shows a warning toast and
 * leaves the fields as the layout has them.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.TrainingBean;
import com.pellalio.baselib.base.BaseActivity;

/**
 * 培训详情页面
 */
public class TrainnigDetailsActivity extends BaseActivity {
    @id(R.id.train_set_tv)
    private TextView setTv;
    @id(R.id.train_medicine_tv)
    private TextView medicinetTv;
    @id(R.id.train_exam_tv)
    private TextView examTv;
    @id(R.id.train_hospital_tv)
    private TextView hospitalTv;

    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainnig_details);
        loadView();
        back.setOnClickListener(this);
        titleTv.setText("培训详情");
        // The sender must put a TrainingBean under the key "trainingBean", or the cast fails.
        TrainingBean trainingBean = (TrainingBean) getIntent().getSerializableExtra("trainingBean");
        if (trainingBean == null) {
            showWarmToast("缺少参数");
        } else {
            setTv.setText("设备型号：" + trainingBean.getDevice_number());
            // Only the exact string "0" shows "no"; any other value, such as "1", shows "yes".
            if (trainingBean.getMedicine_status().equals("0")) {
                medicinetTv.setText("是否进药：否");
            } else {
                medicinetTv.setText("是否进药：是");
            }
            examTv.setText("完成造影病例数：" + trainingBean.getNumber());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
        }
    }
}
