/*
 * Expert evaluation form that collects a question, an answer, the time of each, a comment and a
 * star score. Tapping either time row sets flag and opens a date-time picker. The picker calls
 * back onTimeSet, which uses flag to decide which row and which stored millisecond value to fill.
 * Submitting checks the fields in a fixed order, then sends everything with the "useId" extra and
 * both times in seconds. On success the form is swapped for the success panel, which back uses to
 * return RESULT_OK.
 */
package com.bellarex.supersound.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.datetimepicker.DatePickerFragmentDialog;
import com.pellalio.baselib.view.datetimepicker.DateTimeBuilder;
import com.pellalio.baselib.view.datetimepicker.callback.DatePickerCallback;
import com.pellalio.baselib.view.datetimepicker.callback.TimePickerCallback;

import java.util.Calendar;

public class FeedbackExpertActivity extends BaseActivity implements DatePickerCallback, TimePickerCallback {
    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;
    @id(R.id.answer_et)
    private EditText answerEt;
    @id(R.id.answer_ll)
    private LinearLayout answerLl;
    @id(R.id.answer_time_tv)
    private TextView answerTimeTv;
    @id(R.id.feedback_et)
    private EditText inputEt;
    @id(R.id.feedback_ll)
    private LinearLayout feedbackLl;
    @id(R.id.success_ll)
    private LinearLayout successLl;
    @id(R.id.question_ll)
    private LinearLayout questionLl;
    @id(R.id.question_et)
    private EditText questionEt;
    @id(R.id.feedback_btn)
    private Button feedbackBtn;
    @id(R.id.rating)
    private RatingBar ratingBar;
    @id(R.id.question_time_tv)
    private TextView questionTimeTv;
    /**
     * Picker bounds: minDate is 1 January fifty years before the current year, and maxDate is
     * today. Both keep the current time of day because only the date fields are set.
     */
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Tells onTimeSet which row opened the picker: 0 is the question time and 1 is the answer
     * time. It must be set before the dialog is shown.
     */
    private int flag;
    /**
     * Picked times in milliseconds, still 0 until the picker reports one; they are divided by 1000
     * when sent.
     */
    private long questionTime;
    private long answerTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_expert);
        loadView();
        back.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        questionLl.setOnClickListener(this);
        answerLl.setOnClickListener(this);

        minDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        // Month 0 is January in Calendar, so if the current year is Y this gives 1 January of Y
        // minus 50.
        minDate.set(minDate.get(Calendar.YEAR) - 50, 0, 1);
        maxDate.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        title.setText("评价专家");
        //自定义五星变黄
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Empty stars
        stars.getDrawable(0).setColorFilter(0xffd8d8d8, PorterDuff.Mode.SRC_ATOP);
        // Half filled stars
        stars.getDrawable(1).setColorFilter(0xfffa6f25, PorterDuff.Mode.SRC_ATOP);
        // Filled stars
        stars.getDrawable(2).setColorFilter(0xfffa6f25, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onBackPressed() {
        if (feedbackLl.getVisibility() == View.GONE) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (feedbackLl.getVisibility() == View.GONE) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            // The keyboard is hidden so it does not sit over the picker dialog; both rows open the
            // same dialog and differ only in flag.
            case R.id.question_ll:
                flag = 0;
                hideInputKeyboard();
                DatePickerFragmentDialog.newInstance(DateTimeBuilder.newInstance()
                        .withTheme(R.style.PickersTheme)
                        .withTime(true)
                        .withMinDate(minDate.getTimeInMillis())
                        .withMaxDate(maxDate.getTimeInMillis()))
                        .show(getSupportFragmentManager(), "DatePickerFragmentDialog");
                break;
            case R.id.answer_ll:
                flag = 1;
                hideInputKeyboard();
                DatePickerFragmentDialog.newInstance(DateTimeBuilder.newInstance()
                        .withTheme(R.style.PickersTheme)
                        .withTime(true)
                        .withMinDate(minDate.getTimeInMillis())
                        .withMaxDate(maxDate.getTimeInMillis()))
                        .show(getSupportFragmentManager(), "DatePickerFragmentDialog");
                break;
            case R.id.feedback_btn:
                // The time checks read the text views, which onTimeSet fills, not the stored
                // longs; the first empty field in order is the one reported.
                if (questionTimeTv.getText().toString().isEmpty()) {
                    showWarmToast("请选择提问时间");
                } else if (answerTimeTv.getText().toString().isEmpty()) {
                    showWarmToast("请选择回答时间");
                } else if (questionEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入您的问题");
                } else if (answerEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入专家的回答");
                } else if (inputEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入评价信息");
                } else {
                    showLoading();
                    // Without the "useId" extra nothing is sent and the screen closes. Times go
                    // out in whole seconds, so 1,700,000,000,123 ms is sent as 1,700,000,000.
                    if (getIntent().getStringExtra("useId") != null)
                        Requester.expertComment(getIntent().getStringExtra("useId"), (int) ratingBar.getRating(), inputEt.getText().toString(),
                                questionEt.getText().toString(), answerEt.getText().toString(),
                                questionTime / 1000, answerTime / 1000, new HttpCallBack<DefaultBooleanBean>() {
                                    // Only a true result hides the form and shows the success
                                    // panel; false keeps the input for another try.
                                    @Override
                                    public void onSucceed(DefaultBooleanBean bean) {
                                        if (bean.getData()) {
                                            feedbackLl.setVisibility(View.GONE);
                                            successLl.setVisibility(View.VISIBLE);
                                        } else
                                            showWarmToast("提交失败，请重试");
                                    }

                                    @Override
                                    protected void onComplete(boolean success) {
                                        dismissLoading();
                                    }
                                });
                    else {
                        showWarmToast("评价失败了");
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Uses the milliseconds argument, not timeInMillis, for both the label and the stored value.
     * The label formatter is given seconds.
     */
    @Override
    public void onTimeSet(long timeInMillis, long milliseconds) {
        if (flag == 0) {
            questionTimeTv.setText(DateUtil.getInstance().autoFormatTime(milliseconds / 1000));
            questionTime = milliseconds;
        } else {
            answerTimeTv.setText(DateUtil.getInstance().autoFormatTime(milliseconds / 1000));
            answerTime = milliseconds;
        }
    }

    /**
     * Left empty, so choosing a date alone records nothing; a value is kept only when onTimeSet
     * fires.
     */
    @Override
    public void onDateSet(long timeInMillis) {

    }
}
