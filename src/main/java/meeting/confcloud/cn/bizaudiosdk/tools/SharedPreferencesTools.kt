package meeting.confcloud.cn.bizaudiosdk.tools

import android.content.Context
import android.content.SharedPreferences

/**
 * 存储音视频公用参数到SharedPreferences
 */

object SharedPreferencesTools {
    /**
     * SharedPreferences文件名常量
     */
    val sharedPreferencesName = "setting"
    /**
     * SharedPreferences值名常量
     */
    val isDisablePormtTiem = "isDisablePormtTiem"

    /**
     * Key for the stored terms text.
     */
    val promptText = "promptText"

    /**
     * The stored key is "showLiveStream", which differs from this property's name.
     */
    val isShowLiveStream = "showLiveStream"

    /**
     * 存入直播开放状态
     *
     * @param context
     * @param isshow
     */
    fun putLivestreamBoolean(context: Context, isshow: Boolean) {
        //获取Editor
        val editor = getEditor(context)
        //得到Editor后，写入需要保存的数据
        editor.putBoolean(isShowLiveStream, isshow).commit()
    }

    /**
     * 获取直播状态
     *
     * @param context
     * @return
     */
    fun getLiveStreamBoolean(context: Context): Boolean {
        val sharedPreferences = getSharedPreferences(context)
        // False until a value has been stored.
        return sharedPreferences.getBoolean(isShowLiveStream, false)
    }

    /**
     * 存入状态
     *
     * @param context
     * @param isDisable
     */
    fun putBoolean(context: Context, isDisable: Boolean) {
        //获取Editor
        val editor = getEditor(context)
        //得到Editor后，写入需要保存的数据
        editor.putBoolean(isDisablePormtTiem, isDisable).commit()
    }

    /**
     * 存入条款
     *
     * @param context
     * @param text
     */
    fun putSeting(context: Context, text: String) {
        //获取Editor
        val editor = getEditor(context)
        //得到Editor后，写入需要保存的数据
        editor.putString(promptText, text).commit()
    }

    /**
     * 获取状态
     *
     * @param context
     * @return
     */
    fun getBoolean(context: Context): Boolean {
        val sharedPreferences = getSharedPreferences(context)
        // False until putBoolean has stored a value.
        return sharedPreferences.getBoolean(isDisablePormtTiem, false)
    }

    /**
     * 获取条款
     *
     * @param context
     * @return
     */
    fun getString(context: Context): String {
        val sharedPreferences = getSharedPreferences(context)
        // "" until putSeting has stored text.
        return sharedPreferences.getString(promptText, "")
    }


    /**
     * 存储字符串到SharedPreferences
     *
     * @param context
     * @param spName
     * @param text
     */
    fun putMyString(context: Context, spName: String, text: String) {
        //获取Editor
        val editor = getEditor(context)
        //得到Editor后，写入需要保存的数据
        editor.putString(spName, text).commit()
    }

    /**
     * 获取SharedPreferences存储的值
     *
     * @param context
     * @param spName
     * @return
     */
    fun getMyString(context: Context, spName: String): String {
        val sharedPreferences = getSharedPreferences(context)
        // This shares the "setting" file with the fixed keys, so passing "promptText" returns the
        // same value as getString.
        return sharedPreferences.getString(spName, "")
    }

    /**
     * 获取SharedPreferences的Editor
     *
     * @param context
     */
    fun getEditor(context: Context): SharedPreferences.Editor {
        // Each call returns a new Editor, and the put methods use commit(), which writes to disk
        // synchronously on the calling thread.
        return getSharedPreferences(context).edit()
    }

    /**
     * 打开SharedPreferences
     *
     * @param context
     * @return
     */
    fun getSharedPreferences(context: Context): SharedPreferences {
        // Every value in this object lives in the one "setting" file, which is private to the app.
        return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
    }

}
