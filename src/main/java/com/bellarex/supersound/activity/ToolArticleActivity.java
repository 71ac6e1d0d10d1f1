/*
 * Shows one of three tool-document lists, chosen by the "flag" intent extra, and acts on a tapped
 * item. Flags 1 and 2 open the item's file in PDFWebActivity. Flag 3 asks for confirmation,
 * downloads the file to local storage with FileDownloader while showing a progress dialog, and
 * opens the finished file. Each action first sends the item's id through
 * Requester.readMedicineTool and continues in its onComplete callback. Storage read and write
 * permissions are requested at the end of onCreate, and the screen closes if they are refused.
 */
package com.bellarex.supersound.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ToolArticleAdapter;
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.OpenFileUtil;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.numberprogressbar.NumberProgressBar;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class ToolArticleActivity extends BaseActivity {
    @BaseActivity.id(R.id.back)
    private ImageView back;

    @BaseActivity.id(R.id.title)
    private TextView title;

    @BaseActivity.id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    /**
     * Request code passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult, so both places depend on this one value.
     */
    private int PERMISSIONS_SD_CODE = 23298;
    /**
     * Checked and requested together; both must be granted for the activity to stay open after the
     * permission prompt.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Assigned in showDownloadDialog, so it stays null until a download has reached connected; the
     * progress callback writes to it.
     */
    private NumberProgressBar numberProgressBar;
    /**
     * Holds the most recent download dialog. Each showDownloadDialog call replaces it, and
     * completed, error and warn dismiss whichever dialog it points to.
     */
    private AlertDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);
        loadView();
        back.setOnClickListener(this);
        ToolArticleAdapter toolArticleAdapter;
        // A missing "flag" extra reads as 0 and falls into default, as does any value other than
        // 1, 2 or 3. Each case builds its own adapter with the flag passed through, sets the title
        // and wires a click handler.
        switch (getIntent().getIntExtra("flag", 0)) {
            case 1:
                title.setText("仪器设置&推荐用量");
                toolArticleAdapter = new ToolArticleAdapter(this, 1);
                toolArticleAdapter.setOnItemClickListener(new ToolArticleAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, final ToolBean toolBean) {
                        // An item without src is rejected with a toast before any request, because
                        // the file URL is built by appending src to Constants.IMAGE_HOST.
                        if (toolBean.getSrc() == null || toolBean.getSrc().isEmpty()) {
                            showWarmToast("缺少file参数");
                            return;
                        }
                        showLoading();
                        Requester.readMedicineTool(toolBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                            @Override
                            protected void onComplete(boolean isSuccess) {
                                // isSuccess is not read, so PDFWebActivity opens on either
                                // outcome; it receives the full file URL plus the item's title,
                                // cover and id.
                                dismissLoading();
                                startActivity(new Intent(ToolArticleActivity.this, PDFWebActivity.class)
                                        .putExtra("isTool", true)
                                        .putExtra("file", Constants.IMAGE_HOST + toolBean.getSrc())
                                        .putExtra("title", toolBean.getTitle())
                                        .putExtra("cover", toolBean.getCover())
                                        .putExtra("id", toolBean.getId()));
                            }
                        });
                    }
                });
                break;
            // Same click handling as flag 1; only the adapter flag and the title differ.
            case 2:
                toolArticleAdapter = new ToolArticleAdapter(this, 2);
                toolArticleAdapter.setOnItemClickListener(new ToolArticleAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, final ToolBean toolBean) {
                        if (toolBean.getSrc() == null || toolBean.getSrc().isEmpty()) {
                            showWarmToast("缺少file参数");
                            return;
                        }
                        showLoading();
                        Requester.readMedicineTool(toolBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                            @Override
                            protected void onComplete(boolean isSuccess) {
                                dismissLoading();
                                startActivity(new Intent(ToolArticleActivity.this, PDFWebActivity.class)
                                        .putExtra("isTool", true)
                                        .putExtra("file", Constants.IMAGE_HOST + toolBean.getSrc())
                                        .putExtra("title", toolBean.getTitle())
                                        .putExtra("cover", toolBean.getCover())
                                        .putExtra("id", toolBean.getId()));
                            }
                        });
                    }
                });
                title.setText("不良反应&应急处理");
                break;
            case 3:
                toolArticleAdapter = new ToolArticleAdapter(this, 3);
                toolArticleAdapter.setOnItemClickListener(new ToolArticleAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, final ToolBean toolBean) {
                        // Nothing is sent or downloaded until the confirmation dialog's callback
                        // runs.
                        DialogUtils.getInstance().getDialog(ToolArticleActivity.this, "温馨提示", "去下载吗?", "确定", false, new DialogUtil.CallBack() {
                            @Override
                            public void onCallBack() {
                                showLoading();
                                Requester.readMedicineTool(toolBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                                    @Override
                                    protected void onComplete(boolean isSuccess) {
                                        dismissLoading();
                                        // Downloads from IMAGE_HOST + src into SAVE_WORD_PATH +
                                        // title. completed opens the file through the same path
                                        // expression, so both must be built the same way.
                                        FileDownloader.getImpl().create(Constants.IMAGE_HOST + toolBean.getSrc())
                                                .setPath(Constants.SAVE_WORD_PATH + toolBean.getTitle())
                                                .setListener(new FileDownloadListener() {
                                                    @Override
                                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                                    }

                                                    @Override
                                                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                                        // The progress dialog appears only once the
                                                        // connection is made, and that call also assigns
                                                        // numberProgressBar, which progress relies on.
                                                        showDownloadDialog();
                                                    }

                                                    @Override
                                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                        // Converts bytes to a percentage: 512 of 2048 bytes
                                                        // gives 0.25 * 100 = 25. With totalBytes 0, the
                                                        // float division yields Infinity or NaN, which the
                                                        // int cast turns into Integer.MAX_VALUE or 0.
                                                        numberProgressBar.setProgress((int) (((float) soFarBytes / (float) totalBytes) * 100));
                                                    }

                                                    @Override
                                                    protected void blockComplete(BaseDownloadTask task) {

                                                    }

                                                    @Override
                                                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                                                    }

                                                    @Override
                                                    protected void completed(BaseDownloadTask task) {
                                                        // Opens the saved file with the intent built by
                                                        // OpenFileUtil, then dismisses the progress dialog.
                                                        startActivity(OpenFileUtil.getInstance().getWordFileIntent(Constants.SAVE_WORD_PATH + toolBean.getTitle()));
                                                        dismissDialog(downloadDialog);
                                                    }

                                                    @Override
                                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                                    }

                                                    @Override
                                                    protected void error(BaseDownloadTask task, Throwable e) {
                                                        // The throwable's toString is appended to the toast
                                                        // text, and the dialog is dismissed so the list is
                                                        // usable again.
                                                        showWarmToast("出错啦" + e);
                                                        dismissDialog(downloadDialog);
                                                    }

                                                    @Override
                                                    protected void warn(BaseDownloadTask task) {
                                                        // warn is handled like error, but without exception
                                                        // text.
                                                        showWarmToast("出错啦");
                                                        dismissDialog(downloadDialog);
                                                    }
                                                }).start();
                                    }
                                });
                            }
                        }).show();
                    }
                });
                title.setText("报告模板");
                break;

            default:
                showWarmToast("缺少参数");
                // Set to null so the check below skips setAdapter. finish() does not stop
                // onCreate, so the remaining lines still run.
                toolArticleAdapter = null;
                finish();
                break;
        }
        if (toolArticleAdapter != null) {
            superRefreshLoad.setAdapter(toolArticleAdapter);
        }
        // Runs for every flag, after the list is set up; the answer arrives later in
        // onRequestPermissionsResult.
        requestMissingPermissions();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSIONS_SD_CODE == requestCode) {
            // Re-checks each requested permission with checkSelfPermission instead of reading
            // grantResults, and one missing permission is enough to close the screen. If the
            // prompt was interrupted and permissions is empty, the loop checks nothing and the
            // activity stays open.
            boolean isAuthority = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    isAuthority = false;
                    break;
                }
            }
            if (!isAuthority) {
                ToastUtil.getInstance().showWarmToast("取消授权会导致无法下载文档!");
                finish();
            }
        }
    }


    /**
     * Builds a new dialog around a NumberProgressBar each time it is called. Because
     * setCancelable(false) blocks back-press cancelling, the negative button is the user's way to
     * close it.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("正在加载");
        View v = LayoutInflater.from(this).inflate(R.layout.view_update_progress, null);
        numberProgressBar = (NumberProgressBar) v.findViewById(R.id.numberbar7);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // pauseAll pauses every task FileDownloader is running, not only this one, and the
                // dialog closes without waiting for any download callback.
                FileDownloader.getImpl().pauseAll();
                dialog.dismiss();
            }
        });
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back view is handled; this layout uses R.id.back rather than backImg.
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Requests both permissions together when any one is missing. When all are already held, no
     * prompt appears and onRequestPermissionsResult is not called.
     */
    private void requestMissingPermissions() {
        boolean havePermission = true;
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
}
