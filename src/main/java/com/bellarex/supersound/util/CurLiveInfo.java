package com.bellarex.supersound.util;

import com.bellarex.supersound.bean.CourseDetailsBean;

/**
 * What the player shows now: the url being played and the course it belongs to. Both are null
 * until set and after resetCurLiveInfo.
 */
public class CurLiveInfo {
    public static String playUrl;
    public static CourseDetailsBean courseDetailsBean;

    public static void resetCurLiveInfo() {
        playUrl = null;
        courseDetailsBean = null;
    }
}
