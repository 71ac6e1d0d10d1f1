/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): the picker screen. It opens the system
 * chooser (ACTION_GET_CONTENT) for images or videos, copies each picked file into the picker's
 * cache folder (see PictureFileUtils) and returns the earlier selection plus the new picks, up to
 * the maximum, as LocalMedia. Fewer picks than the minimum, or a cancel, return RESULT_CANCELED.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "mime_type";
    static final String EXTRA_MAX = "max_select_num";
    static final String EXTRA_MIN = "min_select_num";
    static final String EXTRA_SELECTION = "selection";
    private static final int REQUEST_PICK = 1;

    private int mimeType;
    private int max;
    private ArrayList<LocalMedia> selection;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mimeType = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        selection = (ArrayList<LocalMedia>) getIntent().getSerializableExtra(EXTRA_SELECTION);
        if (selection == null) {
            selection = new ArrayList<>();
        }
        // After a re-creation the chooser is already open.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max - selection.size() > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<LocalMedia> result = new ArrayList<>(selection);
        for (Uri uri : uris) {
            // Picks beyond the maximum are dropped without notice, whereas the library's grid
            // won't let the user check more than maxSelectNum.
            if (result.size() >= max) {
                break;
            }
            String path = copyToCache(uri, result.size());
            if (path != null) {
                result.add(new LocalMedia(path, mimeType));
            }
        }
        // The library keeps its picker open with a notice when fewer than the minimum are checked;
        // this one finishes with RESULT_CANCELED instead. It does the same when nothing new was
        // picked, even if an earlier selection was passed in.
        if (resultCode == RESULT_OK && result.size() > selection.size()
                && result.size() >= getIntent().getIntExtra(EXTRA_MIN, 0)) {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        }
        finish();
    }

    /** Copies the picked content into the cache folder; null when it cannot be read. */
    private String copyToCache(Uri uri, int index) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(PictureFileUtils.getCacheDir(this),
                System.currentTimeMillis() + "_" + index + (ext == null ? "" : "." + ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
