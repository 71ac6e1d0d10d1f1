/*
 * Validates account input; isEmail rejects null and checks an address pattern.
 */
package com.pellalio.baselib.util;

import java.util.regex.Pattern;

/**
 * Checks of account input.
 */
public class MobileUtil {

    private static final MobileUtil instance = new MobileUtil();
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private MobileUtil() {
    }

    public static MobileUtil getInstance() {
        return instance;
    }

    public boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
