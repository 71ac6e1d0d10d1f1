/*
 * Wraps the server's HTTP endpoints as static one-call helpers that the app's screens call with
 * their arguments and a callback. Each endpoint URL is a constant built once by appending a path
 * to BASE_URL. Each method copies its arguments into a RequestParams under the server's field
 * names, then passes the URL, the params and the bean class matching the callback's type parameter
 * to HttpHelper.executeGet or executePost. Several constants are shared by more than one method,
 * and a few detail calls append an id to a slash-ended constant instead of sending it as a field.
 * The class keeps no mutable state of its own, so any order between calls is left to the callers.
 */
package com.bellarex.supersound.util;

import android.os.Build;

import com.bellarex.supersound.bean.AreaListBean;
import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.bean.ArticleListBean;
import com.bellarex.supersound.bean.BannerListBean;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.bean.BaseCaseListBean;
import com.bellarex.supersound.bean.CaseBean;
import com.bellarex.supersound.bean.CaseListBean;
import com.bellarex.supersound.bean.CateListBean;
import com.bellarex.supersound.bean.CommentListBean;
import com.bellarex.supersound.bean.ConsultationInfoBean;
import com.bellarex.supersound.bean.CourseBean;
import com.bellarex.supersound.bean.CourseDetailsBean;
import com.bellarex.supersound.bean.CourseListBean;
import com.bellarex.supersound.bean.DepartmentBean;
import com.bellarex.supersound.bean.DropListBean;
import com.bellarex.supersound.bean.ExpertListBean;
import com.bellarex.supersound.bean.HospitalListBean;
import com.bellarex.supersound.bean.HotKeyListBean;
import com.bellarex.supersound.bean.InputBean;
import com.bellarex.supersound.bean.InputListBean;
import com.bellarex.supersound.bean.LiteratureBean;
import com.bellarex.supersound.bean.LiteratureListBean;
import com.bellarex.supersound.bean.MeetingBean;
import com.bellarex.supersound.bean.MeetingListBean;
import com.bellarex.supersound.bean.MessageListBean;
import com.bellarex.supersound.bean.MyArticleListBean;
import com.bellarex.supersound.bean.MyCaseListBean;
import com.bellarex.supersound.bean.MyCourseListBean;
import com.bellarex.supersound.bean.MyMeetingListBean;
import com.bellarex.supersound.bean.MyQuestionListBean;
import com.bellarex.supersound.bean.MyTeamBean;
import com.bellarex.supersound.bean.QuestionListBean;
import com.bellarex.supersound.bean.QuestionsListBean;
import com.bellarex.supersound.bean.RegionListBean;
import com.bellarex.supersound.bean.RegistrationListBean;
import com.bellarex.supersound.bean.RoomListBean;
import com.bellarex.supersound.bean.StringListBean;
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.bean.ToolListBean;
import com.bellarex.supersound.bean.TrainBean;
import com.bellarex.supersound.bean.TrainingListBean;
import com.bellarex.supersound.bean.VersionBean;
import com.bellarex.supersound.bean.VideoMeetingBean;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.bean.DefaultIntBean;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.HttpHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so every request is made through the class name and no instance is
 * needed; every method returns void and its result reaches the caller only through the
 * HttpCallBack it passes in.
 */
public class Requester {

    // 接口地址
    private static final String BASE_URL = "https://service.example/v1/";

