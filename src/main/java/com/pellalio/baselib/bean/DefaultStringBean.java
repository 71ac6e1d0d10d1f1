/*
 * Generic reply holder that HttpHelper fills through Gson by field name; a key missing from the
 * reply leaves its field at the Java default.
 */
package com.pellalio.baselib.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * data carries most replies; content, is_read and expert_protocol only the protocol replies.
 * Strings stay null when absent.
 */
public class DefaultStringBean extends BaseBean {

    private String data;
    private String content;
    /**
     * As an int, is_read reads 0 both when the reply sends 0 and when the key is absent, so the
     * two cases cannot be told apart.
     */
    private int is_read;
    private String expert_protocol;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getExpert_protocol() {
        return expert_protocol;
    }

    public void setExpert_protocol(String expert_protocol) {
        this.expert_protocol = expert_protocol;
    }
}
