/*
 * Holds CommentBean entries in data, null until set; getData returns the stored list itself, so
 * changes to it reach the bean.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class CommentListBean extends BaseBean {

    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }
}
