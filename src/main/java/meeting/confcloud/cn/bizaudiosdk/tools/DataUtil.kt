/*
 * Reads the system clock as epoch milliseconds, for use as a timestamp.
 */
package meeting.confcloud.cn.bizaudiosdk.tools

/**
 * 时间工具类
 */
object DataUtil {
    /**
     * 当前时间戳（毫秒）
     */
    fun getTimeStamp(): Long {
        return System.currentTimeMillis()
    }
}
