package meeting.confcloud.cn.bizaudiosdk.webServiceAPI;

import io.reactivex.Observable;

import meeting.confcloud.cn.bizaudiosdk.bean.BeanAudience;
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.CommentEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Webinar lists, as form-encoded POSTs relative to the video_api base URL. Each request is signed:
 * token = MD5 of the app code, timeStamp and webinarNo joined by '|'.
 */
public interface HttpAPIWebinarApi {

    /**
     * 网络研讨会观众列表（分页）
     */
    @FormUrlEncoded
    @POST("appapi/webinarApi/getVisitors")
    Observable<BeanAudience> visitors(@Field("webinarNo") String webinarNo, @Field("timeStamp") String timeStamp,
                                      @Field("token") String token, @Field("pageNo") String pageNo,
                                      @Field("pageSize") String pageSize);

    /**
     * 网络研讨会评论列表（分页）
     */
    @FormUrlEncoded
    @POST("appapi/webinarApi/getComments")
    Observable<CommentEntity> comments(@Field("webinarNo") String webinarNo, @Field("timeStamp") String timeStamp,
                                       @Field("token") String token, @Field("pageNo") String pageNo,
                                       @Field("pageSize") String pageSize);
}