    /**
     * Shared by both getExpertProtocol overloads: the one taking an int posts a type field here,
     * while the no-argument one issues a GET with no fields to the same URL.
     */
    private static final String URL_EXPERT_PROTOCOL = BASE_URL + "expert-support/protocol";
    /**
     * Queried by isBuzy with the expert's user_id; its reply is read as a DefaultStringBean rather
     * than a boolean bean, so the busy state arrives as a string payload.
     */
    private static final String URL_BUSY = BASE_URL + "expert-support/is-consult";
    private static final String URL_END_CHAT = BASE_URL + "expert-support/over-chat";
    /**
     * Both sendIM overloads post here; they send the same sender, receiver and url fields and
     * differ only in whether a duration field is added.
     */
    private static final String URL_SEND_IM = BASE_URL + "course/push";
    /**
     * Target of the three-argument watchCourse, which reports a play position and a play or leave
     * type; the two-argument watchCourse reports a duration to URL_WATCH_COURSE instead.
     */
    private static final String URL_PLAY = BASE_URL + "course/play";
    private static final String URL_ALL_REGISTRATION = BASE_URL + "sign-center/sign-up";
    private static final String URL_REGISTRATION_LIST = BASE_URL + "sign-center/list";
    private static final String User_ZAN_ARTICLE = BASE_URL + "user/article-prise";
    /**
     * Start of the drop-list group: training options, hospital lookup, department lookup and the
     * apply-form choices, each read with a GET.
     */
    private static final String DROP_LIST_TRAINING = BASE_URL + "drop-list/training";
    private static final String URL_HOSPITAL = BASE_URL + "drop-list/hospital";
    private static final String URL_DEPARTMENT = BASE_URL + "drop-list/department";
    private static final String DROP_LIST = BASE_URL + "drop-list/apply";
    private static final String EXPERT_SUPPORT_FORWARDING = BASE_URL + "expert-support/forwarding";
    private static final String EXPERT_SUPPORT_TEAM_JOINER = BASE_URL + "expert-support/team-joiner";
    private static final String SCAN = BASE_URL + "oauth/scan";
    /**
     * The case-library edit, remove and create endpoints; edit and create share the title,
     * content, price, cover and alipay fields, and edit adds the case id.
     */
    private static final String URL_MODIFYE_CASE_LIBRARY = BASE_URL + "case-library/modify";
    private static final String URL_REMOVE_CASE_LIBRARY = BASE_URL + "case-library/remove";
    private static final String URL_CREATE_CASE_LIBRARY = BASE_URL + "case-library/create";
    /**
     * Ends in a slash because getDocumentDemand appends the document id as a path segment;
     * LITERATURE_LIST below is the same path without the slash and serves the paged list.
     */
    private static final String LITERATURE_DETAIL = BASE_URL + "document-demand/";
    private static final String LITERATURE_DEMANDE = BASE_URL + "document-demand/create";
    private static final String LITERATURE_LIST = BASE_URL + "document-demand";
    /**
     * Posted by addMyQuestions with the question text under content and an imgs array of image
     * references.
     */
    private static final String URL_MY_QUESTION_ADD = BASE_URL + "qa-record/create";
    /**
     * The training-consultation-record family: a paged list here, a single record viewed by id,
     * and creation of a new booking.
     */
    private static final String URL_MY_TRAINING_LIST = BASE_URL + "training-consultation-record";
    private static final String URL_MY_TRAINING_DETAIL = BASE_URL + "training-consultation-record/view";
    private static final String URL_TRAINING = BASE_URL + "training-consultation-record/create";
    /**
     * Read with no parameters by getTrainingContent, which returns the text as a string bean.
     */
    private static final String URL_TRAINING_CONTENT = BASE_URL + "training";
    /**
     * Slash-ended so that getClassicalCaseDetails and showClassicalCaseInfo can append the case id
     * directly onto the path.
     */
    private static final String URL_CLASSICAL_CASE_DETAILS = BASE_URL + "cases/";
    private static final String URL_CASE_PRAISE = BASE_URL + "cases/praise";
    private static final String URL_CASE_CANCEL_COLLECT = BASE_URL + "cases/cancel-collect";
    private static final String URL_CASE_COLLECT = BASE_URL + "cases/collect";
    private static final String URL_CASE_COMMENT = BASE_URL + "cases/comment";
    private static final String CASE_CATEGORY = BASE_URL + "cases/category";
    private static final String CASE_CATEGORY_LIST = BASE_URL + "cases/category-list";
    private static final String CASE_LIST = BASE_URL + "cases";
    /**
     * The case-library family: a paged list here, then transfer, vote, thumb and comment, the last
     * four all posted with the case id.
     */
    private static final String CASE_LIBRARY_LIST = BASE_URL + "case-library";
    private static final String CASE_LIBRARY_TRANSFER = BASE_URL + "case-library/transfer";
    private static final String CASE_LIBRARY_VOTE = BASE_URL + "case-library/vote";
    private static final String CASE_LIBRARY_THUMB = BASE_URL + "case-library/thumb";
    private static final String CASE_LIBRARY_COMMENT = BASE_URL + "case-library/comment";
    /**
     * Slash-ended so getQiNiuNameDir can append its integer dir straight onto the path without a
     * query field.
     */
    private static final String QINIU_FILE_NAME = BASE_URL + "qiniu/name/";
    private static final String QINIU_TOKEN = BASE_URL + "qiniu/token";
    private static final String URL_STUDY_BANNER = BASE_URL + "learning-garden";
    private static final String URL_SEARCH_CLOUD = BASE_URL + "course/search";
    private static final String URL_CLOUD_BANNER = BASE_URL + "course/banner";
    /**
     * Slash-ended; getCourseDetails appends the course id to it, while the other course calls use
     * the singular course/ paths.
     */
    private static final String URL_COURSE_DETAILS = BASE_URL + "courses/";
    private static final String URL_CLOUD_COURSE = BASE_URL + "course";
    private static final String URL_WATCH_COURSE = BASE_URL + "course/watch";
    private static final String URL_HOT_COURSE = BASE_URL + "course/hot";
    private static final String URL_COMMENT_COURSE = BASE_URL + "course/comment-list";
    private static final String URL_COMMENT = BASE_URL + "course/comment";
    private static final String URL_COMMENT_THUMB = BASE_URL + "course/thumb";
    private static final String URL_MEDICINE_TOOL_LIST = BASE_URL + "medical-tools/list";
    private static final String URL_MEDICINE_TOOL_READ = BASE_URL + "medical-tools/read";
    private static final String URL_MEDICINE_TOOL_PLAY = BASE_URL + "medical-tools/play";
    /**
     * Holds the same path as URL_MEDICINE_TOOL_READ, so the two-argument and
     * three-argument-with-time readMedicineTool calls post to one endpoint, told apart only by
     * whether a time field is present.
     */
    private static final String URL_MEDICINE_TOOL_READ2 = BASE_URL + "medical-tools/read";
    /**
     * Expert-support consultation endpoints: posting a rating after a live call, listing available
     * rooms and listing experts.
     */
    private static final String EXPERT_SUPPORT_COMMENT = BASE_URL + "expert-support/comment";
    private static final String EXPERT_ROOMS = BASE_URL + "expert-support/room-list";
    private static final String URL_EXPERTS = BASE_URL + "expert-support/list";
    /**
     * Questionnaire endpoints: the paged list, submission of answers and the view of a single
     * questionnaire by id.
     */
    private static final String URL_QUESTIONNAIRE_LIST = BASE_URL + "questionnaire";
    private static final String URL_SUBMIT_QUESTIONNAIRE = BASE_URL + "questionnaire/write";
    private static final String URL_QUESTIONNAIRE = BASE_URL + "questionnaire/view";
    /**
     * Start of the meeting endpoints, covering feedback, filtering, enrolment, signing,
     * attendance, details, cities, banner, months, hot list, search and the plain list.
     */
    private static final String URL_MEETING_FEEDBACK = BASE_URL + "meeting/feed-back";
    private static final String URL_MEETING_SEARCH2 = BASE_URL + "meeting/screening";
    private static final String URL_MEETING_ENROLL = BASE_URL + "meeting/enroll";
    private static final String URL_MEETING_SIGN = BASE_URL + "meeting/sign";
    private static final String URL_MEETING_CONFEREE = BASE_URL + "meeting/conferee";
    /**
     * Slash-ended; getMeetingDetails appends the meeting id to it and sends expand as a field.
     */
    private static final String URL_MEETING_DETAILS = BASE_URL + "meetings/";
    private static final String URL_MEETING_REGION = BASE_URL + "meeting/city";
    private static final String URL_MEETING_BANNER = BASE_URL + "meeting/banner";
    private static final String URL_MEETING_TIME = BASE_URL + "meeting/time";
    private static final String URL_MEETING_HOT = BASE_URL + "meeting/hot";
    private static final String URL_MEETING_SEARCH = BASE_URL + "meeting/search";
    private static final String URL_MEETINGS = BASE_URL + "meeting";
    /**
     * The my/ paths list records tied to the caller; their methods send only start, page and num,
     * never a user id.
     */
    private static final String URL_MY_QUESTION = BASE_URL + "my/qa-record";
    private static final String URL_VERSION = BASE_URL + "version";
    private static final String URL_MY_COURSE = BASE_URL + "my/course";
    private static final String URL_MY_CASE_LIBRARY = BASE_URL + "my/case-library";
    private static final String URL_MY_CASE = BASE_URL + "my/case";
    private static final String URL_MY_ARTICLE = BASE_URL + "my/article";
    private static final String URL_MY_METTING = BASE_URL + "my/meeting";
    /**
     * Start of the article endpoints: collect and cancel, detail, read count, banner, list,
     * category, hot search words, search and the hot list.
     */
    private static final String URL_CANCEL_COLLECT = BASE_URL + "article/cancel-collect";
    private static final String URL_COLLECT = BASE_URL + "article/collect";
    private static final String URL_ARTICLE_DETAILS = BASE_URL + "article/view";
    private static final String URL_READ_ARTICLE = BASE_URL + "article/read";
    private static final String URL_HOME_BANNER = BASE_URL + "article/banner";
    /**
     * Shared by both getArticles overloads and getArticles2, which differ only in whether a title
     * or a category_id field is added to the same query.
     */
    private static final String URL_ARTICLES = BASE_URL + "article/list";
    private static final String ARTICLES_CATEGORY = BASE_URL + "article/category";
    private static final String ARTICLE_HOTKEY = BASE_URL + "article/hot-search";
    private static final String URL_ARTICLE_SEARCH = BASE_URL + "article/search";
    private static final String URL_ARTICLE_HOT = BASE_URL + "article/hot";
    /**
     * Province, city and region lookups; each narrower level is queried by the parent's name
     * rather than by an id.
     */
    private static final String URL_PROVINCE = BASE_URL + "region/provinces";
    private static final String URL_CITY = BASE_URL + "region/cities";
    private static final String URL_REGION = BASE_URL + "region/regions";
    private static final String USER_AGREEMINT = BASE_URL + "user/agreement";
    private static final String USER_AGREEMINT_AGREE = BASE_URL + "user/agreement-agree";
    private static final String USER_APPLY = BASE_URL + "user/apply";
    /**
     * Shared by updateUser and updateUserCid, so the same endpoint receives either a profile
     * update or a push-id-only update.
     */
    private static final String USER_MODIFIED = BASE_URL + "user/updated";
    private static final String USER_RESETPWD = BASE_URL + "user/reset-pwd";
    /**
     * Both getUserInfo overloads read from here; the overload with a userId adds that field to ask
     * for another user's info.
     */
    private static final String URL_USER_INFO = BASE_URL + "user/index";
    /**
     * Shared by both bind overloads: the phone form sends mobile and code, the third-party form
     * sends type, external_uid, external_name, token and other.
     */
    private static final String URL_AUTH_BIND = BASE_URL + "user/bind";
    private static final String USER_SMS_CODE = BASE_URL + "user/code";
    /**
     * Third-party login; account-and-password login uses URL_LOGIN just below with different field
     * names.
     */
    private static final String AUTH_LOGIN = BASE_URL + "user/o-auth-login";
    private static final String URL_LOGIN = BASE_URL + "user/login";
    private static final String SYSTEM_START = BASE_URL + "system/start";
    private static final String URL_USER_LINK = BASE_URL + "user/link";
    /**
     * Read with no parameters by getUploadSign, which returns the upload signature as a string
     * bean.
     */
    private static final String URL_USER_SIGN = BASE_URL + "user/token";
    /**
     * Posted by sendStatus with a room_id and a status type, despite the busy in its constant
     * name.
     */
    private static final String URL_EXPERT_BUSY = BASE_URL + "user/busy";
    private static final String USER_REMIND = BASE_URL + "user/remind";
    /**
     * Start of the expert-support case flow: fetch the questions, submit a case, list and view
     * cases, record a diagnosis, check whether a case was filed, and the hint pair.
     */
    private static final String EXPERT_SUPPORT_QUESTION = BASE_URL + "expert-support/question";
    private static final String EXPERT_SUPPORT_USER_CASE = BASE_URL + "expert-support/user-case";
    private static final String EXPERT_SUPPORT_USER_CASE_LIST = BASE_URL + "expert-support/user-case-list";
    private static final String EXPERT_SUPPORT_USER_CASE_DETAIL = BASE_URL + "expert-support/user-case-detail";
    private static final String EXPERT_SUPPORT_DEAL = BASE_URL + "expert-support/deal";
    private static final String EXPERT_SUPPORT_IS_FILLED = BASE_URL + "expert-support/is-case";
    private static final String EXPERT_SUPPORT_NEED_HINT = BASE_URL + "expert-support/need-hint";
    private static final String EXPERT_SUPPORT_HINT = BASE_URL + "expert-support/hint";
    /**
     * Read by showNoticeList, which fixes the page size and lets the caller choose only the page.
     */
    private static final String USER_NOTICE_LIST = BASE_URL + "user/notice-message";
    private static final String URL_CLOUD_CLASS_INFO = BASE_URL + "course/details";
    private static final String URL_MEDICINE_DETAILS = BASE_URL + "medical-tools/detail";
    /**
     * Not the same endpoint as URL_MEETING_DETAILS: this one sits under course/ and is queried
     * with a video_meeting_id field instead of a path id.
     */
    private static final String URL_MEETING_DETAIL = BASE_URL + "course/video-meeting-detail";
    private static final String URL_SHARE_URL = BASE_URL + "user/share-url";
    /**
     * Posted by onGuestRegister with mobile, id_card, code and password fields.
     */
    private static final String URL_GUEST_REGISTER_URL = BASE_URL + "user/register-guest";


    /**
     * 获取专家支持协议
     *
     * @param tag   类型
     * @param back 返回
     */
    public static void getExpertProtocol(int tag, HttpCallBack<DefaultStringBean> back) {
        // The int goes out as the type field; this overload uses POST while the no-argument
        // overload uses GET on the same URL, so the two are not interchangeable.
        RequestParams params = new RequestParams();
        params.put("type", tag);
        HttpHelper.executePost(DefaultStringBean.class, URL_EXPERT_PROTOCOL, params, back);
    }


    /**
     * 咨询是否忙
     *
     * @param userId 专家id
     * @param back 返回
     */
    public static void isBuzy(String userId, HttpCallBack<DefaultStringBean> back) {
        // Sends the expert's id under user_id; the reply is delivered as a DefaultStringBean, so
        // the caller reads the busy state from its string payload.
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        HttpHelper.executePost(DefaultStringBean.class, URL_BUSY, params, back);
    }

    /**
     * 获取专家支持协议
     *
     * @param back 返回
     */
    public static void getExpertProtocol(HttpCallBack<DefaultStringBean> back) {
        // An empty RequestParams is passed rather than none, so this goes through the
        // four-argument executeGet and sends no query fields.
        RequestParams params = new RequestParams();

        HttpHelper.executeGet(DefaultStringBean.class, URL_EXPERT_PROTOCOL, params, back);
    }

