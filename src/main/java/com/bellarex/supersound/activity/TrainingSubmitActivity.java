/*
 * Lets the user sign up for training. On start it requests the training options, fills the
 * hospital dropdown with the name of each hospital and the model dropdown with the manufacturer
 * list. On the button, it checks the model and case-count fields, turns the switch into 1 or 0 and
 * sends all four values. A true reply sets RESULT_OK and closes the screen. Each request shows a
 * loading indicator that its onComplete callback dismisses.
 */
package com.bellarex.supersound.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.HospitalBean;
import com.bellarex.supersound.bean.TrainBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.ClearEditText;
import com.pellalio.baselib.view.SwitchButton;
import com.reginald.editspinner.EditSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训报名
 */
public class TrainingSubmitActivity extends BaseActivity {
    @id(R.id.train_hospital_et)
    private EditSpinner hospitalEt;
    @id(R.id.train_set_et)
    private EditSpinner setEt;
    @id(R.id.train_exam_et)
    private ClearEditText examEt;
    @id(R.id.train_medicine_et)
    private SwitchButton medicinetEt;
    @id(R.id.training_btn)
    private Button trainBtn;
    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;

    /**
     * The hospital adapter shows this same list; it gets one name per hospital entry from the
     * reply.
     */
    private List<String> hospitalList = new ArrayList<>();

    /**
     * Holds 1 when the switch is on and 0 when it is off, and is set again on each valid submit.
     */
    private int isMedicine = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_submit);
        loadView();
        title.setText("我要培训");
        back.setOnClickListener(this);
        trainBtn.setOnClickListener(this);
        showLoading();
        // The dismissLoading call sits in onComplete rather than onSucceed, so the indicator set
        // just above is cleared whatever the flag passed to onComplete says.
        Requester.trainingList(new HttpCallBack<TrainBean>() {
            @Override
            public void onSucceed(TrainBean data) {
                // Copies names in reply order: a reply with three hospitals gives three dropdown
                // entries in the same order.
                for (int i = 0; i < data.getHospital().size(); i++) {
                    hospitalList.add(data.getHospital().get(i).getName());
                }
                hospitalEt.setAdapter(new ArrayAdapter<String>(TrainingSubmitActivity.this, android.R.layout.simple_spinner_dropdown_item, hospitalList));
                // The manufacturer list is passed straight in, so it must be a List<String> for
                // this ArrayAdapter<String> constructor to compile.
                setEt.setAdapter(new ArrayAdapter<String>(TrainingSubmitActivity.this, android.R.layout.simple_spinner_dropdown_item, data.getManufacturer()));
            }

            @Override
            protected void onComplete(boolean successful) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.training_btn:
                // Only the model and the case count are checked, in that order. The hospital text
                // is sent as typed, even when empty.
                if (setEt.getText().toString().isEmpty()) {
                    showWarmToast("请填写设备型号");
                } else if (examEt.getText().toString().isEmpty()) {
                    showWarmToast("请填造影病例数");
                } else {
                    if (medicinetEt.isChecked()) {
                        isMedicine = 1;
                    } else {
                        isMedicine = 0;
                    }
                    showLoading();
                    // The arguments go in this order: hospital, model, switch flag, case count.
                    Requester.training(hospitalEt.getText().toString(), setEt.getText().toString(), isMedicine, examEt.getText().toString(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean data) {
                            // A false result keeps the screen open so the user can send the form
                            // again.
                            if (data.getData()) {
                                showSuccessToast("报名成功");
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                showWarmToast("报名失败，请重试");
                            }
                        }

                        @Override
                        protected void onComplete(boolean successful) {
                            dismissLoading();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
