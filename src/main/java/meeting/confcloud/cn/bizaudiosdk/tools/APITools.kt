/*
 * Builds the Retrofit APIService from the base URL in config.properties, with Gson for bodies and
 * RxJava2 for call results.
 */
package meeting.confcloud.cn.bizaudiosdk.tools

import android.content.Context

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import meeting.confcloud.cn.bizaudiosdk.webservice.APIService

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit工具类
 */
object APITools {

    /**
     * 初始化APIService
     *
     * @param context
     * @return
     */
    fun getApiService(context: Context): APIService {
        // If reading fails, this is empty, and Retrofit's baseUrl then throws
        // IllegalArgumentException.
        val baseUrl = SDKTools.getBaseUrl(context)

        // A new Retrofit instance is built on every call.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//使用Gson转换器解析json
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//通过RxJava转换网络请求结果
                .build()
                .create(APIService::class.java)
    }
}
