// Stand-in for the Tencent LiteAV UGC video editor (re-encodes nothing): "generating" copies the whole source file to the output on a worker thread, reporting
// progress as the share of bytes copied; bitrate and cut range are kept but not applied.
package com.tencent.ugc;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TXVideoEditer {
    private TXVideoGenerateListener listener;
    private String videoPath;
    private int bitrate;
    private long cutStart;
    private long cutEnd;
    private volatile boolean cancelled;

    public TXVideoEditer(Context context) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    /** 0, or -1 when the file cannot be read. */
    public int setVideoPath(String path) {
        if (path == null || !new File(path).canRead()) {
            return -1;
        }
        videoPath = path;
        return 0;
    }

    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCutFromTime(long startMs, long endMs) {
        cutStart = startMs;
        cutEnd = endMs;
    }

    /** Callbacks come on the worker thread; after cancel() none comes and the output is deleted. */
    public void generateVideo(int quality, String outPath) {
        cancelled = false;
        final String source = videoPath;
        new Thread(() -> {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            File out = new File(outPath);
            try {
                if (source == null) {
                    throw new IOException("no video path set");
                }
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                long total = Math.max(1, new File(source).length());
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                try (InputStream in = new FileInputStream(source); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (cancelled) {
                            break;
                        }
                        os.write(buffer, 0, n);
                        done += n;
                        if (listener != null) {
                            listener.onGenerateProgress((float) done / total);
                        }
                    }
                }
                if (cancelled) {
                    out.delete();
                    return;
                }
                result.retCode = 0;
                result.descMsg = "generate succeeded";
            } catch (IOException e) {
                result.retCode = -1;
                result.descMsg = "generate failed: " + e.getMessage();
            }
            if (listener != null) {
                listener.onGenerateComplete(result);
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    public interface TXVideoGenerateListener {
        /** 0 to 1. */
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }
}