    /**
     * 结束聊天
     *
     * @param userId 专家id
     * @param back 返回
     */
    public static void endChat(String userId, HttpCallBack<DefaultStringBean> back) {
        // Posts the expert's id under user_id to end that chat; the reply is a string bean.
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        HttpHelper.executePost(DefaultStringBean.class, URL_END_CHAT, params, back);
    }

    /**
     * 云课堂发送IM消息
     *
     * @param senderId   用户id
     * @param receiverId 接受端id
     * @param url        链接
     * @param back     返回
     */
    public static void sendIM(String senderId, String receiverId, String url, HttpCallBack<DefaultStringBean> back) {
        // Sends sender_id, receiver_id and url only; call the overload with a time argument when a
        // duration must travel with the message.
        RequestParams params = new RequestParams();
        params.put("sender_id", senderId);
        params.put("receiver_id", receiverId);
        params.put("url", url);
        HttpHelper.executePost(DefaultStringBean.class, URL_SEND_IM, params, back);
    }

    /**
     * 云课堂发送IM消息
     *
     * @param senderId   用户id
     * @param receiverId 接受端id
     * @param url        链接
     * @param time       时长
     * @param back     返回
     */
    public static void sendIM(String senderId, String receiverId, String url, int time, HttpCallBack<DefaultStringBean> back) {
        // Same three fields as the shorter sendIM plus duration, posted to the same URL; time is
        // put as an int.
        RequestParams params = new RequestParams();
        params.put("sender_id", senderId);
        params.put("receiver_id", receiverId);
        params.put("url", url);
        params.put("duration", time);
        HttpHelper.executePost(DefaultStringBean.class, URL_SEND_IM, params, back);
    }

    /**
     * @param id          资料id
     * @param currentTime 当前时间
     * @param type        1播放 0离开
     */
    public static void watchCourse(String id, int currentTime, int type, HttpCallBack<DefaultStringBean> back) {
        // Reports a play position: current_time is the playback point and type is 1 for playing or
        // 0 for leaving, per the doc, both sent as ints.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("current_time", currentTime);
        params.put("type", type);
        HttpHelper.executePost(DefaultStringBean.class, URL_PLAY, params, back);
    }

