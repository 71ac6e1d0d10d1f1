// Stand-in for the Tencent LiteAV UGC video editor (re-encodes nothing): result and video-info holders.
package com.tencent.ugc;

public class TXVideoEditConstants {

    public static class TXGenerateResult {
        /** 0 on success. */
        public int retCode;
        public String descMsg;
    }

    public static class TXVideoInfo {
        /** Milliseconds, 0 when unknown. */
        public long duration;
    }
}
