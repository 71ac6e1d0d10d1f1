/*
 * Shows a protocol text passed in the intent and lets the user agree or refuse. Agreeing posts the
 * value 1 through Requester.getExpertProtocol, and only on success does it return RESULT_OK to the
 * caller. Refusing or going back just closes the screen.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.zzhoujay.richtext.RichText;

public class ExpertProtocolActivity extends BaseActivity {
    @id(R.id.back)
    private ImageView back;
    @id(R.id.expert_protocol_agree_tv)
    private TextView agreeTv;
    @id(R.id.expert_protocol_refuse_tv)
    private TextView refuseTv;
    @id(R.id.title)
    private TextView title;
    @id(R.id.protocol_tv)
    private TextView protocolTv;

    /**
     * Intent extra key under which the caller passes the protocol text, which is drawn as rich
     * text.
     */
    public static final String CONTENT = "protocol";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_protocol);
        loadView();
        title.setText("会诊使用网络协议");
        back.setOnClickListener(this);
        agreeTv.setOnClickListener(this);
        refuseTv.setOnClickListener(this);
        RichText.from(getIntent().getStringExtra(CONTENT)).into(protocolTv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.expert_protocol_agree_tv:
                showLoading();
                // The result is set only in onSucceed, so a failed request leaves the screen open
                // and the caller gets no OK.
                Requester.getExpertProtocol(1, new HttpCallBack<DefaultStringBean>() {
                    @Override
                    public void onSucceed(DefaultStringBean bean) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                    }
                });
                break;
            // Closes without setResult, so the caller gets Android's default RESULT_CANCELED, the
            // same as with back.
            case R.id.expert_protocol_refuse_tv:
                finish();
                break;
        }
    }
}
