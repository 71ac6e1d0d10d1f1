package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * data stays null until set, and callers must check before iterating.
 */
public class DepartmentListBean extends BaseBean {

    private List<DepartmentBean> data;

    public List<DepartmentBean> getData() {
        return data;
    }

    public void setData(List<DepartmentBean> data) {
        this.data = data;
    }
}
