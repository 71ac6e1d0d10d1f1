/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked file. The stand-in picker
 * neither crops nor compresses, so the cut and compressed variants are never present.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final int mimeType;

    public LocalMedia(String path, int mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    /** PictureMimeType.ofImage() or ofVideo(). */
    public int getMimeType() {
        return mimeType;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
