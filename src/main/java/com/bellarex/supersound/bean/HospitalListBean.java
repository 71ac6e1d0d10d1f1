package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * data stays null until set; there is no empty-list fallback.
 */
public class HospitalListBean extends BaseBean {
    private List<HospitalBean> data;

    public List<HospitalBean> getData() {
        return data;
    }

    public void setData(List<HospitalBean> data) {
        this.data = data;
    }
}