    /**
     * 报名中心报名申请
     *
     * @param signCenterId 报名中心id
     * @param realName     真实姓名
     * @param hospital     医院
     * @param department   科室
     * @param email        邮箱
     * @param career       职称
     * @param mobile       手机
     * @param province     省
     * @param city         市
     * @param region       区
     * @param address      地址
     * @param back       返回
     */
    public static void allRegistrationApply(String signCenterId, String realName, String hospital, String department, String email,
                                            String career, String mobile, String province, String city, String region, String address,
                                            HttpCallBack<DefaultBooleanBean> back) {
        // Each argument is put under a snake_case server field, such as sign_center_id and
        // real_name; the reply is a boolean bean telling whether the application went through.
        RequestParams params = new RequestParams();
        params.put("sign_center_id", signCenterId);
        params.put("real_name", realName);
        params.put("hospital", hospital);
        params.put("department", department);
        params.put("email", email);
        params.put("career", career);
        params.put("mobile", mobile);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("address", address);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_ALL_REGISTRATION, params, back);
    }

    /**
     * 获取报名中心列表
     *
     * @param startTime 日期
     * @param page      页数
     * @param num       条数
     * @param back    返回
     */
    public static void getRegistrationList(String startTime, int page, int num, HttpCallBack<RegistrationListBean> back) {
        // Paging pattern used throughout: start is the latest-fetch time acting as a cursor, page
        // the page number and num the page size, all sent as query fields on a GET.
        RequestParams params = new RequestParams();
        params.put("start", startTime);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(RegistrationListBean.class, URL_REGISTRATION_LIST, params, back);
    }

    /**
     * 文章点赞
     *
     * @param type      0点赞，1 取消点赞
     * @param articleId 文章id
     * @param back    返回
     */
    public static void zanArticle(int type, String articleId, HttpCallBack<DefaultStringBean> back) {
        // type 0 likes and 1 removes the like, per the doc, so one endpoint handles both
        // directions and the caller must track which state it is in.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("article_id", articleId);
        HttpHelper.executePost(DefaultStringBean.class, User_ZAN_ARTICLE, params, back);
    }

    /**
     * 培训列表
     *
     * @param back 返回
     */
    public static void trainingList(HttpCallBack<TrainBean> back) {
        // No query fields are needed, so the three-argument executeGet is used without a
        // RequestParams.
        HttpHelper.executeGet(TrainBean.class, DROP_LIST_TRAINING, back);
    }

    /**
     * 获取医院列表
     *
     * @param keyWords 医院关键字
     * @param page     页数
     * @param num      条数
     * @param back   返回
     */
    public static void getHospital(String keyWords, int page, int num, HttpCallBack<HospitalListBean> back) {
        // key_words filters hospitals by name and page and num page through the matches; no start
        // cursor is sent for this lookup.
        RequestParams params = new RequestParams();
        params.put("key_words", keyWords);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(HospitalListBean.class, URL_HOSPITAL, params, back);
    }

    /**
     * 获取科室信息
     *
     * @param keyWords 科室关键字
     * @param back   返回
     */
    public static void getDepartment(String keyWords, HttpCallBack<DepartmentBean> back) {
        // Only key_words is sent, and the result is a single DepartmentBean rather than a paged
        // list.
        RequestParams params = new RequestParams();
        params.put("key_words", keyWords);
        HttpHelper.executeGet(DepartmentBean.class, URL_DEPARTMENT, params, back);
    }

    /**
     * 申请页面的下拉框数据
     *
     * @param back 返回
     */
    public static void dropList(HttpCallBack<DropListBean> back) {
        // Fetches the option lists for the apply form's dropdowns in one GET with no parameters.
        HttpHelper.executeGet(DropListBean.class, DROP_LIST, back);
    }


    /**
     * 转发消息
     *
     * @param toId     转发人id
     * @param fromId   被转发人id
     * @param back   返回
     */
    public static void forwarding(String toId, String fromId, HttpCallBack<DefaultStringBean> back) {
        // Both ids are plain strings, so the compiler cannot catch swapped arguments; toId must go
        // first to land in to_id and fromId second to land in from_id.
        RequestParams params = new RequestParams();
        params.put("to_id", toId);
        params.put("from_id", fromId);
        HttpHelper.executePost(DefaultStringBean.class, EXPERT_SUPPORT_FORWARDING, params, back);
    }

    /**
     * 未加入或已加入的团体
     *
     * @param back 返回
     */
    public static void team(HttpCallBack<MyTeamBean> back) {
        // Returns the caller's team membership state as a MyTeamBean; no parameters are sent.
        HttpHelper.executeGet(MyTeamBean.class, EXPERT_SUPPORT_TEAM_JOINER, back);
    }

    /**
     * 扫一扫
     *
     * @param data         验证码
     * @param userType     用户类型。例如团队：team
     * @param fileType     文件类型。例邀请码： invite_code
     * @param receiveId    接收人id
     * @param back       返回
     */
    public static void scan(String data, String userType, String fileType, String receiveId, HttpCallBack<DefaultStringBean> back) {
        // data is the scanned content, user_type and file_type describe what kind of code it is,
        // for example team and invite_code per the doc, and receive_id names the recipient.
        RequestParams params = new RequestParams();
        params.put("data", data);
        params.put("user_type", userType);
        params.put("file_type", fileType);
        params.put("receive_id", receiveId);
        HttpHelper.executePost(DefaultStringBean.class, SCAN, params, back);
    }

    /**
     * 病例库-编辑病例接口
     *
     * @param id      id
     * @param title   title
     * @param content content
     * @param price   price
     * @param cover   cover
     * @param alipay  alipay
     */
    public static void modifyCaseLibrary(String id, String title, String content, String price, String cover, String alipay, HttpCallBack<BaseCaseBean> back) {
        // price is sent as a string, so the caller formats it; id selects which case the edit
        // applies to, and the reply is read as a BaseCaseBean rather than the CaseBean used by
        // addCaseLibrary.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("title", title);
        params.put("content", content);
        params.put("price", price);
        params.put("cover", cover);
        params.put("alipay", alipay);
        HttpHelper.executePost(BaseCaseBean.class, URL_MODIFYE_CASE_LIBRARY, params, back);
    }

    /**
     * 病例库-删除病例接口
     */
    public static void removeCaseLibrary(String[] ids, HttpCallBack<DefaultStringBean> back) {
        // The whole ids array is put under one key, so a single call removes several cases at
        // once.
        RequestParams params = new RequestParams();
        params.put("ids", ids);
        HttpHelper.executePost(DefaultStringBean.class, URL_REMOVE_CASE_LIBRARY, params, back);
    }

    /**
     * 病例库-添加病例接口
     *
     * @param title   title
     * @param content content
     * @param price   price
     * @param cover   cover
     * @param alipay  alipay
     */
    public static void addCaseLibrary(String title, String content, String price, String cover, String alipay, HttpCallBack<CaseBean> back) {
        // Same fields as modifyCaseLibrary without id; the created case comes back as a CaseBean.
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("content", content);
        params.put("price", price);
        params.put("cover", cover);
        params.put("alipay", alipay);
        HttpHelper.executePost(CaseBean.class, URL_CREATE_CASE_LIBRARY, params, back);
    }

    /**
     * 获取资料详情
     *
     * @param id 资料id
     * @param back 返回
     */
    public static void getDocumentDemand(String id, HttpCallBack<LiteratureBean> back) {
        // The id goes into the path, not a field: an id of 12 fetches document-demand/12 under
        // BASE_URL with no query fields.
        HttpHelper.executeGet(LiteratureBean.class, LITERATURE_DETAIL + id, back);
    }

    /**
     * 资料需求
     *
     * @param content 资料名称或地址
     * @param back  返回
     */
    public static void documentDemand(String content, HttpCallBack<DefaultBooleanBean> back) {
        // content carries either the document's name or its address, per the doc, in a single
        // field.
        RequestParams params = new RequestParams();
        params.put("content", content);
        HttpHelper.executePost(DefaultBooleanBean.class, LITERATURE_DEMANDE, params, back);
    }

    /**
     * 获取资料列表
     *
     * @param startTime 最新获取时间
     * @param page      页数
     * @param num       条数
     */
    public static void getLiteratureList(String startTime, int page, int num, HttpCallBack<LiteratureListBean> back) {
        // Pages through the document list with the start, page and num pattern on the path without
        // the trailing slash.
        RequestParams params = new RequestParams();
        params.put("start", startTime);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(LiteratureListBean.class, LITERATURE_LIST, params, back);
    }

    /**
     * 我的专家支持-提交用户提出的问题
     *
     * @param content 文字内容
     * @param imgs    图片
     * @param back  返回
     */
    public static void addMyQuestions(String content, String[] imgs, HttpCallBack<DefaultBooleanBean> back) {
        // imgs is an array, so one request carries any number of image references alongside the
        // text.
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("imgs", imgs);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_MY_QUESTION_ADD, params, back);
    }

    /**
     * 我的专家支持/我的预约-培训记录接口
     */
    public static void getTrainingList(String startTime, int page, int num, HttpCallBack<TrainingListBean> back) {
        // Paged record list using the same start, page and num fields as the other list calls.
        RequestParams params = new RequestParams();
        params.put("start", startTime);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(TrainingListBean.class, URL_MY_TRAINING_LIST, params, back);
    }

    /**
     * 我的专家支持/我的预约-预约详情接口
     *
     * @param id id
     */
    public static void getTrainingDetails(String id, HttpCallBack<DefaultBooleanBean> back) {
        // A GET with id as a query field; the reply is read as a DefaultBooleanBean, not a detail
        // bean.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executeGet(DefaultBooleanBean.class, URL_MY_TRAINING_DETAIL, params, back);
    }

    /**
     * 我的 专家支持-预约培训接口
     *
     * @param hospital      医院
     * @param deviceNumber  设备编号
     * @param medicineState 药品状态
     * @param number        数量
     * @param back        返回
     */
    public static void training(String hospital, String deviceNumber, int medicineState, String number, HttpCallBack<DefaultBooleanBean> back) {
        // medicineState is posted under medicine_status as an int, while number stays a string and
        // deviceNumber goes under device_number.
        RequestParams params = new RequestParams();
        params.put("hospital", hospital);
        params.put("device_number", deviceNumber);
        params.put("medicine_status", medicineState);
        params.put("number", number);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_TRAINING, params, back);
    }

    /**
     * 获取培训内容
     *
     * @param back 返回
     */
    public static void getTrainingContent(HttpCallBack<DefaultStringBean> back) {
        // No parameters; the training content comes back as a single string bean.
        HttpHelper.executeGet(DefaultStringBean.class, URL_TRAINING_CONTENT, back);
    }

    /**
     * 经典案例详情
     *
     * @param id 经典病例id
     * @param back 返回
     */
    public static void getClassicalCaseDetails(String id, HttpCallBack<CaseBean> back) {
        // The id is both appended to the path and sent as an id field: id 7 requests cases/7 with
        // id=7 added.
        String url = URL_CLASSICAL_CASE_DETAILS + id;
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executeGet(CaseBean.class, url, params, back);
    }

    /**
     * 经典/病例库/详情/点赞
     *
     * @param id 经典病例id
     * @param back 返回
     */
    public static void praiseClassicalCase(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Only the case id is posted; the outcome comes back as a boolean bean.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_CASE_PRAISE, params, back);
    }

    /**
     * 取消收藏
     *
     * @param ids 经典病例数组
     * @param back 返回
     */
    public static void caseCancelCollect(String[] ids, HttpCallBack<DefaultBooleanBean> back) {
        // Batch form: all ids in the array are cancelled in one request, while caseCollect adds
        // one case per call.
        RequestParams params = new RequestParams();
        params.put("ids", ids);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_CASE_CANCEL_COLLECT, params, back);
    }

    /**
     * 经典病例详情/收藏
     *
     * @param id 经典病例id
     */
    public static void caseCollect(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Collects one case per call; undoing goes through caseCancelCollect, which takes an
        // array.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_CASE_COLLECT, params, back);
    }

    /**
     * 经典案例详情评论
     *
     * @param id      经典病例id
     * @param comment 评论
     * @param back  返回
     */
    public static void commentClassicalCase(String id, String comment, HttpCallBack<DefaultBooleanBean> back) {
        // id picks the case and the text goes under comment, whereas the course comment call uses
        // a content field.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("comment", comment);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_CASE_COMMENT, params, back);
    }

    /**
     * 获取经典病例分类
     */
    public static void getCaseCate(HttpCallBack<CateListBean> back) {
        // Paging is fixed at page 0 and num 20 inside the method; callers cannot ask for any other
        // page of categories.
        RequestParams params = new RequestParams();
        params.put("page", 0);
        params.put("num", 20);
        HttpHelper.executeGet(CateListBean.class, CASE_CATEGORY, params, back);
    }

    /**
     * 经典/病例库/分类列表
     *
     * @param cateId id
     * @param page      如果需要分页，必填, 页码
     * @param num       如果需要分页，必填, 条数
     * @param back    返回
     */
    public static void getCateCase(String cateId, int page, int num, HttpCallBack<CaseListBean> back) {
        // category_id narrows the list to one category; page and num are needed when paging, per
        // the doc.
        RequestParams params = new RequestParams();
        params.put("category_id", cateId);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(CaseListBean.class, CASE_CATEGORY_LIST, params, back);
    }


    /**
     * 经典/病例库/列表
     *
     * @param time 最新获取时间，为整型时间戳
     * @param page 如果需要分页，必填, 页码
     * @param num  如果需要分页，必填, 条数
     * @param back 返回
     */
    public static void getClassicalCaseList(String time, int page, int num, HttpCallBack<CaseListBean> back) {
        // start is an integer timestamp passed as a string, per the doc; the classic cases come
        // back as a CaseListBean.
        RequestParams params = new RequestParams();
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(CaseListBean.class, CASE_LIST, params, back);
    }


    /**
     * 用户阅读病例
     *
     * @param id id
     */
    public static void readClassicalCaseList(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Sends only id as a query field on a GET and reads the reply as a DefaultBooleanBean.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executeGet(DefaultBooleanBean.class, CASE_LIST, params, back);
    }

    /**
     * 病例库/病例列表
     */
    public static void getIllnessBaseList(String time, int page, int num, HttpCallBack<BaseCaseListBean> back) {
        // Pages through the case library with the start, page and num pattern; the reply is a
        // BaseCaseListBean.
        RequestParams params = new RequestParams();
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(BaseCaseListBean.class, CASE_LIBRARY_LIST, params, back);
    }

    /**
     * 投稿
     */
    public static void transferIllnessBase(String id, String cove, HttpCallBack<DefaultBooleanBean> back) {
        // The cove argument is posted under the img field, together with the case id.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("img", cove);
        HttpHelper.executePost(DefaultBooleanBean.class, CASE_LIBRARY_TRANSFER, params, back);
    }

    /**
     * 病例投票
     *
     * @param id   id
     * @param back 返回
     */
    public static void voteIllnessBase(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Only the case id is posted; the outcome comes back as a boolean bean.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, CASE_LIBRARY_VOTE, params, back);
    }

    /**
     * 病例点赞
     */
    public static void praiseIllnessBase(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Posts the case id to the thumb path; the same bean type as voteIllnessBase is returned.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, CASE_LIBRARY_THUMB, params, back);
    }

    /**
     * 病例评论
     *
     * @param id      id
     * @param comment 内容
     * @param back  返回
     */
    public static void commentIllnessBase(String id, String comment, HttpCallBack<DefaultBooleanBean> back) {
        // Same id and comment fields as commentClassicalCase, but posted to the case-library path.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("comment", comment);
        HttpHelper.executePost(DefaultBooleanBean.class, CASE_LIBRARY_COMMENT, params, back);
    }

    /**
     * 生成唯一的key
     *
     * @param dir  文件类型
     * @param back 返回
     */
    public static void getQiNiuNameDir(int dir, HttpCallBack<DefaultStringBean> back) {
        // The integer dir becomes the last path segment: dir 2 requests qiniu/name/2, and the
        // reply is a string bean holding the generated key, per the doc.
        HttpHelper.executeGet(DefaultStringBean.class, QINIU_FILE_NAME + dir, back);
    }


    /**
     * 七牛云存储凭证
     *
     * @param back 返回
     */
    public static void getQiNiuToken(HttpCallBack<DefaultStringBean> back) {
        // No parameters; the upload credential comes back as a string and is fetched separately
        // from the key produced by getQiNiuNameDir.
        HttpHelper.executeGet(DefaultStringBean.class, QINIU_TOKEN, back);
    }


    /**
     * 学习园地广告
     */
    public static void getStudyBanner(HttpCallBack<BannerListBean> back) {
        // Hard-codes sort=rank as the only field, so callers cannot choose another ordering.
        RequestParams params = new RequestParams();
        params.put("sort", "rank");
        HttpHelper.executeGet(BannerListBean.class, URL_STUDY_BANNER, params, back);
    }


    /**
     * 搜索课程资料
     *
     * @param keyWords 关键字
     * @param back     返回
     */
    public static void searchCourse(String keyWords, HttpCallBack<CourseListBean> back) {
        // The keyword is sent under the title field; the matches come back as a CourseListBean.
        RequestParams params = new RequestParams();
        params.put("title", keyWords);
        HttpHelper.executeGet(CourseListBean.class, URL_SEARCH_CLOUD, params, back);
    }

    /**
     * 云课堂--首页广告
     *
     * @param back 返回
     */
    public static void getCloudBanner(HttpCallBack<MyCourseListBean> back) {
        // Passes an empty RequestParams; the banner list is read as a MyCourseListBean, the same
        // bean used for the hot and my-course lists.
        RequestParams params = new RequestParams();
        HttpHelper.executeGet(MyCourseListBean.class, URL_CLOUD_BANNER, params, back);
    }


    /**
     * 课程详情
     *
     * @param courseId id
     */
    public static void getCourseDetails(String courseId, HttpCallBack<CourseDetailsBean> back) {
        // courseId is appended to the slash-ended constant, so course 5 is fetched from courses/5
        // with no query fields.
        HttpHelper.executeGet(CourseDetailsBean.class, URL_COURSE_DETAILS + courseId, back);
    }

    /**
     * 获取云课堂课程列表
     *
     * @param type　　查看的列表
     * @param start 最新获取的时间
     * @param page  页数
     * @param num   条数
     * @param back  返回
     */
    public static void getCourseList(int type, String start, int page, int num, HttpCallBack<CourseListBean> back) {
        // type chooses which course list to view, and start, page and num page through it.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("start", start);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(CourseListBean.class, URL_CLOUD_COURSE, params, back);
    }

    /**
     * 用户观看
     *
     * @param id   资料id
     * @param time 观看时间
     * @param back  返回
     */
    public static void watchCourse(String id, long time, HttpCallBack<DefaultBooleanBean> back) {
        // time is a long, so the long put overload is chosen; this reports watch duration to
        // course/watch, separate from the play-position report of the other watchCourse.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("time", time);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_WATCH_COURSE, params, back);
    }

    /**
     * 查询热门课程列表
     *
     * @param start 最新获取时间
     * @param page  页数
     * @param num   条数
     * @param back  返回
     */
    public static void getHotCourse(String start, int page, int num, HttpCallBack<MyCourseListBean> back) {
        // Pages through hot courses with start, page and num; the reply shares the
        // MyCourseListBean type with the banner and my-course calls.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MyCourseListBean.class, URL_HOT_COURSE, params, back);
    }


    /**
     * 获取视频评论
     *
     * @param topicId 课程id
     * @param start   最新获取时间，为整型时间戳
     * @param page    页码
     * @param num     条数
     * @param back    返回
     */
    public static void getComment(String topicId, String start, int page, int num, HttpCallBack<CommentListBean> back) {
        // The course id is sent under id, and start is an integer timestamp, per the doc.
        RequestParams params = new RequestParams();
        params.put("id", topicId);
        params.put("start", start);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(CommentListBean.class, URL_COMMENT_COURSE, params, back);
    }

    /**
     * 视频评论
     *
     * @param topicId 数据Id
     * @param comment 评论内容
     * @param back  返回
     */
    public static void comment(String topicId, String comment, HttpCallBack<DefaultBooleanBean> back) {
        // The text goes under content, unlike the case comment calls, which use a comment field.
        RequestParams params = new RequestParams();
        params.put("id", topicId);
        params.put("content", comment);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_COMMENT, params, back);
    }

    /**
     * 课程评论点赞或取消点赞
     *
     * @param topicId 数据Id
     * @param back  返回
     */
    public static void commentThumb(String topicId, HttpCallBack<DefaultBooleanBean> back) {
        // Only the comment id is sent; per the doc the same request serves both liking and
        // unliking.
        RequestParams params = new RequestParams();
        params.put("id", topicId);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_COMMENT_THUMB, params, back);
    }


    /**
     * 获取医疗工具列表
     *
     * @param type　　查看的列表
     * @param start 最新获取的时间
     * @param page  页数
     * @param num   条数
     * @param back  返回
     */
    public static void getMedicineTool(int type, String start, int page, int num,




                                       HttpCallBack<ToolListBean> back) {
        // Same type, start, page and num fields as getCourseList, read from the medical-tools list
        // path.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("start", start);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(ToolListBean.class, URL_MEDICINE_TOOL_LIST, params, back);
    }

    /**
     * 统计工具的播放时间
     *
     * @param id   工具id
     * @param time 播放时间
     * @param back  返回
     */
    public static void readMedicineTool(String id, long time, HttpCallBack<DefaultBooleanBean> back) {
        // Records a play duration for the tool, with time sent as a long under the time field.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("time", time);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_MEDICINE_TOOL_READ, params, back);
    }

    /**
     * 统计工具的播放时间
     *
     * @param id          工具id
     * @param currentTime 当前时间
     * @param type        1播放
     * @param back      返回
     */
    public static void readMedicineTool(String id, long currentTime, int type, HttpCallBack<DefaultBooleanBean> back) {
        // Reports a play position with current_time and type, like the three-argument watchCourse
        // for courses, but currentTime is a long here and an int there.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("current_time", currentTime);
        params.put("type", type);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_MEDICINE_TOOL_PLAY, params, back);
    }

    /**
     * 增加阅读量
     *
     * @param id id
     * @param back back
     */
    public static void readMedicineTool(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Sends only id to the read path, which adds to the read count per the doc; the time-based
        // overload posts to that same path with a time field added.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_MEDICINE_TOOL_READ2, params, back);
    }


    /**
     * 实时语音或视频评论
     *
     * @param to            咨询人id
     * @param level         评论等级
     * @param content       评论内容
     * @param questionUrl   问题语音地址
     * @param answerUrl     回答语音地址
     * @param questionTime  问题时间
     * @param answerTime    回答时间
     * @param back        返回
     */
    public static void expertComment(String to, int level, String content, String questionUrl, String answerUrl,
                                     long questionTime, long answerTime, HttpCallBack<DefaultBooleanBean> back) {
        // to names the person consulted and level is the rating; the question and answer
        // recordings go under question and answer, followed by their times.
        RequestParams params = new RequestParams();
        params.put("to", to);
        params.put("level", level);
        params.put("content", content);
        params.put("question", questionUrl);
        params.put("answer", answerUrl);
        // Both times are sent as longs.
        params.put("question_time", questionTime);
        params.put("answer_time", answerTime);
        HttpHelper.executePost(DefaultBooleanBean.class, EXPERT_SUPPORT_COMMENT, params, back);
    }

    /**
     * 房间可用列表
     *
     * @param start 最新获取时间
     * @param page  页数
     * @param num   条数
     * @param back  返回
     */
    public static void getExpertRooms(String start, int page, int num, HttpCallBack<RoomListBean> back) {
        // Pages through the available rooms with start, page and num.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(RoomListBean.class, EXPERT_ROOMS, params, back);
    }

    /**
     * 获取专家列表
     *
     * @param type     　　类型，6 时不按类型筛选
     * @param startTime 最新获取的时间
     * @param page      页数
     * @param num       条数
     * @param keyWords  关键字
     * @param back      返回
     */
    public static void getExperts(int type, String startTime, int page, int num, String keyWords, HttpCallBack<ExpertListBean> back) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("num", num);
        // For type 6 the value put is null, which per the doc means no type filter; any other type
        // is boxed, so 3 becomes Integer 3 and is sent as a number.
        params.put("type", type == 6 ? null : Integer.valueOf(type));
        params.put("keyword", keyWords);
        HttpHelper.executeGet(ExpertListBean.class, URL_EXPERTS, params, back);
    }

    /**
     * 获取问卷调查内容
     *
     * @param startTime 最新获取时间
     * @param page      页数
     * @param num       条数
     */
    public static void getQuestion(String startTime, int page, int num, HttpCallBack<QuestionsListBean> back) {
        // Pages through the questionnaire list with start, page and num.
        RequestParams params = new RequestParams();
        params.put("start", startTime);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(QuestionsListBean.class, URL_QUESTIONNAIRE_LIST, params, back);
    }

    /**
     * 提交问卷调查
     *
     * @param id      问卷id
     * @param content 问卷答案
     */
    public static void submitQuestionnaire(String id, Map<String, List<String>> content, HttpCallBack<DefaultBooleanBean> back) {
        // content maps each question key to its list of chosen answers; the whole map is put under
        // questionnaire, leaving RequestParams to encode the nested values.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("questionnaire", content);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_SUBMIT_QUESTIONNAIRE, params, back);
    }


    /**
     * 获取会议问卷调查内容
     *
     * @param id id
     */
    public static void questionnaire(String id, HttpCallBack<QuestionListBean> back) {
        // Fetches one questionnaire by id as a query field; its questions come back as a
        // QuestionListBean.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executeGet(QuestionListBean.class, URL_QUESTIONNAIRE, params, back);
    }

    /**
     * 会议评论
     *
     * @param id      会议id
     * @param level   评论等级
     * @param content 评论内容
     */
    public static void meetingFeedback(String id, int level, String content, HttpCallBack<DefaultBooleanBean> back) {
        // level is the rating and content the text, posted together with the meeting id.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("level", level);
        params.put("content", content);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_MEETING_FEEDBACK, params, back);
    }

    /**
     * 会议筛选
     *
     * @param time      时间   可选
     * @param address   地点   可选
     * @param status    状态   可选
     * @param back      返回
     */
    public static void searchMeeting(String time, String address, int status, HttpCallBack<MeetingListBean> back) {
        // The doc marks all three filters as optional, but status is an int and so is always put;
        // date and city are strings.
        RequestParams params = new RequestParams();
        params.put("date", time);
        params.put("city", address);
        params.put("status", status);
        HttpHelper.executeGet(MeetingListBean.class, URL_MEETING_SEARCH2, params, back);
    }


    /**
     * 报名会议
     *
     * @param id   会议id
     * @param back 返回
     */
    public static void enrollMeeting(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Enrol, sign and conferee are three separate endpoints that each take only the meeting id
        // and return a boolean bean.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_MEETING_ENROLL, params, back);
    }

    /**
     * 申请参会
     *
     * @param id 会议id
     */
    public static void applyMeeting(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Posts the meeting id to the sign path to apply for attendance.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_MEETING_SIGN, params, back);
    }

    /**
     * 点击参会
     *
     * @param id 会议id
     * @param back 返回
     */
    public static void confereeMeeting(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Posts the meeting id to the conferee path when the user chooses to attend.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_MEETING_CONFEREE, params, back);
    }

    /**
     * 会议详情
     */
    public static void getMeetingDetails(String id, String expand, HttpCallBack<MeetingBean> back) {
        // The id goes into the path and expand into a field: meeting 9 with expand x requests
        // meetings/9 with expand=x.
        String url = URL_MEETING_DETAILS + id;
        RequestParams params = new RequestParams();
        params.put("expand", expand);
        HttpHelper.executeGet(MeetingBean.class, url, params, back);
    }


    /**
     * 获取会议城市列表
     */
    public static void getMeetingRegion(HttpCallBack<StringListBean> back) {
        // No parameters; the meeting cities come back as a StringListBean of names.
        HttpHelper.executeGet(StringListBean.class, URL_MEETING_REGION, back);
    }

    /**
     * 会议广告列表
     */
    public static void getMeetingBanner(HttpCallBack<BannerListBean> back) {
        // No parameters; the meeting banners are read as a BannerListBean.
        HttpHelper.executeGet(BannerListBean.class, URL_MEETING_BANNER, back);
    }


    /**
     * 获取会议时间月份
     */
    public static void getMeetingTime(HttpCallBack<StringListBean> back) {
        // No parameters; the months that have meetings, per the doc, come back as strings.
        HttpHelper.executeGet(StringListBean.class, URL_MEETING_TIME, back);
    }

    /**
     * 最热会议录
     *
     * @param startTime 最新获取时间
     * @param page      页数
     * @param num       条数
     * @param back      返回
     */
    public static void getHotMeetings(String startTime, int page, int num, HttpCallBack<MyMeetingListBean> back) {
        // Pages through hot meetings; the reply is a MyMeetingListBean rather than the
        // MeetingListBean used by the plain list.
        RequestParams params = new RequestParams();
        params.put("start", startTime);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MyMeetingListBean.class, URL_MEETING_HOT, params, back);
    }


    /**
     * 搜索会议录
     *
     * @param keyWords 关键字
     * @param back     返回
     */
    public static void searchMeetings(String keyWords, HttpCallBack<MeetingListBean> back) {
        // The keyword is sent under the title field to the meeting search path.
        RequestParams params = new RequestParams();
        params.put("title", keyWords);
        HttpHelper.executeGet(MeetingListBean.class, URL_MEETING_SEARCH, params, back);
    }

    /**
     * 会议录列表
     *
     * @param startTime 最新获取时间
     * @param page      页数
     * @param num       条数
     * @param back      返回
     */
    public static void getMeetings(String startTime, int page, int num, HttpCallBack<MeetingListBean> back) {
        // Pages through all meetings with start, page and num.
        RequestParams params = new RequestParams();
        params.put("start", startTime);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MeetingListBean.class, URL_MEETINGS, params, back);
    }


    /**
     * 获取我的提问
     *
     * @param start 最新获取时间
     * @param page  页数
     * @param num   条数
     * @param back  返回
     */
    public static void getMyQuestions(String start, int page, int num, HttpCallBack<MyQuestionListBean> back) {
        // Pages through the caller's own questions with start, page and num.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MyQuestionListBean.class, URL_MY_QUESTION, params, back);
    }

    /**
     * 获取版本管理信息
     *
     * @param back 返回
     */
    public static void getVersion(HttpCallBack<VersionBean> back) {
        // No parameters; version information comes back as a VersionBean.
        HttpHelper.executeGet(VersionBean.class, URL_VERSION, back);
    }


    /**
     * 我的收藏- 课程
     *
     * @param startTime 最新获取时间
     * @param page      页数
     * @param num       条数
     */
    public static void getMyCourse(String startTime, int page, int num, HttpCallBack<MyCourseListBean> back) {
        // Pages through collected courses with start, page and num.
        RequestParams params = new RequestParams();
        params.put("start", startTime);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MyCourseListBean.class, URL_MY_COURSE, params, back);
    }

    /**
     * 我的发布- 病例库列表
     *
     * @param time 最新获取时间
     */
    public static void getMyIllnessCase(String time, int page, int num, HttpCallBack<BaseCaseListBean> back) {
        // Pages through the caller's published case-library entries, with the same
        // BaseCaseListBean as the public case-library list.
        RequestParams params = new RequestParams();
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(BaseCaseListBean.class, URL_MY_CASE_LIBRARY, params, back);
    }

    /**
     * 我的收藏- 经典病例
     *
     * @param time   最新获取时间
     * @param page   页数
     * @param num    条数
     * @param back 返回
     */
    public static void getMyCollectCase(String time, int page, int num, HttpCallBack<MyCaseListBean> back) {
        // Pages through collected classic cases; the reply is a MyCaseListBean.
        RequestParams params = new RequestParams();
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MyCaseListBean.class, URL_MY_CASE, params, back);
    }

    /**
     * 我的收藏- 文章
     *
     * @param time   最新获取时间
     * @param page   页数
     * @param num    条数
     * @param back 返回
     */
    public static void getMyColloctArticle(String time, int page, int num, HttpCallBack<MyArticleListBean> back) {
        // Pages through collected articles; the reply shares MyArticleListBean with the
        // hot-article list.
        RequestParams params = new RequestParams();
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MyArticleListBean.class, URL_MY_ARTICLE, params, back);
    }

    /**
     * 我的收藏 -- 会议录
     *
     * @param time   最新获取时间
     * @param page   页数
     * @param num    条数
     * @param back 返回
     */
    public static void getMyColloctMeeting(String time, int page, int num, HttpCallBack<MyMeetingListBean> back) {
        // Pages through collected meetings; the reply shares MyMeetingListBean with the
        // hot-meeting list.
        RequestParams params = new RequestParams();
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MyMeetingListBean.class, URL_MY_METTING, params, back);
    }


    /**
     * 取消收藏
     *
     * @param ids  文章id数组
     * @param back 返回
     */
    public static void articleCancelCollect(String[] ids, HttpCallBack<DefaultBooleanBean> back) {
        // Batch form: all article ids in the array are cancelled in one request.
        RequestParams params = new RequestParams();
        params.put("ids", ids);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_CANCEL_COLLECT, params, back);
    }


    /**
     * 文章详情/收藏
     *
     * @param id 文章id
     */
    public static void articleCollect(String id, HttpCallBack<DefaultBooleanBean> back) {
        // Collects one article per call; undoing goes through articleCancelCollect.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_COLLECT, params, back);
    }

    /**
     * 文章详情
     *
     * @param id   文章id
     * @param back 返回
     */
    public static void articleDetails(String id, HttpCallBack<ArticleBean> back) {
        // Unlike course and meeting details, the article id goes as an id field on article/view,
        // not in the path.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.executeGet(ArticleBean.class, URL_ARTICLE_DETAILS, params, back);
    }

    /**
     * 阅读文章
     *
     * @param id   文章id
     * @param back 返回
     */
    public static void readArticle(String id, HttpCallBack<DefaultBooleanBean> back) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Posts the article id to the read path to record a read.
        HttpHelper.executePost(DefaultBooleanBean.class, URL_READ_ARTICLE, params, back);
    }

    /**
     * 文章首页广告
     */
    public static void getHomeBanner(HttpCallBack<BannerListBean> back) {
        // No parameters; the home banners are read as a BannerListBean.
        HttpHelper.executeGet(BannerListBean.class, URL_HOME_BANNER, back);
    }

    /**
     * 获取文章列表
     *
     * @param type     类型
     * @param time     最新获取时间
     * @param page     页数
     * @param num      条数
     */
    public static void getArticles(int type, String time, int page, int num, HttpCallBack<ArticleListBean> back) {
        // This overload always sends type, start, page and num; use the overload with a key to
        // filter by title.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(ArticleListBean.class, URL_ARTICLES, params, back);
    }

    /**
     * 获取文章列表
     *
     * @param type     类型
     * @param key      标题关键字，可为空
     * @param time     最新获取时间
     * @param page     页数
     * @param num      条数
     * @param back     返回
     */
    public static void getArticles(int type, String key, String time, int page, int num, HttpCallBack<ArticleListBean> back) {
        RequestParams params = new RequestParams();
        params.put("type", type);

        // Only null leaves the title field out; an empty string is still sent as an empty title.
        if (key != null) {
            params.put("title", key);
        }
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(ArticleListBean.class, URL_ARTICLES, params, back);
    }

    /**
     * 获取Articles分类
     *
     * @param back 返回
     */
    public static void getArticlesCate(HttpCallBack<ArticleListBean> back) {
        // Empty params; the categories come back in an ArticleListBean, the same bean as the
        // article lists.
        RequestParams params = new RequestParams();
        HttpHelper.executeGet(ArticleListBean.class, ARTICLES_CATEGORY, params, back);
    }


    /**
     * 获取Articles列表
     *
     * @param type       类型
     * @param categoryId 分类id
     * @param time       最新获取时间
     * @param page       页数
     * @param num        条数
     * @param back       返回
     */
    public static void getArticles2(int type, String categoryId, String time, int page, int num, HttpCallBack<ArticleListBean> back) {
        // Adds category_id to the same list endpoint as getArticles, so filtering by category
        // keeps the same result shape.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("start", time);
        params.put("page", page);
        params.put("num", num);
        params.put("category_id", categoryId);
        HttpHelper.executeGet(ArticleListBean.class, URL_ARTICLES, params, back);
    }


    /**
     * 热词接口
     *
     * @param back 返回
     */
    public static void getHotKey(HttpCallBack<HotKeyListBean> back) {
        // No parameters; the hot search words come back as a HotKeyListBean.
        HttpHelper.executeGet(HotKeyListBean.class, ARTICLE_HOTKEY, back);
    }


    /**
     * 搜索文章
     *
     * @param keyWords 关键字
     * @param back     返回
     */
    public static void searchArticles(String keyWords, HttpCallBack<ArticleListBean> back) {
        // The keyword is sent under the title field to the article search path.
        RequestParams params = new RequestParams();
        params.put("title", keyWords);
        HttpHelper.executeGet(ArticleListBean.class, URL_ARTICLE_SEARCH, params, back);
    }


    /**
     * 热门文章
     *
     * @param startTime 最新获取时间
     * @param page      页数
     * @param num       条数
     * @param back      返回
     */
    public static void getHotArticles(String startTime, int page, int num, HttpCallBack<MyArticleListBean> back) {
        // Pages through hot articles with start, page and num.
        RequestParams params = new RequestParams();
        params.put("start", startTime);
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(MyArticleListBean.class, URL_ARTICLE_HOT, params, back);
    }

    /**
     * 获取省列表
     */
    public static void getProvince(HttpCallBack<RegionListBean> back) {
        // No parameters; the province list is the top of the name-based province, city and region
        // chain.
        HttpHelper.executeGet(RegionListBean.class, URL_PROVINCE, back);
    }

    /**
     * 获取城市
     *
     * @param name  省名
     * @param back  返回
     */
    public static void getCity(String name, HttpCallBack<RegionListBean> back) {
        // Cities are looked up by the province's name under the province field, not by an id.
        RequestParams params = new RequestParams();
        params.put("province", name);
        HttpHelper.executeGet(RegionListBean.class, URL_CITY, params, back);
    }

    /**
     * 获取区县列表
     *
     * @param name  城市名
     * @param back  返回
     */
    public static void getRegion(String name, HttpCallBack<RegionListBean> back) {
        // Regions are looked up by the city's name under the city field.
        RequestParams params = new RequestParams();
        params.put("city", name);
        HttpHelper.executeGet(RegionListBean.class, URL_REGION, params, back);
    }


    /**
     * 协议内容
     *
     * @param back 返回
     */
    public static void getProtocol(HttpCallBack<DefaultStringBean> back) {
        // No parameters; the agreement text comes back as a string bean.
        HttpHelper.executeGet(DefaultStringBean.class, USER_AGREEMINT, back);
    }

    /**
     * 同意协议
     *
     * @param back 返回
     */
    public static void agreeProtocol(HttpCallBack<DefaultBooleanBean> back) {
        // Posts with no parameters, using the three-argument executePost.
        HttpHelper.executePost(DefaultBooleanBean.class, USER_AGREEMINT_AGREE, back);
    }

    /**
     * 体验设备申请
     *
     * @param name            名字
     * @param hospital        医院
     * @param department      科室
     * @param devicesInfo     设备信息
     * @param manufactureInfo 厂家信息
     * @param email           邮件
     * @param titleCareer     职称
     * @param mobile          手机号
     * @param provice         省
     * @param city            市
     * @param region          区
     * @param address         地址
     * @param back          返回
     */
    public static void apply(String name, String hospital, String department, String devicesInfo,
                             String manufactureInfo, String email, String titleCareer, String mobile, String provice, String city,
                             String region, String address, int gender, String idCard, String job, HttpCallBack<DefaultBooleanBean> back) {
        // Several server field names differ from the parameters: devicesInfo goes as
        // device_number, manufactureInfo as manufacturer, titleCareer as professional_title and
        // provice as province.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("hospital", hospital);
        params.put("department", department);
        params.put("device_number", devicesInfo);
        params.put("manufacturer", manufactureInfo);
        params.put("email", email);
        params.put("professional_title", titleCareer);
        params.put("mobile", mobile);
        params.put("province", provice);
        params.put("city", city);
        params.put("region", region);
        params.put("address", address);
        // gender: 0 女, 1 男.
        params.put("gender", gender);
        // idCard and job follow gender in the same form post, with idCard under id_card.
        params.put("id_card", idCard);
        params.put("job", job);
        HttpHelper.executePost(DefaultBooleanBean.class, USER_APPLY, params, back);
    }


    /**
     * 个人中心修改资料
     *
     * @param nickname  昵称
     * @param avatarImg 头像
     * @param genderInt 性别
     * @param birthday  生日
     */
    public static void updateUser(String nickname, String avatarImg, String gender,
                                  int genderInt, String birthday, HttpCallBack<UserBean> back) {
        // Gender is sent as the integer genderInt; nickname, avatar and birthday go as strings.
        RequestParams params = new RequestParams();
        params.put("nickname", nickname);
        params.put("avatar", avatarImg);
        params.put("gender", genderInt);
        params.put("birthday", birthday);
        HttpHelper.executePost(UserBean.class, USER_MODIFIED, params, back);
    }


    /**
     * 修改推送ID
     *
     * @param cid  推送ID
     */
    public static void updateUserCid(String cid, HttpCallBack<UserBean> back) {
        RequestParams params = new RequestParams();
        // cid is always sent; at most one maker-specific offline push id is added after it.
        params.put("cid", cid);
        // Build.MANUFACTURER is compared ignoring case, so any casing the device reports matches;
        // the offline push id from UserConfig then goes under a field specific to that maker.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            params.put("huawei_push_id", UserConfig.getPushOfflineId());
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            params.put("mi_push_id", UserConfig.getPushOfflineId());
        }
        // Reuses the endpoint updateUser posts to, sending only the push fields.
        HttpHelper.executePost(UserBean.class, USER_MODIFIED, params, back);
    }


    /**
     * 找回密码
     *
     * @param account    手机号
     * @param verifyCode 验证码
     * @param newPwd     新密码
     * @param back     返回
     */
    public static void resetPwd(String account, String verifyCode, String newPwd, HttpCallBack<UserInfoBean> back) {
        // account is sent as mobile, verifyCode as code and newPwd as password; the reply is a
        // UserInfoBean.
        RequestParams params = new RequestParams();
        params.put("mobile", account);
        params.put("code", verifyCode);
        params.put("password", newPwd);
        HttpHelper.executePost(UserInfoBean.class, USER_RESETPWD, params, back);
    }


    /**
     * 获取用户信息
     *
     * @param back 返回
     */
    public static void getUserInfo(HttpCallBack<UserBean> back) {
        // Sends no userId field, in contrast with the overload below that names a user.
        HttpHelper.executeGet(UserBean.class, URL_USER_INFO, back);
    }

    /**
     * 获取指定用户的信息
     *
     * @param userId id
     * @param back 返回
     */
    public static void getUserInfo(String userId, HttpCallBack<UserBean> back) {
        RequestParams params = new RequestParams();
        // The field is the camel-case userId, unlike the snake_case names used in the other calls.
        params.put("userId", userId);
        HttpHelper.executeGet(UserBean.class, URL_USER_INFO, params, back);
    }


    /**
     * 修改手机号
     *
     * @param account 账号
     * @param code    验证码
     * @param back  返回
     */
    public static void bind(String account, String code, HttpCallBack<UserBean> back) {
        // The phone form of bind: account goes under mobile with its verification code.
        RequestParams params = new RequestParams();
        params.put("mobile", account);
        params.put("code", code);
        HttpHelper.executePost(UserBean.class, URL_AUTH_BIND, params, back);
    }

    /**
     * 短信验证码
     *
     * @param account 账号
     * @param type    类型
     * @param back  返回
     */
    public static void getCode(String account, int type, HttpCallBack<DefaultStringBean> back) {
        // type is sent alongside the mobile number; the reply is a string bean.
        RequestParams params = new RequestParams();
        params.put("mobile", account);
        params.put("type", type);
        HttpHelper.executePost(DefaultStringBean.class, USER_SMS_CODE, params, back);
    }

    /**
     * 登陆第三方
     *
     * @param type 类型
     * @param id   第三方id
     * @param name 　第三方昵称
     * @param back 返回
     */
    public static void login(int type, String id, String name, String token,
                             String password, String memo, String headUrl, String gender, HttpCallBack<UserInfoBean> back) {
        // type picks the third-party platform; memo is sent under other and headUrl under avatar,
        // and gender here is a string.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("external_uid", id);
        params.put("external_name", name);
        params.put("token", token);
        params.put("password", password);
        params.put("other", memo);
        params.put("avatar", headUrl);
        params.put("gender", gender);

        HttpHelper.executePost(UserInfoBean.class, AUTH_LOGIN, params, back);
    }

    /**
     * 登陆
     *
     * @param account  账号
     * @param password 密码
     * @param type      类型
     * @param back     返回
     */
    public static void login(String account, String password, int type, String idCard,
                             HttpCallBack<UserInfoBean> back) {
        // The idCard argument travels under other, the same field the third-party login uses for
        // memo.
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", password);
        params.put("type", type);
        params.put("other", idCard);
        HttpHelper.executePost(UserInfoBean.class, URL_LOGIN, params, back);
    }

    /**
     * 绑定第三方
     *
     * @param type       类型
     * @param thirdUid   id
     * @param name       昵称
     * @param headUrl    头像
     * @param back     返回
     */
    public static void bind(int type, String thirdUid, String name, String token,
                            String thirdData, String headUrl, String isTake, HttpCallBack<UserBean> back) {
        // The third-party form of bind posts type, external_uid, external_name and token, with
        // thirdData under other.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("external_uid", thirdUid);
        params.put("external_name", name);
        params.put("token", token);
        params.put("other", thirdData);
        HttpHelper.executePost(UserBean.class, URL_AUTH_BIND, params, back);
    }

    /**
     * 启动页
     */
    public static void getStart(HttpCallBack<BannerListBean> back) {
        // No parameters; the start-page content is read as a BannerListBean.
        HttpHelper.executeGet(BannerListBean.class, SYSTEM_START, back);
    }

    /**
     * 用户推送数据统计
     *
     * @param userId 用户id
     */
    public static void link(String userId, int type, HttpCallBack<DefaultStringBean> back) {
        // Posts user_id and an int type for push statistics.
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("type", type);
        HttpHelper.executePost(DefaultStringBean.class, URL_USER_LINK, params, back);
    }


    /**
     * 获取上传签名
     */
    public static void getUploadSign(HttpCallBack<DefaultStringBean> back) {
        // No parameters; the upload signature comes back as a string bean.
        HttpHelper.executeGet(DefaultStringBean.class, URL_USER_SIGN, back);
    }

    /**
     * 设置房间状态
     * 中断
     * type:-1
     * 开始
     * type:1
     * 结束
     * type:0
     */
    public static void sendStatus(int type, int roomId, HttpCallBack<DefaultBooleanBean> back) {
        // type -1 interrupts, 1 starts and 0 ends, per the doc; roomId is sent as an int.
        RequestParams params = new RequestParams();
        params.put("room_id", roomId);
        params.put("type", type);
        HttpHelper.executePost(DefaultBooleanBean.class, URL_EXPERT_BUSY, params, back);
    }

    /**
     * 再次提醒
     *
     * @param doctorId 医生id
     * @param back   返回
     */
    public static void sendMsg(String doctorId, HttpCallBack<DefaultStringBean> back) {
        // Posts doctor_id to send a reminder to that doctor.
        RequestParams params = new RequestParams();
        params.put("doctor_id", doctorId);
        HttpHelper.executePost(DefaultStringBean.class, USER_REMIND, params, back);
    }

    /**
     * 获取咨询问题
     */
    public static void getConsultationQuestion(HttpCallBack<InputListBean> back) {
        // No parameters; the consultation questions come back as an InputListBean.
        HttpHelper.executeGet(InputListBean.class, EXPERT_SUPPORT_QUESTION, back);
    }


    /**
     * 提交案例
     *
     * @param answers  答案
     * @param expertId 专家id
     * @param leadUrl  视频
     * @param bodyUrl  图片
     * @param back   返回
     */
    public static void submitCase(List<InputBean> answers, String expertId, String leadUrl, String
            bodyUrl, HttpCallBack<InputListBean> back) {
        // answers and bodyUrl must not be null, since size() and equals are called on them;
        // expertId and leadUrl are put as given.
        RequestParams params = new RequestParams();
        params.put("expert_id", expertId);
        // Each answer becomes two bracket-indexed keys: two answers give answer[0][question_id],
        // answer[0][answer], answer[1][question_id] and answer[1][answer].
        for (int i = 0; i < answers.size(); i++) {
            params.put("answer[" + i + "][question_id]", answers.get(i).getQuestion_id());
            params.put("answer[" + i + "][answer]", answers.get(i).getAnswer());
        }
        params.put("video", leadUrl);
        // An empty bodyUrl leaves images out entirely rather than sending an empty value.
        if (!bodyUrl.equals("")) {
            params.put("images", bodyUrl);
        }
        HttpHelper.executePost(InputListBean.class, EXPERT_SUPPORT_USER_CASE, params, back);

    }

    /**
     * 获取案例列表
     *
     * @param page 页数
     * @param num  条数
     * @param back 返回
     */
    public static void getUserCaseList(int page, int num, HttpCallBack<AreaListBean> back) {
        // No start field is sent.
        RequestParams params = new RequestParams();
        // Paged with page and num only.
        params.put("page", page);
        params.put("num", num);
        HttpHelper.executeGet(AreaListBean.class, EXPERT_SUPPORT_USER_CASE_LIST, params, back);
    }

    /**
     * 获取案例详情
     *
     * @param caseId 案例id
     * @param back   返回
     */
    public static void getCaseDetails(String caseId, HttpCallBack<ConsultationInfoBean> back) {
        RequestParams params = new RequestParams();
        // The case id goes under user_case_id.
        params.put("user_case_id", caseId);
        HttpHelper.executeGet(ConsultationInfoBean.class, EXPERT_SUPPORT_USER_CASE_DETAIL, params, back);
    }


    /**
     * 提交诊断
     *
     * @param caseId 案例id
     * @param result 结果
     * @param back 返回
     */
    public static void dealConsultation(String caseId, int result, HttpCallBack<DefaultStringBean> back) {
        RequestParams params = new RequestParams();
        // The result is sent as type, alongside the case id under user_case_id.
        params.put("user_case_id", caseId);
        params.put("type", result);
        HttpHelper.executePost(DefaultStringBean.class, EXPERT_SUPPORT_DEAL, params, back);
    }

    /**
     * 查看是否提交过案例
     *
     * @param expertId id
     * @param back   返回
     */
    public static void isFilledCase(String expertId, HttpCallBack<DefaultIntBean> back) {
        RequestParams params = new RequestParams();
        // The reply is an int bean telling whether a case was filed for this expert.
        params.put("expert_id", expertId);
        HttpHelper.executeGet(DefaultIntBean.class, EXPERT_SUPPORT_IS_FILLED, params, back);
    }


    /**
     * 获取需要提示的资料详情
     *
     * @param userId id
     */
    public static void getTipCase(String userId, HttpCallBack<ConsultationInfoBean> back) {
        RequestParams params = new RequestParams();
        // Sends user_id and reads the reply as a ConsultationInfoBean, the same bean as
        // getCaseDetails.
        params.put("user_id", userId);
        HttpHelper.executeGet(ConsultationInfoBean.class, EXPERT_SUPPORT_NEED_HINT, params, back);
    }


    /**
     * 标记已经提示过该资料
     *
     * @param caseId id
     */
    public static void alreadyTipCase(String caseId, HttpCallBack<DefaultIntBean> back) {
        RequestParams params = new RequestParams();
        // Posts case_id and reads the reply as an int bean.
        params.put("case_id", caseId);
        HttpHelper.executePost(DefaultIntBean.class, EXPERT_SUPPORT_HINT, params, back);
    }


    /**
     * 获取通知列表
     *
     * @param page 页数
     */
    public static void showNoticeList(int page, HttpCallBack<MessageListBean> back) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        // Only page comes from the caller; num is fixed at 10.
        params.put("num", 10);
        HttpHelper.executeGet(MessageListBean.class, USER_NOTICE_LIST, params, back);
    }


    /**
     * 云课堂详情
     *
     * @param id id
     */
    public static void showClassInfo(String id, HttpCallBack<CourseBean> back) {
        RequestParams params = new RequestParams();
        // The class id goes as an id field on course/details, not in the path.
        params.put("id", id);
        HttpHelper.executeGet(CourseBean.class, URL_CLOUD_CLASS_INFO, params, back);
    }

    /**
     * 查看经典详情
     */
    public static void showClassicalCaseInfo(String id, HttpCallBack<CaseBean> back) {
        // Requests the same cases/ path as getClassicalCaseDetails but passes null in place of a
        // RequestParams, so no id field is built here.
        HttpHelper.executeGet(CaseBean.class, URL_CLASSICAL_CASE_DETAILS + id, null, back);
    }

    /**
     * 查看工具资料
     *
     * @param id id
     * @param back 返回
     */
    public static void showToolInfo(String id, HttpCallBack<ToolBean> back) {
        RequestParams params = new RequestParams();
        // The tool id goes as an id field on the medical-tools detail path.
        params.put("id", id);
        HttpHelper.executeGet(ToolBean.class, URL_MEDICINE_DETAILS, params, back);
    }

    /**
     * 视频会议详情
     *
     * @param id id
     * @param back 返回
     */
    public static void showMeetingDetail(String id, HttpCallBack<VideoMeetingBean> back) {
        RequestParams params = new RequestParams();
        // The id is sent under video_meeting_id on the course/ path.
        params.put("video_meeting_id", id);
        HttpHelper.executeGet(VideoMeetingBean.class, URL_MEETING_DETAIL, params, back);
    }

    /**
     * 获取推广码链接
     */
    public static void showSalesShareUrl(HttpCallBack<DefaultStringBean> back) {
        // No parameters; the share link comes back as a string bean.
        HttpHelper.executeGet(DefaultStringBean.class, URL_SHARE_URL, back);
    }

    /**
     * 游客注册
     */
    public static void onGuestRegister(String mobile, String idCard, String code, String pwd,
                                       HttpCallBack<UserInfoBean> back) {
        RequestParams params = new RequestParams();
        // Posts mobile, id_card, code and password; the new account comes back as a UserInfoBean,
        // the same bean the login calls return.
        params.put("mobile", mobile);
        params.put("id_card", idCard);
        params.put("code", code);
        params.put("password", pwd);
        HttpHelper.executePost(UserInfoBean.class, URL_GUEST_REGISTER_URL, params, back);
    }
}
