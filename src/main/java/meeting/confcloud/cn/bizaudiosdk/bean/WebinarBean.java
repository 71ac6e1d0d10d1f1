package meeting.confcloud.cn.bizaudiosdk.bean;

/**
 * The webinar's stream settings. webinatData is null when the reply has none.
 */
public class WebinarBean {
    private WebinatData webinatData;

    public WebinatData getWebinatData() {
        return webinatData;
    }

    public void setWebinatData(WebinatData webinatData) {
        this.webinatData = webinatData;
    }

    /**
     * isPushVideoSteam 1 means the meeting is pushed to a live stream at streamUrl/streamKey and
     * watched at liveUrl.
     */
    public static class WebinatData {
        private int isPushVideoSteam;
        private String streamUrl;
        private String streamKey;
        private String liveUrl;

        public int getIsPushVideoSteam() {
            return isPushVideoSteam;
        }

        public void setIsPushVideoSteam(int isPushVideoSteam) {
            this.isPushVideoSteam = isPushVideoSteam;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public void setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
        }

        public String getStreamKey() {
            return streamKey;
        }

        public void setStreamKey(String streamKey) {
            this.streamKey = streamKey;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }
    }
}
