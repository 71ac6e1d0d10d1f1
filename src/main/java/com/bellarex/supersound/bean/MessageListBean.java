/*
 * Holds MessageBean entries in data, null until set; getData returns the stored list itself, so
 * changes to it reach the bean.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class MessageListBean extends BaseBean {

    private List<MessageBean> data;

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }
}
