/*
 * Holds CaseBean entries in data; null until set, and getData returns the same list object that
 * was set.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class CaseListBean extends BaseBean {

    private List<CaseBean> data;

    public List<CaseBean> getData() {
        return data;
    }

    public void setData(List<CaseBean> data) {
        this.data = data;
    }
}
