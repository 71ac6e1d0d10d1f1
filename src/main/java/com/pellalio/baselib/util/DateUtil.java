/*
 * Turns second counts and Unix-second timestamps into display strings. It builds clocks, relative
 * phrases such as minutes or hours ago, plain dates, watch-progress text, a countdown, and a
 * star-sign name from a month and day. A lazily created singleton is used, but it holds no state,
 * so each method stands alone. The relative and date methods multiply their input by 1000 to get
 * milliseconds before comparing with the current clock or formatting.
 */
package com.pellalio.baselib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static DateUtil instance;

    private DateUtil() {
    }

    public static DateUtil getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // null test is repeated inside it.
        if (instance == null) {
            synchronized (DateUtil.class) {
                if (instance == null)
                    instance = new DateUtil();
            }
        }
        return instance;
    }

    public String changeTime(int time) {
        int h, m, s;
        int x = time % 3600;
        // Above an hour, the remainder x supplies minutes and seconds. For example, 3725 gives h=1
        // and x=125, so m=2 and s=5, printed as "01:02:05".
        if (time > 3600) {
            h = time / 3600;
            if (x != 0) {
                if (x <= 60) {
                    m = 0;
                    s = x;
                } else {
                    m = x / 60;
                    s = x % 60;
                    if (s == 0)
                        s = 0;
                }
            } else {
                m = 0;
                s = 0;
            }
        } else {
            // Without hours, a whole count goes to minutes and seconds. For example, 125 becomes
            // "00:02:05".
            h = 0;
            m = time / 60;
            s = time % 60;
            if (s == 0)
                s = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    public String autoFormat(long time) {
        time *= 1000;
        long current = new Date().getTime();
        long temp = current - time;
        temp /= 1000;
        // The gap in seconds picks a band: under an hour shows minutes, under a day shows hours,
        // under two days shows yesterday, under three shows the day before. For example, 7500 s
        // ago gives 2 hours. A zero or negative gap, meaning now or in the future, skips every
        // band and shows the date.
        if (temp > 0 && temp < 60 * 60) {
            double min = Math.floor(temp / 60);
            return min == 0 ? "刚刚" : (int) min + "分钟前";
        } else if (temp > 0 && temp < 24 * 60 * 60) {
            double h = Math.floor(temp / (60 * 60));
            return (int) h + "小时前";
        } else if (temp > 0 && temp < 24 * 60 * 60 * 2) {
            return "昨天";
        } else if (temp > 0 && temp < 24 * 60 * 60 * 3) {
            return "前天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return sdf.format(new Date(time));
        }
    }

    /**
     * Same bands and thresholds as autoFormat, with English phrases.
     */
    public String autoFormatEng(long time) {
        time *= 1000;
        long current = new Date().getTime();
        long temp = current - time;
        temp /= 1000;
        if (temp > 0 && temp < 60 * 60) {
            double min = Math.floor(temp / 60);
            return min == 0 ? "just now" : (int) min + " minute(s) ago";
        } else if (temp > 0 && temp < 24 * 60 * 60) {
            double h = Math.floor(temp / (60 * 60));
            return (int) h + "hour(s) ago";
        } else if (temp > 0 && temp < 24 * 60 * 60 * 2) {
            return "yesterday";
        } else if (temp > 0 && temp < 24 * 60 * 60 * 3) {
            return "3 days age";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return sdf.format(new Date(time));
        }
    }


    public String autoFormatMin(long duration) {
        // Minutes are not capped at 59. For example, 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", duration / 60, duration % 60);
    }

    public String autoFormatHistory(long time, long duration) {
        // The exact match is checked first, so a finished item reads as watched even when it is
        // shorter than a minute. Otherwise, anything under 60 s gets the short-watch text. For
        // example, 59 gives that text, and 60 gives the prefix plus "01:00".
        if (duration == time) {
            return "已看完";
        } else if (time / 60 < 1) {
            return "观看不足1分钟";
        } else {
            return "已观看" + autoFormatMin(time);
        }
    }

    public String autoFormatHistoryEng(long time, long duration) {
        // Same three cases as autoFormatHistory, with English text.
        if (duration == time) {
            return "Have watched";
        } else if (time / 60 < 1) {
            return "watch less than 1 minutes";
        } else {
            return "already watched " + autoFormatMin(time);
        }
    }


    public String autoFormatStandard(long time) {
        time *= 1000;
        // No time zone is set, so the date follows the device's default zone. The same holds for
        // autoFormatSecond and autoFormatTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date(time));
    }

    public String autoFormatSecond(long time) {
        time *= 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(time));
    }

    public String autoFormatTime(long time) {
        time *= 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return sdf.format(new Date(time));
    }

    /**
     * Time left until a Unix-seconds start. Under one whole day, on either side of now, it is
     * shown as a clock of the distance from now, whatever the device's time zone. Otherwise it is
     * shown as whole days, truncated, e.g. 2.5 days gives 2天.
     */
    public String getDays(long starttime) {
        starttime = starttime * 1000 - System.currentTimeMillis();
        int days = (int) (starttime / 86400000);
        if (days == 0) {
            SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            clock.setTimeZone(TimeZone.getTimeZone("UTC"));
            return clock.format(new Date(Math.abs(starttime)));
        } else {
            // A past start of a day or more yields a negative count. For example, 1.5 days ago
            // gives "-1天".
            return String.valueOf(starttime / 86400000) + "天";
        }

    }

    public String autoFormat2(long time) {
        time *= 1000;
        long current = new Date().getTime();
        long temp = current - time;
        temp /= 1000;
        if (temp > 0 && temp < 60 * 60) {
            double min = Math.floor(temp / 60);
            return min == 0 ? "刚刚" : (int) min + "分钟前";
        } else if (temp > 0 && temp < 24 * 60 * 60) {
            double h = Math.floor(temp / (60 * 60));
            return (int) h + "小时前";
        } else if (temp > 0 && temp < 24 * 60 * 60 * 2) {
            return "昨天";
        } else if (temp > 0 && temp < 24 * 60 * 60 * 3) {
            return "前天";
        } else {
            // Fallback for gaps of three days or more, zero, or negative. The year is shown only
            // when the timestamp's calendar year differs from the current one.
            SimpleDateFormat sdf;
            Calendar c_current = Calendar.getInstance();
            Calendar c_publish = Calendar.getInstance();
            c_current.setTimeInMillis(System.currentTimeMillis());//获取当前时间
            c_publish.setTimeInMillis(time);//获取publish的时间
            if (c_current.get(Calendar.YEAR) != c_publish.get(Calendar.YEAR)) {//跨年
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            } else {
                sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
            }
            return sdf.format(new Date(time));
        }
    }

    public String getStarSeat(int month, int day) {
        // Expects a month of 1–12 and its day. Anything no earlier branch matches falls through to
        // the final name, including out-of-range input. For example, month 2 and day 19 ends at
        // "双鱼座".
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19))
            return "白羊座";
        else if ((month == 4 && day >= 20) || (month == 5 && day <= 20))
            return "金牛座";
        else if ((month == 5 && day >= 21) || (month == 6 && day <= 21))
            return "双子座";
        else if ((month == 6 && day >= 22) || (month == 7 && day <= 22))
            return "巨蟹座";
        else if ((month == 7 && day >= 23) || (month == 8 && day <= 22))
            return "狮子座";
        else if ((month == 8 && day >= 23) || (month == 9 && day <= 22))
            return "处女座";
        else if ((month == 9 && day >= 23) || (month == 10 && day <= 23))
            return "天秤座";
        else if ((month == 10 && day >= 24) || (month == 11 && day <= 22))
            return "天蝎座";
        else if ((month == 11 && day >= 23) || (month == 12 && day <= 21))
            return "射手座";
        else if ((month == 12 && day >= 22) || (month == 1 && day <= 19))
            return "摩羯座";
        else if ((month == 1 && day >= 20) || (month == 2 && day <= 18))
            return "水瓶座";
        else
            return "双鱼座";
    }

}
