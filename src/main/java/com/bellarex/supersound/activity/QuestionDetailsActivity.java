/*
 * Shows one question received as the serializable "questionBean" extra: its text, its creation
 * time formatted by DateUtil.autoFormat, its images in an ImgAdapter grid, and the reply block
 * when a reply exists.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ImgAdapter;
import com.bellarex.supersound.bean.QuestionBean;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.view.GridViewScroll;

public class QuestionDetailsActivity extends BaseActivity {

    @id(R.id.title)
    private TextView title;
    @id(R.id.back)
    private ImageView back;
    @id(R.id.time_tv)
    private TextView timeTv;
    @id(R.id.question_tv)
    private TextView questionTv;
    @id(R.id.answer_tv)
    private TextView answerTv;
    @id(R.id.question_img)
    private GridViewScroll questionImg;
    @id(R.id.answer_ll)
    private LinearLayout answerLl;


    private ImgAdapter imgAdapter;

    private QuestionBean questionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_details);
        loadView();
        back.setOnClickListener(this);
        title.setText("问答详情");


        // QuestionCenterActivity puts this extra when an item is tapped. Without it the screen
        // warns and closes, and nothing else is filled in because the rest of the setup sits in
        // the else branch.
        questionBean = (QuestionBean) getIntent().getSerializableExtra("questionBean");

        if (questionBean == null) {
            showWarmToast("缺少参数");
            finish();
        } else {

            questionTv.setText(questionBean.getContent());


            // The bean's image list goes straight to the adapter, and the GridViewScroll shows it
            // under the question text.
            imgAdapter = new ImgAdapter(this, questionBean.getImg());
            questionImg.setAdapter(imgAdapter);

            timeTv.setText(DateUtil.getInstance().autoFormat(questionBean.getCreated_at()));

            // A null reply hides the whole answer block and clears its text so nothing stale
            // shows; otherwise the reply content fills it and the block is made visible.
            if (questionBean.getReply()!=null){
                answerTv.setText(questionBean.getReply().getContent());
                answerLl.setVisibility(View.VISIBLE);
            }else {
                answerTv.setText("");
                answerLl.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
        }
    }
}
