/*
 * Takes a case passed in as "caseBean", lets the user choose an image as a transfer voucher,
 * uploads it through QiniuUploadUtil, then sends the uploaded address together with the case id to
 * the server. The steps run in order. onActivityResult stores the chosen file path in url. Submit
 * turns url into a one-file upload. The upload callback starts the server request, and that
 * request's callback swaps the visible layout and closes the screen.
 */
package com.bellarex.supersound.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.util.QiniuUploadUtil;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.bitmap.FileUtil;
import com.pellalio.baselib.view.FixedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadVoucherActivity extends BaseActivity {
    @id(R.id.voucher_select_iv)
    private FixedImageView selectIv;
    @id(R.id.voucher_submit)
    private Button submit;

    @id(R.id.upload_voucher_ll)
    private LinearLayout voucherLl;
    @id(R.id.success_ll)
    private LinearLayout successLl;

    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;

    /**
     * Holds a local file path, not a remote address. It stays empty until a pick succeeds, and
     * submit refuses an empty value.
     */
    private String url = "";

    /**
     * Gives the screen title and the id that the server request sends.
     */
    private BaseCaseBean caseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_voucher);
        loadView();
        back.setOnClickListener(this);
        selectIv.setOnClickListener(this);
        submit.setOnClickListener(this);
        caseBean = (BaseCaseBean) getIntent().getSerializableExtra("caseBean");
        // Without a case there is nothing to upload the voucher for, so the screen warns and
        // closes.
        if (caseBean == null) {
            showWarmToast("缺少参数");
            finish();
        } else {
            title.setText(caseBean.getTitle());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK and non-null data counts as a chosen image. A
        // cancelled pick leaves the earlier url and preview as they were.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            // The Uri is turned into a file path because the upload below builds a java.io.File
            // from url.
            url = FileUtil.uri2filePath(data.getData());
            GlideUtil.showLocalImg(this, url, selectIv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.voucher_select_iv:
                selectImg();
                break;
            case R.id.voucher_submit:
                if (url.isEmpty()) {
                    showWarmToast("请选择一张转账凭证");
                } else {
                    // The list holds exactly one file, so urls.get(0) in the completion callback
                    // is this file's uploaded address.
                    List<File> files = new ArrayList<>();
                    files.add(new File(url));
                    // Each end of the flow below calls dismissLoading: the failure branch
                    // directly, and the server request in its onComplete.
                    showUploading();
                    QiniuUploadUtil.getInstance().upload(5, files, new QiniuUploadUtil.UploadCallBack() {
                        @Override
                        public void progressCallBack(int index, int percent, int total) {
                            // The callback gives the index first, while updateUploading takes the
                            // percent first; the order is swapped here.
                            updateUploading(percent, index);
                        }

                        @Override
                        public void uploadComplete(boolean success, List<String> urls) {
                            // When success is true, the flow goes on to the server call. When it
                            // is false, the upload is reported as failed.
                            if (success) {
                                // The server links the case id to the uploaded address. The
                                // request runs only after the upload reports success.
                                Requester.transferIllnessBase(caseBean.getId(), urls.get(0), new HttpCallBack<DefaultBooleanBean>() {
                                    @Override
                                    public void onSucceed(DefaultBooleanBean data) {
                                        if (data.getData()) {
                                            showSuccessToast("上传凭证成功，请等待审核");
                                            // The layout swap runs just before finish(), which
                                            // closes the screen.
                                            voucherLl.setVisibility(View.GONE);
                                            successLl.setVisibility(View.VISIBLE);
                                            finish();
                                        } else {
                                            showWarmToast("上传凭证失败");
                                        }
                                    }

                                    @Override
                                    protected void onComplete(boolean successful) {
                                        // The indicator is dismissed here so it clears after the
                                        // server reply, whether that reply is true or false.
                                        dismissLoading();
                                    }
                                });
                            } else {
                                showWarmToast("上传凭证失败");
                                dismissLoading();
                            }
                        }
                    });

                }
                break;
            default:
                break;
        }
    }
}
