package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;
import com.pellalio.baselib.bean.CateBean;

import java.util.List;

/**
 * getData returns the list Gson built (an ArrayList), so callers may add to it; null until set.
 */
public class CateListBean extends BaseBean {

    private List<CateBean> data;

    public List<CateBean> getData() {
        return data;
    }

    public void setData(List<CateBean> data) {
        this.data = data;
    }
}
