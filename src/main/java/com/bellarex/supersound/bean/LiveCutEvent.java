package com.bellarex.supersound.bean;

/**
 * Posted on EventBus when a video segment is picked; live_url carries that segment's video.
 */
public class LiveCutEvent {
    private String live_url;

    public LiveCutEvent() {
    }

    public LiveCutEvent(String live_url) {
        this.live_url = live_url;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }
}
