/*
 * Reads the server base URL from config.properties under the video_api key.
 */
package meeting.confcloud.cn.bizaudiosdk.tools

import android.content.Context

import meeting.confcloud.cn.bizaudiosdk.PropertiesTools

/**
 * SDK参数获取工具类
 */
object SDKTools {
    /**
     * 通过config.properties获取服务器主地址
     *
     * @param context
     * @return baseUrl
     */
    fun getBaseUrl(context: Context): String {
        var baseUrl = ""
        try {
            // The properties file is opened before its value is read.
            PropertiesTools.getPropertiesIns(context, "config.properties")
            baseUrl = PropertiesTools.getStringValue("video_api")
        } catch (e: Exception) {
            e.printStackTrace()
            // On any exception the caller gets an empty string, not an error.
            baseUrl = ""
        }

        return baseUrl
    }
}
