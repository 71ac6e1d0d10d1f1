/*
 * Holds RoomBean entries in data; null until set, and getData returns the stored list, not a copy.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

public class RoomListBean extends BaseBean {

    private List<RoomBean> data;

    public List<RoomBean> getData() {
        return data;
    }

    public void setData(List<RoomBean> data) {
        this.data = data;
    }
}
