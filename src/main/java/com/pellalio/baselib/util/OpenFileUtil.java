/*
 * Builds view intents for Word and Excel files at a local path, and shares fileUri with
 * UpdateManager for the installer intent. The Uri comes from FileProvider on Android 7 and above,
 * since plain file Uris cannot be handed to other apps there, and from Uri.fromFile below that.
 */
package com.pellalio.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.pellalio.baselib.base.BaseApp;

import java.io.File;

/**
 * Intents that open a local file in another app. From Android 7 the file goes through the
 * FileProvider "&lt;package&gt;.fileprovider".
 */
public class OpenFileUtil {

    private static final OpenFileUtil instance = new OpenFileUtil();

    private OpenFileUtil() {
    }

    public static OpenFileUtil getInstance() {
        return instance;
    }

    public Intent getWordFileIntent(String path) {
        return viewIntent(path, "application/msword");
    }

    public Intent getExcelFileIntent(String path) {
        return viewIntent(path, "application/vnd.ms-excel");
    }

    private static Intent viewIntent(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent start from the application context; the read grant lets the
        // viewer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri(BaseApp.getContext(), new File(path)), type);
        return intent;
    }

    /**
     * A Uri another app may read the file through.
     */
    static Uri fileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
