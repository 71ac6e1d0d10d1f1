package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * data stays null until set; there is no empty-list fallback.
 */
public class RegionListBean extends BaseBean {

    private List<RegionBean> data ;

    public List<RegionBean> getData() {
        return data;
    }

    public void setData(List<RegionBean> data) {
        this.data = data;
    }
}
