/*
 * Holds ToolBean entries in data; null until set, and getData returns the same list object that
 * was set.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class ToolListBean extends BaseBean {

    private List<ToolBean> data;

    public List<ToolBean> getData() {
        return data;
    }

    public void setData(List<ToolBean> data) {
        this.data = data;
    }
}
