package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getData returns the stored list as is, including null.
 */
public class RegistrationListBean extends BaseBean {

    private List<RegistrationBean> data;

    public List<RegistrationBean> getData() {
        return data;
    }

    public void setData(List<RegistrationBean> data) {
        this.data = data;
    }
}
