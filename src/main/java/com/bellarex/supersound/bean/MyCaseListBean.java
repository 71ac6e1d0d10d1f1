package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * data stays null until set; callers must check before iterating.
 */
public class MyCaseListBean extends BaseBean {

    private List<MyCaseBean> data;

    public List<MyCaseBean> getData() {
        return data;
    }

    public void setData(List<MyCaseBean> data) {
        this.data = data;
    }
}
