package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings from a properties file in assets (config.properties: video_api is the base URL of the
 * meeting web services). Values are null until getPropertiesIns has loaded the file.
 */
public class PropertiesTools {
    private static final Properties properties = new Properties();

    public static void getPropertiesIns(Context context, String assetName) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            properties.load(in);
        }
    }

    public static String getStringValue(String key) {
        return properties.getProperty(key);
    }
}
