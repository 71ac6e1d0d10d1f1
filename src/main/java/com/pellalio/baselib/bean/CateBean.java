/*
 * One category from a server reply, parsed by Gson in HttpHelper: each field name is the JSON key
 * it is filled from, so renaming a field leaves that value null without any error.
 */
package com.pellalio.baselib.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * select is local selection state, false unless set; the other getters return fields unchanged.
 */
public class CateBean extends BaseBean {

    private String id;
    private String name;
    private String icon;
    private String grey_icon;
    /**
     * Not transient, so select travels with the bean when it is passed as a Serializable Intent
     * extra.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGrey_icon() {
        return grey_icon;
    }

    public void setGrey_icon(String grey_icon) {
        this.grey_icon = grey_icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
