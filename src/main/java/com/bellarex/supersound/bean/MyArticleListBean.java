package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getData returns the stored list as is, including null.
 */
public class MyArticleListBean extends BaseBean {

    private List<MyArticleBean> data;

    public List<MyArticleBean> getData() {
        return data;
    }

    public void setData(List<MyArticleBean> data) {
        this.data = data;
    }
}
