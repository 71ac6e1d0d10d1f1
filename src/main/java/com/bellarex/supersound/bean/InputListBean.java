package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getData returns null until setData is called.
 */
public class InputListBean extends BaseBean {

    private List<InputBean> data;

    public List<InputBean> getData() {
        return data;
    }

    public void setData(List<InputBean> data) {
        this.data = data;
    }
}
