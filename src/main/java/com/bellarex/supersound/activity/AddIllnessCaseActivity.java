/*
 * Lets the user create a case library by picking a cover image, filling in a title, synopsis,
 * price and the zfbEt account, then submitting. onActivityResult stores the picked image in fils
 * and shows it as a preview. onClick validates the form, uploads fils through QiniuUploadUtil, and
 * passes the first returned URL with the form text to Requester.addCaseLibrary. After a successful
 * add it sets the static addIllnessCaseTag to false and shows a dialog whose confirm button closes
 * the screen.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.CaseBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.QiniuUploadUtil;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.bitmap.FileUtil;
import com.pellalio.baselib.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddIllnessCaseActivity extends BaseActivity {

    @id(R.id.back)
    private ImageView back;
    @id(R.id.cover_iv)
    private ImageView coverIv;
    @id(R.id.title_et)
    private ClearEditText titleEt;
    @id(R.id.price_et)
    private ClearEditText priceEt;
    @id(R.id.synopsis_et)
    private ClearEditText synopsisEt;
    @id(R.id.finish_btn)
    private Button finishBtn;
    @id(R.id.title_tv)
    private TextView title;
    @id(R.id.zfb_et)
    private ClearEditText zfbEt;

    /**
     * Starts true and is set to false after a case library is added; nothing in this class sets it
     * back to true.
     */
    public static Boolean addIllnessCaseTag = true;

    /**
     * Holds the chosen cover image. It is cleared before each new pick, so it never holds more
     * than one file, and only the first uploaded URL is sent to the server.
     */
    private List<File> fils = new ArrayList<>();
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_illness_case);
        loadView();
        back.setOnClickListener(this);
        coverIv.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        title.setText("新增病例库");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 0, RESULT_OK and non-null data replaces the cover. A
        // cancelled pick keeps the previous image in fils.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            if (fils.size() != 0) {
                fils.clear();
            }
            // The picked content URI is turned into a file path, and that path is used for both
            // the preview and the file to upload.
            url = FileUtil.uri2filePath(data.getData());//选中的图片
            coverIv.setImageURI(Uri.fromFile(new File(url)));
            fils.add(new File(url));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cover_iv:
                selectImg();
                break;
            case R.id.finish_btn:
                // Checks run in this order and stop at the first failure. The cover is checked
                // first, and the price must be filled and a number before it is parsed.
                if (fils.size() == 0) {
                    showWarmToast("请选择案例封面");
                } else if (titleEt.getText().toString().isEmpty()) {
                    showWarmToast("请填写病例库标题");
                } else if (synopsisEt.getText().toString().isEmpty()) {
                    showWarmToast("请填写病例库简介");
                } else if (priceEt.getText().toString().isEmpty()) {
                    showWarmToast("请填写病例库价格(0为免费)");
                } else if (!priceEt.getText().toString().matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
                    showWarmToast("请填写正确的病例库价格");
                } else if (Double.valueOf(priceEt.getText().toString()) < 0) {
                    showWarmToast("价格不能小于0");
                } else if (Double.valueOf(priceEt.getText().toString()) > 0 && zfbEt.getText().toString().isEmpty()) {
                    showWarmToast("付费病例库请填写支付宝账号");
                } else {
                    showUploading();
                    // The progress callback passes the percent first and the index second to
                    // updateUploading. The code 7 is passed to the uploader as it stands.
                    QiniuUploadUtil.getInstance().upload(7, fils, new QiniuUploadUtil.UploadCallBack() {
                        @Override
                        public void progressCallBack(int index, int percent, int total) {
                            AddIllnessCaseActivity.this.updateUploading(percent, index);
                        }

                        @Override
                        public void uploadComplete(boolean success, List<String> urlList) {
                            // If the upload fails, the loading view is dismissed in this branch.
                            // If it succeeds, the loading view stays up until the add request's
                            // onComplete dismisses it.
                            if (success) {
                                // The form fields are read again when the upload finishes, so any
                                // edits made during the upload are what get submitted.
                                // urlList.get(0) is the uploaded cover.
                                Requester.addCaseLibrary(AddIllnessCaseActivity.this.titleEt.getText().toString(), AddIllnessCaseActivity.this.synopsisEt.getText().toString(),
                                        AddIllnessCaseActivity.this.priceEt.getText().toString(), urlList.get(0), AddIllnessCaseActivity.this.zfbEt.getText().toString(),
                                        new HttpCallBack<CaseBean>() {
                                            @Override
                                            public void onSucceed(CaseBean bean) {
                                                addIllnessCaseTag = false;
                                                DialogUtils.getInstance().getSureDialog(AddIllnessCaseActivity.this, "温馨提示","可在后台backend.example管理病例库文件", new DialogUtil.CallBack() {
                                                    @Override
                                                    public void onCallBack() {
                                                        AddIllnessCaseActivity.this.finish();
                                                    }
                                                }).show();
                                            }

                                            @Override
                                            protected void onComplete(boolean success) {
                                                // Dismisses the loading view that was shown before
                                                // the upload, whatever the success flag is.
                                                AddIllnessCaseActivity.this.dismissLoading();
                                            }
                                        }
                                );
                            } else {
                                AddIllnessCaseActivity.this.showWarmToast("上传图片失败");
                                AddIllnessCaseActivity.this.dismissLoading();
                            }
                        }
                    });
                }
                break;
        }
    }
}
