package com.pellalio.baselib.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * data is 0 unless the reply sets it.
 */
public class DefaultIntBean extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
