/*
 * Collects one line of text and sends it as a document request, with a loading dialog covering the
 * request. RESULT_OK is set only when the request succeeds, just before the screen closes.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;

/**
 * 添加资料需求: the name or address of a document is sent with Requester.documentDemand; on success
 * the list screen that started this one (request 0) reloads.
 */
public class LiteratureNeedAddActivity extends BaseActivity {

    @id(R.id.back)
    private ImageView back;

    @id(R.id.content_et)
    private EditText contentEt;

    @id(R.id.submit_btn)
    private View submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_need_add);
        loadView();
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit_btn:
                // Trimmed, so input made only of spaces counts as empty and is rejected before any
                // request.
                String content = contentEt.getText().toString().trim();
                if (content.isEmpty()) {
                    showWarmToast("请输入资料名称或地址");
                    return;
                }
                showLoading();
                Requester.documentDemand(content, new HttpCallBack<DefaultBooleanBean>() {
                    @Override
                    public void onSucceed(DefaultBooleanBean data) {
                        showSuccessToast("提交成功");
                        // Set before finish so the calling screen receives it; after a failure the
                        // screen stays open and the text is kept.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        // Runs after success and failure alike, so the loading dialog is always
                        // dismissed.
                        dismissLoading();
                    }
                });
                break;
            default:
                break;
        }
    }
}
