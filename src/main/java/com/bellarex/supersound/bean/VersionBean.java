/*
 * Carries the version name, its change text in content, the integer code and the download link.
 * The class has no compare or check logic.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * The newest app version: code is its version code, android_link the download address.
 */
public class VersionBean extends BaseBean {

    private String version;
    private String content;
    /**
     * As an int it compares numerically, so 12 > 11. The version string compares only as text,
     * where "1.10" sorts before "1.9".
     */
    private int code;
    private String android_link;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAndroid_link() {
        return android_link;
    }

    public void setAndroid_link(String android_link) {
        this.android_link = android_link;
    }
}
