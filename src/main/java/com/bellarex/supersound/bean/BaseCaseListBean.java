package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * data stays null until set; getData never substitutes an empty list.
 */
public class BaseCaseListBean extends BaseBean {

    private List<BaseCaseBean> data;

    public List<BaseCaseBean> getData() {
        return data;
    }

    public void setData(List<BaseCaseBean> data) {
        this.data = data;
    }
}
