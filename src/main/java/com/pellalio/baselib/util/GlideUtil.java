package com.pellalio.baselib.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellalio.baselib.common.Constants;

import java.io.File;

/**
 * Image loading. Server paths are prefixed with Constants.IMAGE_HOST; full URLs and local files
 * load as they are.
 */
public class GlideUtil {

    /**
     * Shows a server image, with a light grey placeholder while it loads.
     */
    public static void showImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(model(path))
                .apply(new RequestOptions().placeholder(new ColorDrawable(0xFFEEEEEE)))
                .into(imageView);
    }

    /**
     * Shows an image from a local file.
     */
    public static void showLocalImg(Context context, String file, ImageView imageView) {
        Glide.with(context).load(file == null ? null : new File(file)).into(imageView);
    }

    /**
     * Shows a server image with a transparent background, such as an icon: no placeholder and no
     * fade, so switching icons does not flash.
     */
    public static void showTransImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(model(path)).apply(new RequestOptions().dontAnimate()).into(imageView);
    }

    private static Object model(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        File file = new File(path);
        return file.exists() ? file : Constants.IMAGE_HOST + path;
    }
}
