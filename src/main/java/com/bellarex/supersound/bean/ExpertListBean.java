package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;
import com.pellalio.baselib.bean.UserInfoBean;

import java.util.List;

/**
 * Each item is an expert entry (UserInfoBean with id, status, num and user); data is null until set.
 */
public class ExpertListBean extends BaseBean {

    private List<UserInfoBean> data;

    public List<UserInfoBean> getData() {
        return data;
    }

    public void setData(List<UserInfoBean> data) {
        this.data = data;
    }
}
