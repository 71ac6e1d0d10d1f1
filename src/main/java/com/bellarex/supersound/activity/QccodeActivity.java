/*
 * Fetches a share URL from the server and shows it as a square QR code sized to the image view.
 * The first layout pass starts the fetch; after that, tapping the image fetches and redraws it.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.util.HttpCallBack;

import io.github.xudaojie.qrcodelib.ZXingUtils;

public class QccodeActivity extends BaseActivity {

    @id(R.id.iv_code)
    private ImageView codeView;

    /**
     * Side length of the QR bitmap in pixels; 0 means the view has not been laid out yet, which
     * also blocks the tap handler.
     */
    private int size=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qccode);
        loadView();
        findViewById(R.id.iv_back).setOnClickListener(v->finish());
        codeView.setOnClickListener(v->{
            if(size!=0)
                showCodeUrl();
        });
        // This listener stays registered, so every later layout refreshes size, while only the
        // pass that finds size still 0 starts a fetch.
        codeView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if(size==0){
                showCodeUrl();
            }
            // A view 330 pixels wide gives a 300 by 300 code. showCodeUrl above runs while size is
            // still 0; size is assigned here and is read only inside onSucceed.
            size = codeView.getWidth()-30;
        });
    }

    private void showCodeUrl(){
        showLoading();
        Requester.showSalesShareUrl(new HttpCallBack<DefaultStringBean>() {
            @Override
            public void onSucceed(DefaultStringBean bean) {
                super.onSucceed(bean);
                codeView.setImageBitmap(ZXingUtils.createQRImage(bean.getData(),size,size));
            }

            @Override
            protected void onComplete(boolean success) {
                super.onComplete(success);
                dismissLoading();
            }
        });
    }
}
