/*
 * Collects a question text plus optional picked images and submits them. imgList backs the
 * QuestionImgAdapter grid and ends with a "00" placeholder tile until the image limit is reached;
 * picked images arrive in onActivityResult under request code 0 and are inserted before that
 * placeholder. On submit, a text-only question goes straight to Requester.addMyQuestions, while
 * one with images first uploads the files through QiniuUploadUtil and then sends the returned
 * paths. Both success paths set RESULT_OK and finish, so the calling list reloads.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.QuestionImgAdapter;
import com.bellarex.supersound.util.QiniuUploadUtil;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.bitmap.FileUtil;
import com.pellalio.baselib.view.GridViewScroll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionCenterAddActivity extends BaseActivity {

    @id(R.id.title)
    private TextView title;
    @id(R.id.back)
    private ImageView back;
    @id(R.id.question_et)
    private EditText questionEt;
    @id(R.id.question_gv)
    private GridViewScroll gridViewScroll;
    @id(R.id.question_submit_btn)
    private Button submit;
    @id(R.id.select_img)
    private ImageView selectImg;

    /**
     * Holds the paths of chosen images in pick order, followed by the "00" placeholder. The list
     * is passed to the adapter and refreshed through onDateChange after each change.
     */
    private List<String> imgList = new ArrayList<>();
    private QuestionImgAdapter questionImgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_center_add);
        loadView();
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        title.setText("问答中心");
        selectImg.setOnClickListener(this);

        // 末尾的 "00" 为添加图片的占位项
        imgList.add("00");
        questionImgAdapter = new QuestionImgAdapter(this, imgList, selectImg, gridViewScroll);
        gridViewScroll.setAdapter(questionImgAdapter);
        gridViewScroll.setNeed(true);
        gridViewScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder tile reacts; tapping an image that is already chosen does
                // nothing here.
                if (imgList.get(position).equals("00")) {
                    //选择照片
                    selectImg();
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {

                // The standalone select icon is shown until the first image arrives. After that
                // the grid, with its trailing placeholder tile, takes over picking.
                if (selectImg.getVisibility() == View.VISIBLE) {
                    selectImg.setVisibility(View.GONE);
                    gridViewScroll.setVisibility(View.VISIBLE);
                }

                // Inserting at size - 1 keeps the placeholder last, so [a, "00"] becomes [a, b,
                // "00"]. The returned URI is turned into a file path for the later upload.
                imgList.add(imgList.size() - 1, FileUtil.uri2filePath(data.getData()));
                // Once the list holds more entries than maxSize, the trailing placeholder is
                // dropped so the grid offers no add tile. For example, with maxSize 3, adding the
                // third image gives four entries, and removing "00" leaves three images.
                if (imgList.size() > questionImgAdapter.maxSize && imgList.get(imgList.size() - 1).equals("00")) {

                    imgList.remove(imgList.size() - 1);
                }
                questionImgAdapter.onDateChange(imgList);

            }

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back: {
                finish();
                break;
            }

            case R.id.select_img: {
                //选择照片
                selectImg();
                break;
            }

            case R.id.question_submit_btn: {

                if (questionEt.getText().toString().isEmpty()) {
                    showWarmToast("请写下你需要的文献");
                    return;
                }

                // A size of 1 means only the placeholder is present, so the question is sent with
                // an empty image array and no upload.
                if (imgList.size() == 1) {

                    showLoading();
                    Requester.addMyQuestions(questionEt.getText().toString(), new String[]{}, new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean data) {

                            setResult(RESULT_OK);
                            finish();
                            showSuccessToast("提交成功");

                        }

                        @Override
                        protected void onComplete(boolean success) {
                            dismissLoading();
                        }
                    });

                } else {
                    List<File> fils = new ArrayList<>();
                    // The loop bound skips the trailing placeholder when it is present. For [a, b,
                    // "00"] it runs i = 0..1 and builds two files; if the placeholder was removed
                    // at the limit, every entry is a path.
                    for (int i = 0; i < imgList.size() - (imgList.contains("00") ? 1 : 0); i++) {
                        fils.add(new File(imgList.get(i)));
                    }

                    showUploading();
                    // Per-file percent and index feed the upload dialog. uploadComplete submits
                    // the question with the returned imgs even when success is false.
                    QiniuUploadUtil.getInstance().upload(7, fils, new QiniuUploadUtil.UploadCallBack() {
                        @Override
                        public void progressCallBack(int index, int percent, int total) {
                            updateUploading(percent, index);
                        }

                        @Override
                        public void uploadComplete(final boolean success, final List<String> imgs) {

                            Requester.addMyQuestions(questionEt.getText().toString(), imgs.toArray(new String[imgs.size()]), new HttpCallBack<DefaultBooleanBean>() {
                                @Override
                                public void onSucceed(DefaultBooleanBean data) {

                                    setResult(RESULT_OK);
                                    finish();
                                    if (success) {
                                        showSuccessToast("提交成功");
                                    } else {
                                        // The failure count is the number of files sent minus the
                                        // number of paths returned; for example, 3 files and 2
                                        // paths report one failed image.
                                        showWarmToast("提交成功,有" + (fils.size() - imgs.size()) + "张图片上传失败");
                                    }

                                }

                                @Override
                                protected void onComplete(boolean success) {
                                    dismissLoading();
                                }
                            });

                        }
                    });
                }


                break;

            }

        }
    }
}
