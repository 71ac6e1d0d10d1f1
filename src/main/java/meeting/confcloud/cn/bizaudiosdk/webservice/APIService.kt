package meeting.confcloud.cn.bizaudiosdk.webservice

import io.reactivex.Observable
import meeting.confcloud.cn.bizaudiosdk.bean.CheckMuduBindingEntity
import meeting.confcloud.cn.bizaudiosdk.bean.WebinarBean
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.ConfRemainedTimeEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every call is a form-encoded POST relative to the Retrofit base URL, returning an Observable.
 * getConfRemaindTime sends isHost as field isStart.
 */
interface APIService {

    /**
     * 检查会议流地址是否绑定
     */
    @FormUrlEncoded
    @POST("appapi/webinarApi/checkMudubinding")
    fun checkMudubinding(@Field("webinarNo") webinarNo: String, @Field("timeStamp") timeStamp: String,@Field("token") token: String):Observable<CheckMuduBindingEntity>
    /**
     *通过会议Id和房主标识获取剩余时间。
     * meetingNumber 会议Id
     * isHost 房主标识
     */
    @FormUrlEncoded
    @POST("appapi/getConfRemaindTime")
    fun getConfRemaindTime(@Field("meetingNumber") meetingNumber: String, @Field("isStart") isHost: String):Observable<ConfRemainedTimeEntity>

    /**
     * 获取网络研讨会推流信息
     */
    @FormUrlEncoded
    @POST("appapi/webinarApi/getWebinarTuiliu")
    fun getWebinarTuiliu(@Field("webinarNo") webinarNo: String, @Field("timeStamp") timeStamp: String,@Field("token") token: String):Observable<WebinarBean>
}
