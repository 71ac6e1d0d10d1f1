/*
 * Shows a QR code for the string passed in the launching intent under "code", and lets the user
 * save it as an image. onCreate renders the bitmap at screen width and keeps it in codeBitmap. The
 * save click in onClick then writes that same bitmap to the media store.
 */
package com.bellarex.supersound.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.bitmap.FileUtil;

import io.github.xudaojie.qrcodelib.ZXingUtils;

import java.util.Date;

public class CodeActivity extends BaseActivity {
    @BaseActivity.id(R.id.back)
    private ImageView back;
    @BaseActivity.id(R.id.title)
    private TextView title;
    @BaseActivity.id(R.id.code_iv)
    private ImageView codeIv;
    @BaseActivity.id(R.id.save_tv)
    private TextView saveTv;

    private String code;
    private Bitmap codeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        loadView();
        back.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        title.setText("二维码");

        // Without this extra the screen warns and finishes. The return keeps QR creation from
        // running on a null string.
        code = getIntent().getStringExtra("code");

        if (code == null) {
            showWarmToast("缺少参数");
            finish();
            return;
        }

        // Width and height both take the device width value, so the image is square and spans the
        // screen across.
        codeBitmap = ZXingUtils.createQRImage(code, DisplayUtil.getInstance().getMobileWidth(this), DisplayUtil.getInstance().getMobileWidth(this));
        codeIv.setImageBitmap(codeBitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save_tv:
                // The file name is the current epoch milliseconds plus ".jpg", so saves made in
                // different milliseconds get distinct names.
                FileUtil.savePicToMedia(codeBitmap, new Date().getTime() + ".jpg", this);
                break;
        }
    }
}
