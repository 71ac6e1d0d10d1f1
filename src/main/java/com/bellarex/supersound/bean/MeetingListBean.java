/*
 * Holds MeetingBean entries in data, null until set; getData returns the stored list itself, so
 * changes to it reach the bean.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class MeetingListBean extends BaseBean {

    private List<MeetingBean> data;

    public List<MeetingBean> getData() {
        return data;
    }

    public void setData(List<MeetingBean> data) {
        this.data = data;
    }
}
