/*
 * Shows training information fetched from the server as rich text and lets the user go on to
 * submit a training request. The content request starts in onCreate under a loading indicator,
 * which is hidden in onComplete whatever the outcome. The button opens TrainingSubmitActivity for
 * a result. A RESULT_OK from that screen is passed up to this activity's own caller before this
 * screen closes.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.zzhoujay.richtext.RichText;

public class TrainingActivity extends BaseActivity {

    @id(R.id.backImg)
    private ImageView back;

    @id(R.id.title)
    private TextView title;

    @id(R.id.training_tv)
    private TextView trainingTv;

    @id(R.id.training_btn)
    private Button trainBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        loadView();
        title.setText("培训咨询");
        back.setOnClickListener(this);
        trainBtn.setOnClickListener(this);

        showLoading();
        Requester.getTrainingContent(new HttpCallBack<DefaultStringBean>() {
            @Override
            public void onSucceed(DefaultStringBean data) {
                // RichText parses the returned content string and renders it into trainingTv; on
                // failure the text view keeps its layout content.
                RichText.from(data.getContent()).into(trainingTv);
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                // Hidden here rather than in onSucceed, so a request that never reaches onSucceed
                // still clears the loader.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Forwarding RESULT_OK lets TrainingListActivity, which starts this screen
                    // with request code 0, reload its list.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.training_btn:
                // Request code 0 is the only code onActivityResult acts on.
                startActivityForResult(new Intent(TrainingActivity.this, TrainingSubmitActivity.class), 0);
                break;
            default:
                break;
        }
    }
}
