/*
 * Holds one search hot word as a single string, returned exactly as it was set.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * words is null until set.
 */
public class HotKeyBean extends BaseBean {

    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
