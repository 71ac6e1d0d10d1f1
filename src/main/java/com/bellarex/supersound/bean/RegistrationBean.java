/*
 * Describes one registration entry: the sign center it belongs to, its title, content, address,
 * cover, a count, an int flag is_sign, and two times. The class only stores and returns values; it
 * parses or checks nothing.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * sign_num is a count sent as text. The getters return fields unchanged, null included.
 */
public class RegistrationBean extends BaseBean {

    private String id;
    private String sign_center_id;
    private String title;
    private String content;
    private String address;
    /**
     * Because the count is text, arithmetic or comparison needs parsing first, and
     * Integer.parseInt throws on a null or non-numeric value such as "" or "ten".
     */
    private String sign_num;
    /**
     * A long with no unit fixed here; it reads as 0 when unset, like created_at.
     */
    private long begin_time;
    private String cover;
    /**
     * An int whose values are not interpreted in this class; it is 0 when unset.
     */
    private int is_sign;
    private long created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSign_center_id() {
        return sign_center_id;
    }

    public void setSign_center_id(String sign_center_id) {
        this.sign_center_id = sign_center_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
