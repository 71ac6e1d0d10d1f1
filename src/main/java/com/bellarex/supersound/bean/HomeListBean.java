package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getData returns the stored list as is, including null.
 */
public class HomeListBean extends BaseBean {

    private List<HomeBean> data;

    public List<HomeBean> getData() {
        return data;
    }

    public void setData(List<HomeBean> data) {
        this.data = data;
    }
}
