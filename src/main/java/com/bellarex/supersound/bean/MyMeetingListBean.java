package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * data stays null until set, and the getter does not replace it.
 */
public class MyMeetingListBean extends BaseBean {

    private List<MyMeetingBean> data;

    public List<MyMeetingBean> getData() {
        return data;
    }

    public void setData(List<MyMeetingBean> data) {
        this.data = data;
    }
}
