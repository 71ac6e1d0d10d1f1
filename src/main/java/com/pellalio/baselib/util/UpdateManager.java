/*
 * Compares a server version code with the installed one and, when the server's is newer, asks the
 * user in a non-cancelable dialog whether to update. Accepting downloads the APK with
 * FileDownloader into update.apk in the external cache folder and shows progress in the DialogUtil
 * download dialog. On completion it opens the package installer through OpenFileUtil.fileUri.
 * Pause or error closes the dialog, and an error also shows a warning toast.
 */
package com.pellalio.baselib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.pellalio.baselib.common.Constants;

import java.io.File;

/**
 * App update: asks the user when the server's version code is newer than the installed one,
 * downloads the APK with a progress dialog and opens the installer.
 */
public class UpdateManager {

    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * @param version version name shown to the user
     * @param content what is new
     * @param code    version code of the new APK
     * @param apkUrl  the APK, a full URL or a server path
     */
    public void showNoticeDialog(String version, String content, int code, final String apkUrl) {
        // An equal or older code shows nothing; since installedCode gives 0 when the package is
        // not found, any positive code then shows the dialog.
        if (code <= installedCode()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> download(apkUrl))
                .setNegativeButton("以后再说", null)
                .show();
    }

    private int installedCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void download(String apkUrl) {
        final DialogUtil dialogUtil = new DialogUtil();
        final Dialog dialog = dialogUtil.downloadDialog(context, null);
        dialog.show();
        // The same file name is reused, so each download writes over the previous APK.
        final File apk = new File(context.getExternalCacheDir(), "update.apk");
        // A relative path such as /apk/app.apk gets Constants.IMAGE_HOST put in front; full http
        // or https URLs are used as given.
        String url = apkUrl.startsWith("http://") || apkUrl.startsWith("https://") ? apkUrl : Constants.IMAGE_HOST + apkUrl;
        FileDownloader.getImpl().create(url).setPath(apk.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A total of zero or less means the size is not known, and the bar is left as it
                // is.
                if (totalBytes > 0) {
                    // Multiplying as a long avoids int overflow: 30,000,000 bytes times 100
                    // exceeds the int range. For 15,000,000 of 30,000,000 bytes the bar shows 50.
                    dialogUtil.numberProgressBar.setProgress((int) (soFarBytes * 100L / totalBytes));
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(OpenFileUtil.fileUri(context, apk), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                dialog.dismiss();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                dialog.dismiss();
                ToastUtil.getInstance().showWarmToast("下载失败");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
