package com.pellalio.baselib.common;

import android.os.Environment;

import java.io.File;

/**
 * Server file host and local folders.
 */
public class Constants {

    /**
     * Host of the server's files; paths are appended to it. BaseApp.onCreate sets it from the
     * configured API host.
     */
    public static String IMAGE_HOST = "https://service.example/";

    /**
     * Local folders for downloaded and generated files, each ending in "/".
     */
    private static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/supersound/";
    public static final String SAVE_WORD_PATH = SAVE_PATH + "word/";
    public static final String SAVE_EXCEL_PATH = SAVE_PATH + "excel/";
    public static final String SAVE_PDF_PATH = SAVE_PATH + "pdf/";
    public static final String SAVE_VIDEO_PATH = SAVE_PATH + "video/";

    /**
     * Creates the folder if needed and returns it.
     */
    public static String getPath(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
