package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getData returns null until setData is called.
 */
public class MyCourseListBean extends BaseBean {

    private List<MyCourseBean> data;

    public List<MyCourseBean> getData() {
        return data;
    }

    public void setData(List<MyCourseBean> data) {
        this.data = data;
    }
}
