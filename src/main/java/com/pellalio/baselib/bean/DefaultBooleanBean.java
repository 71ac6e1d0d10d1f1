package com.pellalio.baselib.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * data is false unless the reply sets it.
 */
public class DefaultBooleanBean extends BaseBean {

    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
