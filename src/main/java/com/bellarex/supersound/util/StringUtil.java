package com.bellarex.supersound.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * @return true when the string is null or has no characters
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
