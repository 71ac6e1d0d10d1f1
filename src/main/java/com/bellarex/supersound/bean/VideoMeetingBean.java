/*
 * Holds a single string, protocol_join_url, with one getter and one setter and no other state or
 * checks.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * protocol_join_url is null until set.
 */
public class VideoMeetingBean extends BaseBean {

    private String protocol_join_url;

    public String getProtocol_join_url() {
        return protocol_join_url;
    }

    public void setProtocol_join_url(String protocol_join_url) {
        this.protocol_join_url = protocol_join_url;
    }
}
