package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * data stays null until set, and callers must check before iterating.
 */
public class TrainingListBean extends BaseBean {

    private List<TrainingBean> data;

    public List<TrainingBean> getData() {
        return data;
    }

    public void setData(List<TrainingBean> data) {
        this.data = data;
    }
}
