/*
 * Shows the app-guide article list and opens a tapped article's document in PDFWebActivity. The
 * list comes from an ArticleAdapter placed in the SuperRefreshLoad view. A tap first reports the
 * article as read through Requester.readArticle and opens the viewer when that call completes.
 * Storage read and write permissions are requested on creation, and the screen closes if they end
 * up not granted.
 */
package com.bellarex.supersound.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ArticleAdapter;
import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class GuideActivity extends BaseActivity {

    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.title)
    private TextView title;

    @id(R.id.back)
    private ImageView back;

    /**
     * Request code that ties the permission result back to requestMissingPermissions.
     */
    private int PERMISSIONS_SD_CODE = 0x5b02;
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);

        loadView(); // 绑定所有View控件
        back.setOnClickListener(this);
        title.setText("应用指南");

        final ArticleAdapter adapter = new ArticleAdapter(this, 2, 0);
        superRefreshLoad.setAdapter(adapter);

        adapter.setOnItemClickListener(new ArticleAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final ArticleBean bean) {
                // Articles without a file path are stopped here, before any request, since the
                // viewer's address is built from it.
                if (bean.getFile() == null || bean.getFile().isEmpty()) {
                    showWarmToast("缺少file参数");
                    return;
                }

                showLoading();
                Requester.readArticle(bean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                    @Override
                    protected void onComplete(boolean isSuccess) {
                        dismissLoading(); // 关闭加载进度条
                        // The file value is appended to Constants.IMAGE_HOST to form the address
                        // passed to the viewer.
                        startActivity(new Intent(GuideActivity.this, PDFWebActivity.class).putExtra("file", Constants.IMAGE_HOST + bean.getFile())
                                .putExtra("title", bean.getTitle()).putExtra("cover", bean.getCover()).putExtra("id", bean.getId()));
                    }
                });
            }
        });

        requestMissingPermissions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;
        }
    }

    private void requestMissingPermissions() {
        boolean havePermission = true;
        // One missing permission is enough to request the whole array; the loop stops at the first
        // one found.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                havePermission = false;
                break;
            }
        }
        if (!havePermission) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_SD_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSIONS_SD_CODE == requestCode) {
            boolean havePermission = true;
            // The loop uses the parameter array, which shadows the field, and rechecks the live
            // grant state instead of reading grantResults. Any permission still missing means
            // documents cannot be opened, so the user is warned and the screen closes.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    havePermission = false;
                    break;
                }
            }
            if (!havePermission) {
                ToastUtil.getInstance().showWarmToast("取消授权会导致无法打开文档");
                finish();
            }
        }
    }
}
