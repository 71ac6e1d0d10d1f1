package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Only getVodCuts guards against null; the other getters return fields unchanged.
 */
public class LiveBean extends BaseBean {

    private String hdl_play_url;
    private String hls_play_url;
    private String rtmp_play_url;

    private String file;

    private int status;
    private long started_at;
    private long ended_at;

    private String im_group_id;

    private List<VideoBean> vodCuts;

    /**
     * A null list gives a new empty ArrayList that is never stored, so items added to it are lost
     * and each call gets a fresh list.
     */
    public List<VideoBean> getVodCuts() {
        return vodCuts != null ? vodCuts : new ArrayList<>();
    }

    public void setVodCuts(List<VideoBean> vodCuts) {
        this.vodCuts = vodCuts;
    }

    public String getHdl_play_url() {
        return hdl_play_url;
    }

    public void setHdl_play_url(String hdl_play_url) {
        this.hdl_play_url = hdl_play_url;
    }

    public String getHls_play_url() {
        return hls_play_url;
    }

    public void setHls_play_url(String hls_play_url) {
        this.hls_play_url = hls_play_url;
    }

    public String getRtmp_play_url() {
        return rtmp_play_url;
    }

    public void setRtmp_play_url(String rtmp_play_url) {
        this.rtmp_play_url = rtmp_play_url;
    }

    public long getEnded_at() {
        return ended_at;
    }

    public void setEnded_at(long ended_at) {
        this.ended_at = ended_at;
    }

    public long getStarted_at() {
        return started_at;
    }

    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }
}
