/*
 * Holds BannerBean entries in data, which is null until set; getData hands back the stored list,
 * not a copy.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class BannerListBean extends BaseBean {

    private List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
    }
}
