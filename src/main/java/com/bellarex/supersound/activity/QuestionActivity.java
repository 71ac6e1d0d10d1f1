/*
 * Loads the questionnaire named by the "question_id" extra, lists its questions through
 * QuestionFirstAdapter, and submits the chosen answers. Submission is allowed only when every
 * question has at least one checked answer. On success the question layout is hidden and the
 * success layout shown. Back then returns RESULT_OK, which the caller can use to tell a completed
 * questionnaire from an abandoned one.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.QuestionFirstAdapter;
import com.bellarex.supersound.bean.AnswerBean;
import com.bellarex.supersound.bean.QuestionBean;
import com.bellarex.supersound.bean.QuestionListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionActivity extends BaseActivity {

    @id(R.id.question_list_view)
    private ListView listView;

    @id(R.id.iv_back)
    private ImageView back;

    @id(R.id.tv_title)
    private TextView title;

    @id(R.id.question_btn)
    private Button button;

    @id(R.id.success_ll)
    private LinearLayout successLl;

    @id(R.id.question_ll)
    private LinearLayout questionLl;

    private QuestionFirstAdapter questionFirstAdapter;

    /**
     * Stays null until the load succeeds; the adapter gets this bean's question list, and
     * submission later reads the checked flags from those same answer objects.
     */
    private QuestionListBean questionListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        loadView();
        back.setOnClickListener(this);
        button.setOnClickListener(this);
        title.setText("问卷调查");
        String id = getIntent().getStringExtra("question_id");
        if(id == null){
            showWarmToast("缺少参数");
            finish();
            // Returning here keeps the request from starting for an activity that is already
            // finishing.
            return;
        }
        showLoading();
        Requester.questionnaire(id, new HttpCallBack<QuestionListBean>() {
            @Override
            public void onSucceed(QuestionListBean bean) {
                questionListBean = bean;
                questionFirstAdapter = new QuestionFirstAdapter(QuestionActivity.this,questionListBean.getQuestions());
                listView.setAdapter(questionFirstAdapter);
            }

            @Override
            protected void onComplete(boolean success) {
                dismissLoading();
            }
        });
    }

    /**
     * Maps each question id to the ids of its checked answers. With check_status 0 only the first
     * checked answer is kept, so answers A and B both checked give ["A"]; any other status keeps
     * all checked answers. A question with none checked maps to an empty list, and a repeated
     * question id keeps only the later entry.
     */
    private Map<String, List<String>> getQuestionSelect(){
        Map<String, List<String>> data = new HashMap<>();
        for (QuestionBean questionBean: questionListBean.getQuestions()){
            List<String> list = new ArrayList<>();
            if (questionBean.getCheck_status()==0){
                for (AnswerBean answerBean: questionBean.getAnswer()){
                    if (answerBean.isChecked()){
                        list.add(answerBean.getId());
                        break;
                    }
                }
            }else{
                for (AnswerBean answerBean: questionBean.getAnswer()){
                    if (answerBean.isChecked()){
                        list.add(answerBean.getId());
                    }
                }
            }
            data.put(questionBean.getId(),list);
        }
        return data;
    }

    @Override
    public void onBackPressed() {
        // The question layout is hidden only after a successful submit, so RESULT_OK is sent only
        // then.
        if (questionLl.getVisibility()==View.GONE)
            setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                if (questionLl.getVisibility()==View.GONE)
                    setResult(RESULT_OK);
                finish();
                break;
            case R.id.question_btn:
                // Nothing to submit until the questionnaire has loaded.
                if (questionListBean == null) break;
                // Counts questions with at least one checked answer; the inner break keeps a
                // question with several checks from counting twice.
                int answered = 0;
                for(QuestionBean questionBean: questionListBean.getQuestions()){
                    for(AnswerBean answerBean: questionBean.getAnswer()){
                        if(answerBean.isChecked()){
                            answered++;
                            break;
                        }
                    }
                }
                // With 3 questions and 2 answered, 2 < 3 shows the warning and nothing is sent.
                if (answered<questionListBean.getQuestions().size()){
                    showWarmToast("还有问题未选哦");
                }else{
                    showLoading();
                    Requester.submitQuestionnaire(questionListBean.getId(), getQuestionSelect(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean bean) {
                            // The call can succeed while the server reports false in data; the
                            // form stays visible then so the user can submit again.
                            if (bean.getData()){
                                questionLl.setVisibility(View.GONE);
                                successLl.setVisibility(View.VISIBLE);
                            }else{
                                showWarmToast("问卷提交失败，请重试");
                            }
                        }

                        @Override
                        protected void onComplete(boolean success) {
                            dismissLoading();
                        }
                    });

                }
                break;
            default:break;
        }
    }
}
