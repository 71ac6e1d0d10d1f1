/*
 * Gift item filled by Gson from a reply, each field from the JSON key of its own name.
 */
package com.pellalio.baselib.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * selected is local selection state, false unless set; the other fields stay null until set.
 */
public class GiftBean extends BaseBean {

    private String id;
    private String name;
    private String icon;
    /**
     * Parsing a reply again creates fresh beans with selected false, so a selection does not
     * survive a reload.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
