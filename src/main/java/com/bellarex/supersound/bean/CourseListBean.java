/*
 * Holds CourseBean entries in data; null until set, and getData returns the stored list, not a
 * copy.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class CourseListBean extends BaseBean {

    private List<CourseBean> data;

    public List<CourseBean> getData() {
        return data;
    }

    public void setData(List<CourseBean> data) {
        this.data = data;
    }
}
