package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getData returns the list Gson built (an ArrayList), so callers may add to it; null until set.
 */
public class ArticleListBean extends BaseBean {

    private List<ArticleBean> data;

    public List<ArticleBean> getData() {
        return data;
    }

    public void setData(List<ArticleBean> data) {
        this.data = data;
    }
}
