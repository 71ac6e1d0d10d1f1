// Stand-in for the Zoom video meeting SDK's string helper.
package us.zoom.androidlib.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}
