package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getData may return null; callers must check before iterating.
 */
public class HotKeyListBean extends BaseBean {

    private List<HotKeyBean> data;

    public List<HotKeyBean> getData() {
        return data;
    }

    public void setData(List<HotKeyBean> data) {
        this.data = data;
    }
}
