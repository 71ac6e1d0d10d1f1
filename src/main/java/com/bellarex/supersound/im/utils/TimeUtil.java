package com.bellarex.supersound.im.utils;

import com.pellalio.baselib.util.DateUtil;

/**
 * 会话时间显示
 */
public class TimeUtil {

    /**
     * @param timeStamp IM time in seconds
     * @return a friendly time (today HH:mm, yesterday, date), as DateUtil.autoFormat gives it
     */
    public static String getTimeStr(long timeStamp) {
        if (timeStamp == 0) return "";
        return DateUtil.getInstance().autoFormat(timeStamp);
    }
}
