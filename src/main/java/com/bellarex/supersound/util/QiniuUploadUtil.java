package com.bellarex.supersound.util;

import android.os.Handler;
import android.os.Looper;

import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.util.HttpCallBack;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 七牛上传: fetches the upload token once (kept in {@link #token} until logout clears it), asks the
 * server for a key per file in the given directory, and uploads the files one after another. The
 * keys are server-relative paths, read later with Constants.IMAGE_HOST before them.
 */
public class QiniuUploadUtil {

    public static String token = "";

    private static QiniuUploadUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UploadManager uploadManager;

    public interface UploadCallBack {
        /**
         * @param index   the file being uploaded
         * @param percent its progress, 0..100
         * @param total   the number of files
         */
        void progressCallBack(int index, int percent, int total);

        void uploadComplete(boolean ok, List<String> keys);
    }

    public static QiniuUploadUtil getInstance() {
        if (instance == null) {
            instance = new QiniuUploadUtil();
        }
        return instance;
    }

    public void upload(final int dir, final List<File> files, final UploadCallBack callBack) {
        if (!token.isEmpty()) {
            uploadFrom(0, dir, files, new ArrayList<>(), callBack);
            return;
        }
        Requester.getQiNiuToken(new HttpCallBack<DefaultStringBean>() {
            @Override
            public void onSucceed(DefaultStringBean bean) {
                token = bean.getData();
                uploadFrom(0, dir, files, new ArrayList<>(), callBack);
            }

            @Override
            protected void onComplete(boolean success) {
                if (!success) {
                    callBack.uploadComplete(false, new ArrayList<>());
                }
            }
        });
    }

    private void uploadFrom(final int index, final int dir, final List<File> files, final List<String> keys,
                            final UploadCallBack callBack) {
        if (index >= files.size()) {
            callBack.uploadComplete(true, keys);
            return;
        }
        Requester.getQiNiuNameDir(dir, new HttpCallBack<DefaultStringBean>() {
            @Override
            public void onSucceed(DefaultStringBean bean) {
                UploadOptions options = new UploadOptions(null, null, false,
                        (key, percent) -> handler.post(() -> callBack.progressCallBack(index, (int) (percent * 100), files.size())),
                        null);
                getUploadManager().put(files.get(index), bean.getData(), token, (key, info, response) -> handler.post(() -> {
                    if (info.isOK()) {
                        keys.add(key);
                        uploadFrom(index + 1, dir, files, keys, callBack);
                    } else {
                        callBack.uploadComplete(false, keys);
                    }
                }), options);
            }

            @Override
            protected void onComplete(boolean success) {
                if (!success) {
                    callBack.uploadComplete(false, keys);
                }
            }
        });
    }

    /**
     * Uploads go to the file host, Constants.IMAGE_HOST without its scheme.
     */
    private UploadManager getUploadManager() {
        if (uploadManager == null) {
            String host = Constants.IMAGE_HOST.replaceFirst("^https?://", "").replaceAll("/+$", "");
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(Constants.IMAGE_HOST.startsWith("https"))
                    .build();
            uploadManager = new UploadManager(config);
        }
        return uploadManager;
    }
}
