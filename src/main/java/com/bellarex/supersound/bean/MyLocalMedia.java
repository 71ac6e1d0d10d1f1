package com.bellarex.supersound.bean;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Both flags start false; localMedia stays null until setLocalMedia is called.
 */
public class MyLocalMedia {
    private boolean isAddImg;
    private boolean isFair;
    private LocalMedia localMedia;

    public boolean isAddImg() {
        return isAddImg;
    }

    public void setAddImg(boolean addImg) {
        isAddImg = addImg;
    }

    public boolean isFair() {
        return isFair;
    }

    public void setFair(boolean fair) {
        isFair = fair;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
