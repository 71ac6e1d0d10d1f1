package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * data stays null until set, and the getter does not replace it.
 */
public class LiteratureListBean extends BaseBean {

    private List<LiteratureBean> data;

    public List<LiteratureBean> getData() {
        return data;
    }

    public void setData(List<LiteratureBean> data) {
        this.data = data;
    }
}
