/*
 * Pairs a region id with its region_name, both strings; nothing checks that either one is set or
 * non-empty.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * The getters return fields unchanged, null included.
 */
public class RegionBean extends BaseBean {

    private String id;
    private String region_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
