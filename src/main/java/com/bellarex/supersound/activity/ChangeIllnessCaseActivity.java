/*
 * Edits an existing case library's title, summary, price, Alipay account and cover, starting from
 * the BaseCaseBean extra. Finishing first checks the inputs in a fixed order and stops at the
 * first failure. With the original cover it saves at once; after a new picture is picked it
 * uploads that file first and saves with the uploaded URL. On success it returns the updated bean
 * as RESULT_OK and sets the static changeIllnessCaseTag to false.
 */
package com.bellarex.supersound.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.util.QiniuUploadUtil;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.bitmap.FileUtil;
import com.pellalio.baselib.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改病例库
 */

public class ChangeIllnessCaseActivity extends BaseActivity
{

    @BaseActivity.id(R.id.title_back)
    private ImageView back;

    @BaseActivity.id(R.id.title)
    private TextView title;

    @BaseActivity.id(R.id.cover_iv)
    private ImageView coverIv;

    @BaseActivity.id(R.id.title_et)
    private ClearEditText titleEt;

    @BaseActivity.id(R.id.synopsis_et)
    private ClearEditText synopsisEt;

    @BaseActivity.id(R.id.price_et)
    private ClearEditText priceEt;

    @BaseActivity.id(R.id.zfb_et)
    private ClearEditText zfbEt;

    @BaseActivity.id(R.id.finish_btn)
    private Button finishBtn;

    /**
     * Static and public, so it keeps its value across instances; each successful save sets it to
     * false, and nothing in this class sets it back to true.
     */
    public static Boolean changeIllnessCaseTag = true;

    /**
     * Local path of the picked cover; set only in onActivityResult.
     */
    private String url;// 图片在本地文件的地址
    /**
     * Holds at most one file, since it is cleared before each new pick; the upload result's first
     * URL is therefore the new cover.
     */
    private List<File> fils = new ArrayList<>();
    private BaseCaseBean caseBean;
    /**
     * Stays true until a picture is picked, and decides whether finishing uploads a file or reuses
     * the existing cover URL.
     */
    private boolean coverUnchanged = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_illness_case);
        loadView();

        caseBean = (BaseCaseBean) getIntent().getSerializableExtra("caseBean");
        if (caseBean == null){
            showWarmToast("缺少参数");
            finish();
            return;
        }
        title.setText("修改病例库");

        GlideUtil.showImage(this, caseBean.getCover(), coverIv);
        titleEt.setText(caseBean.getTitle());
        synopsisEt.setText(caseBean.getContent());
        priceEt.setText(caseBean.getPrice());
        zfbEt.setText(caseBean.getAlipay());
        // Places the cursor after the existing title so editing continues at its end.
        titleEt.setSelection(titleEt.getText().toString().length());

        back.setOnClickListener(this);
        coverIv.setOnClickListener(this);
        finishBtn.setOnClickListener(this);

    }

    /**
     * Only request code 0 with RESULT_OK and non-null data is handled; the picked Uri is turned
     * into a file path, shown as the cover and queued as the single upload file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null)
        {
            if (coverUnchanged) {
                coverUnchanged = false;
            }
            if (fils.size() != 0) {
                fils.clear();
            }

            url = FileUtil.uri2filePath(data.getData());
            coverIv.setImageURI(Uri.fromFile(new File(url)));

           fils.add(new File(url));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.title_back:

                finish();

                break;

            case R.id.cover_iv:

                selectImg();

                break;

            case R.id.finish_btn:

                // Checks run in order and only the first failing one warns. The regex takes an
                // optional minus, then digits with an optional point and decimals, or a point
                // followed by digits: "12.5" and ".5" pass, "1e3" fails, and "-3" passes the regex
                // but is caught by the next check.
                if (titleEt.getText().toString().isEmpty()){
                    showWarmToast("请填写病例库标题");
                }else if (synopsisEt.getText().toString().isEmpty()){
                    showWarmToast("请填写病例库简介");
                }else if (priceEt.getText().toString().isEmpty()){
                    showWarmToast("请填写病例库价格(0为免费)");
                }else if (!priceEt.getText().toString().matches("-?(\\d+\\.?\\d*|\\.\\d+)")){
                    showWarmToast("请填写正确的病例库价格");
                }else if(Double.valueOf(priceEt.getText().toString())<0){
                    showWarmToast("价格不能小于0");
                }else if (Double.valueOf(priceEt.getText().toString())>0 && zfbEt.getText().toString().isEmpty()){
                    showWarmToast("付费病例库请填写支付宝账号");
                }else if (coverUnchanged){

                    showLoading();

                    // Without a new picture the bean's current cover value is sent back unchanged.
                    Requester.modifyCaseLibrary(caseBean.getId(), titleEt.getText().toString(), synopsisEt.getText().toString(),
                            priceEt.getText().toString(), caseBean.getCover(), zfbEt.getText().toString(), new HttpCallBack<BaseCaseBean>() {
                                @Override
                                public void onSucceed(BaseCaseBean result) {

                                    changeIllnessCaseTag = false;

                                    setResult(Activity.RESULT_OK, new Intent().putExtra("caseBean", result));
                                    finish();

                                }

                                @Override
                                protected void onComplete(boolean success) {

                                    dismissLoading();

                                }
                            });

                }else{

                    // The upload path uses showUploading and reports per-file progress, yet every
                    // end path still closes it with dismissLoading.
                    showUploading();

                    QiniuUploadUtil.getInstance()
                            .upload(7, fils, new QiniuUploadUtil.UploadCallBack() {
                                @Override
                                public void progressCallBack(int index, int percent, int total) {

                                    updateUploading(percent, index);

                                }

                                @Override
                                public void uploadComplete(boolean result, List<String> urlList) {

                                    if (result) {

                                        // The save waits for a successful upload; urlList.get(0)
                                        // is the URL of the single file in fils.
                                        Requester.modifyCaseLibrary(caseBean.getId(), titleEt.getText().toString(), synopsisEt.getText().toString(),
                                                priceEt.getText().toString(), urlList.get(0), zfbEt.getText().toString(), new HttpCallBack<BaseCaseBean>() {
                                            @Override
                                            public void onSucceed(BaseCaseBean result) {

                                                changeIllnessCaseTag = false;

                                                setResult(Activity.RESULT_OK, new Intent().putExtra("caseBean", result));
                                                finish();

                                            }

                                            @Override
                                            protected void onComplete(boolean success) {

                                                dismissLoading();

                                            }
                                        });

                                    } else {

                                        // On upload failure nothing is saved and the page stays
                                        // open for another try.
                                        showWarmToast("上传图片失败");
                                        dismissLoading();

                                    }

                                }
                            });
                }

                break;

        }
    }
}
