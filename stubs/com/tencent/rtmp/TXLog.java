// Stand-in for the Tencent LiteAV live player (decodes and draws nothing): logging, to android.util.Log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
