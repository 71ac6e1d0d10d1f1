package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * The department names as plain strings; data is null until set.
 */
public class DepartmentBean extends BaseBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
