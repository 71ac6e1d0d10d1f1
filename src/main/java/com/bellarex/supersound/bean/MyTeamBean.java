package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * The team members; data is null until set.
 */
public class MyTeamBean extends BaseBean {

    private List<TeamBean> data;

    public List<TeamBean> getData() {
        return data;
    }

    public void setData(List<TeamBean> data) {
        this.data = data;
    }
}
