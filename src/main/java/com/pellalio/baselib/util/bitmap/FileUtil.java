package com.pellalio.baselib.util.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pellalio.baselib.base.BaseApp;
import com.pellalio.baselib.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of picked and saved pictures.
 */
public class FileUtil {

    /**
     * The local path of a picked file. A content Uri without a file path behind it is copied into
     * the cache folder, and the copy's path is returned. Null if it cannot be read.
     */
    public static String uri2filePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = BaseApp.getContext();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap into the gallery under fileName and tells the user.
     */
    public static void savePicToMedia(Bitmap bitmap, String fileName, Context context) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
        ToastUtil.getInstance().showWarmToast(uri != null ? "已保存到相册" : "保存失败");
    }
}
