/*
 * Holds a list of AreaBean entries in data; it is null until set, and getData returns the stored
 * list itself.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class AreaListBean extends BaseBean {

    private List<AreaBean> data;

    public List<AreaBean> getData() {
        return data;
    }

    public void setData(List<AreaBean> data) {
        this.data = data;
    }
}
