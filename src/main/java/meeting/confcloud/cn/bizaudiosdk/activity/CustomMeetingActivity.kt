/*
 * Runs the in-meeting screen on top of the SDK's MeetingActivity and turns meeting and live-stream
 * callbacks into changes to its own buttons, spinner and snackbar. onCreate registers the activity
 * as an InMeetingService listener and wires the buttons. onResume refreshes the live button and
 * starts a one-second poll on the shared Handler. Host changes trigger the binding check, the
 * optional remaining-time countdown and a name change. getwebinarData fills streamUrl, streamKey,
 * liveUrl and isPushVideoSteam, which liveStreamStart later hands to the live-stream controller.
 * RxJava delivers network results on the main thread, so every view and field update happens
 * there.
 */
package meeting.confcloud.cn.bizaudiosdk.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date

import meeting.confcloud.cn.bizaudiosdk.AudienceActivity
import meeting.confcloud.cn.bizaudiosdk.AudioServers
import meeting.confcloud.cn.bizaudiosdk.BizInMeetingLiveStreamListener
import meeting.confcloud.cn.bizaudiosdk.BizVideoService
import meeting.confcloud.cn.bizaudiosdk.MD5Tool
import meeting.confcloud.cn.bizaudiosdk.PropertiesTools
import meeting.confcloud.cn.bizaudiosdk.R
import meeting.confcloud.cn.bizaudiosdk.bean.CheckMuduBindingEntity
import meeting.confcloud.cn.bizaudiosdk.bean.WebinarBean
import meeting.confcloud.cn.bizaudiosdk.tools.APITools
import meeting.confcloud.cn.bizaudiosdk.tools.DataUtil
import meeting.confcloud.cn.bizaudiosdk.tools.SharedPreferencesTools
import meeting.confcloud.cn.bizaudiosdk.webservice.APIService
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.ConfRemainedTimeEntity

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import us.zoom.androidlib.util.StringUtil
import us.zoom.sdk.InMeetingAudioController
import us.zoom.sdk.InMeetingChatMessage
import us.zoom.sdk.InMeetingEventHandler
import us.zoom.sdk.InMeetingLiveStreamController
import us.zoom.sdk.InMeetingService
import us.zoom.sdk.InMeetingServiceListener
import us.zoom.sdk.MeetingActivity
import us.zoom.sdk.MobileRTCSDKError
import us.zoom.sdk.ZoomSDK

/**
 * Also implements BizInMeetingLiveStreamListener so that updateLiveButton can register it with
 * BizVideoService and receive onLiveStreamStatusChange.
 */
class CustomMeetingActivity : MeetingActivity, InMeetingServiceListener, BizInMeetingLiveStreamListener {
    constructor()

    /**
     * mTag is used for general logs and is also read back by the Parcel constructor; mTag2 is used
     * only for live-stream start results.
     */
    var mTag = "CustomMeetingActivity"
    var mTag2 = "CustomMeetingActivityRobin"

    /**
     * Assigned in onCreate before the listener is added, so any callback or click handler that
     * reads it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var inMeetingService: InMeetingService

    lateinit var buttonAudience: TextView

    lateinit var buttonComment: TextView

    lateinit var tv_chatmesage: TextView

    lateinit var tv_lockMeeting: TextView


    lateinit var tv_nolockMeeting: TextView

    /**
     * These three are overwritten only by non-empty values from getwebinarData, so an empty field
     * in a later response keeps the previous value; liveStreamStatus passes them unchanged to the
     * controller.
     */
    private var streamUrl: String = ""
    private var streamKey: String = ""
    private var liveUrl: String = ""


    lateinit var zoomSDK: ZoomSDK

    lateinit var buttonStartLiveStream: TextView

    lateinit var tv_livestream: TextView

    lateinit var tv_livestreamStop: TextView


    lateinit var progressBar2: ProgressBar

    lateinit var linearLayoutLiveStream: LinearLayout
    /**
     * The JVM setter generated for this property is named setLayout instead of setLayout_2.
     */
    @set:JvmName("setLayout")
    lateinit var layout_2: ConstraintLayout

    /**
     * Set only when a checkMudubinding response has status 100. It chooses the 8 s or 2 s start
     * timeout and, together with host status, whether the comment and audience buttons are shown.
     */
    internal var isMuDuBinding: Boolean = false

    /**
     * Created during construction on the main thread, so the poll, the start timeout and the
     * countdown runnables all run on the main looper and may touch views directly.
     */
    private val handler = Handler()
    override fun onMeetingUserLeave(userList: MutableList<Long>?) {
        // The !! throws a NullPointerException if the SDK passes a null list.
        Log.d(mTag, "MutableList<Long>.size=" + userList!!.size)
    }

    override fun onMeetingNeedPasswordOrDisplayName(needPassword: Boolean, needDisplayName: Boolean, eventHandler: InMeetingEventHandler?) {
        Log.d(mTag, "onMeetingNeedPasswordOrDisplayName needPassword=" + needPassword + " needDisplayName=" + needDisplayName)
    }

    /**
     * Fields are read in a fixed order, which must match the order the writer used; any mismatch
     * shifts every later value. Called only from CREATOR.createFromParcel.
     */
    constructor(parcel: Parcel) : this() {
        mTag = parcel.readString()
        execessTiem = parcel.readInt()
        countdown = parcel.readLong()
        isMuDuBinding = parcel.readByte() != 0.toByte()
        isPushVideoSteam = parcel.readInt()
        streamUrl = parcel.readString()
        streamKey = parcel.readString()
        liveUrl = parcel.readString()
    }

    /**
     * MeetingActivity inflates this layout, so it must contain every id that inivView looks up.
     */
    override fun getLayout(): Int {
        return R.layout.activity_my_meeting
    }

    /**
     * The SDK service is stored before addListener and inivView because callbacks and click
     * handlers read it. inivView must finish before onResume reads linearLayoutLiveStream.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mZoomSDK = ZoomSDK.getInstance()
        zoomSDK = mZoomSDK
        inMeetingService = mZoomSDK.getInMeetingService()
        inMeetingService.addListener(this)
        inivView()
        Log.d(mTag, "isMeetingConnected=" + isMeetingConnected)
    }

    override fun onResume() {
        super.onResume()

        Log.i(mTag, "linearLayoutLiveStream visible==" + (linearLayoutLiveStream.getVisibility() == View.VISIBLE))
        // The live button is refreshed first, then start() restarts the one-second visibility
        // poll.
        updateLiveButton()
        start()
    }

    private fun changeName() {
        Log.i(mTag, "changeName SharedPreferencesTools.getMyString(this, \"UNAME\")==" + SharedPreferencesTools.getMyString(this, "UNAME") + "--------inMeetingService.myUserID=" + inMeetingService.myUserID)
        Log.d(mTag, "changeName isMeetingConnected=" + isMeetingConnected)
        Log.d(mTag, "changeName=inMeetingService.isMeetingHost=" + inMeetingService.isMeetingHost)
        // A rename happens only when a stored UNAME exists and this user is host. Clearing the
        // value afterwards stops the repeated calls from onUserVideoStatusChanged from renaming
        // again. For a non-host the value stays stored, so it applies after a later host change.
        if (!TextUtils.isEmpty(SharedPreferencesTools.getMyString(this, "UNAME"))) {
            if (inMeetingService.isMeetingHost) {
                val uname = SharedPreferencesTools.getMyString(this, "UNAME")
                inMeetingService.changeName(uname, inMeetingService.myUserID)
                SharedPreferencesTools.putMyString(this, "UNAME", "")
            }
        }
    }

    //region 初始化组件
    fun inivView() {
        //主布局
        layout_2 = findViewById<ConstraintLayout>(R.id.my_meeting_activity_layout)
        //听众列表
        buttonAudience = findViewById<TextView>(R.id.buttonAudience)
        //常见问题
        buttonComment = findViewById<TextView>(R.id.buttonComment)
        //聊天信息
        tv_chatmesage = findViewById<TextView>(R.id.tv_chatmesage)
        //锁定会议
        tv_lockMeeting = findViewById<TextView>(R.id.tv_lockMeeting)
        //解锁会议
        tv_nolockMeeting = findViewById<TextView>(R.id.tv_nolockMeeting)
//        转圈等待
        progressBar2 = findViewById<ProgressBar>(R.id.progressBar2)
//        直播布局
        linearLayoutLiveStream = findViewById<LinearLayout>(R.id.panelLiveStream)
//        开始直播
        buttonStartLiveStream = findViewById<TextView>(R.id.buttonStartLiveStream)
//        获取推流地址
        tv_livestream = findViewById<TextView>(R.id.tv_livestream)

        tv_livestreamStop = findViewById<TextView>(R.id.tv_livestreamStop)
        buttonAudience.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val audienceIntent =
                    Intent(this@CustomMeetingActivity, AudienceActivity::class.java)
                // The meeting number goes to the next screen as a string under the "MeetingNo"
                // extra.
                audienceIntent.putExtra("MeetingNo", getMeetingNo())
                startActivity(audienceIntent)
            }
        })
        buttonComment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val commentIntent = Intent(this@CustomMeetingActivity, CommentActivity::class.java)
                commentIntent.putExtra("MeetingNo", getMeetingNo())
                startActivity(commentIntent)
            }
        })
        buttonStartLiveStream.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                liveStreamStart()
            }
        })

        tv_livestream.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent2activity4LiveStream = Intent()
                intent2activity4LiveStream.setClass(
                    this@CustomMeetingActivity,
                    LiveStreamActivity::class.java
                )
                startActivity(intent2activity4LiveStream)
            }
        })

        tv_chatmesage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent2activity4ChatMessage = Intent()
                intent2activity4ChatMessage.setClass(
                    this@CustomMeetingActivity,
                    ChatMessageActivity::class.java
                )
                startActivity(intent2activity4ChatMessage)
            }
        })

        tv_lockMeeting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Locking is delegated to AudioServers; this screen updates no view here.
                AudioServers.getInstance(this@CustomMeetingActivity).setLockMeeting(true)
            }
        })

        tv_nolockMeeting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AudioServers.getInstance(this@CustomMeetingActivity).setLockMeeting(false)

            }
        })
        tv_livestreamStop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only three result codes produce a toast; any other code from stopLiveStream is
                // silently ignored.
                val mobileRTCSDKError =
                    BizVideoService.getInstance(this@CustomMeetingActivity).stopLiveStream()
                if (mobileRTCSDKError === MobileRTCSDKError.SDKERR_SUCCESS) {
                    Toast.makeText(this@CustomMeetingActivity, "推流停止", Toast.LENGTH_SHORT).show()
                } else if (mobileRTCSDKError === MobileRTCSDKError.SDKERR_OTHER_ERROR) {
                    Toast.makeText(this@CustomMeetingActivity, "错误", Toast.LENGTH_SHORT).show()

                } else if (mobileRTCSDKError === MobileRTCSDKError.SDKERR_WRONG_USEAGE) {
                    Toast.makeText(this@CustomMeetingActivity, "SDK错误", Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Built once with empty text and indefinite duration. switchSnackBar fills in the text
        // later, so this must exist before the countdown runnable can fire. The OK action only
        // dismisses it.
        snackbar = Snackbar
            .make(layout_2, "", Snackbar.LENGTH_INDEFINITE)
            .setAction("OK", object : View.OnClickListener {
                override fun onClick(view: View) {
                    snackbar.dismiss()

                }
            })
    }

    //endregion
    private fun liveStreamStart() {
        Log.i(mTag, "inMeetingService.myUserID=" + inMeetingService.myUserID)
        Log.i(mTag, "inMeetingService.myUserID=" + inMeetingService.myUserInfo.userId)
        // When the live panel is already visible, this only forwards a click to it. Otherwise it
        // tries to start streaming, disables the button, shows the spinner and schedules the
        // timeout: 8000 ms when isMuDuBinding is true, 2000 ms otherwise. The one-second poll
        // cancels that timeout early once the panel becomes visible.
        if (linearLayoutLiveStream.getVisibility() == View.VISIBLE) {
            linearLayoutLiveStream.performClick()
        } else {
            liveStreamStatus()
            buttonStartLiveStream.setEnabled(false)
            progressBar2.setVisibility(View.VISIBLE)
            if (isMuDuBinding) {
                handler.postDelayed(handlerLiveStreamButtonAndProgressBarRunnable, 8000)
            } else {
                handler.postDelayed(handlerLiveStreamButtonAndProgressBarRunnable, 2000)
            }
        }
    }

    /**
     * A value of 1 means the server supplied push data. It is set only by getwebinarData, and any
     * other value makes liveStreamStatus do nothing.
     */
    private var isPushVideoSteam: Int = 0
    private fun liveStreamStatus() {

        // When the value is not 1, nothing is started, but liveStreamStart still disables the
        // button and shows the spinner until the timeout runs.
        if (isPushVideoSteam == 1) {
            Log.d(mTag, "Thread.currentThread().name=" + Thread.currentThread().name)
            val inMeetingLiveStreamController = inMeetingService.getInMeetingLiveStreamController()
            // The return value only reports whether the request was accepted; the real outcome
            // arrives later through onLiveStreamStatusChange. Only OTHER_ERROR shows a toast, two
            // other codes are only logged, and any remaining code is silent.
            val mobileRTCSDKError =
                inMeetingLiveStreamController.startLiveStreamWithStreamingURL(streamUrl, streamKey, liveUrl)
            if (mobileRTCSDKError === MobileRTCSDKError.SDKERR_OTHER_ERROR) {
                Toast.makeText(this@CustomMeetingActivity, "推流失败请重试", Toast.LENGTH_SHORT).show()
                Log.d(mTag2, "mobileRTCSDKError == MobileRTCSDKError.SDKERR_OTHER_ERROR")
            }
            if (mobileRTCSDKError === MobileRTCSDKError.SDKERR_SUCCESS) {
                Log.d(mTag2, "mobileRTCSDKError == MobileRTCSDKError.SDKERR_SUCCESS")
            }
            if (mobileRTCSDKError === MobileRTCSDKError.SDKERR_SERVICE_FAILED) {
                Log.d(mTag2, "mobileRTCSDKError == MobileRTCSDKError.SDKERR_SERVICE_FAILED")
            }
        }
    }

    lateinit var snackbar: Snackbar

    /**
     * Undoes what liveStreamStart set up: it re-enables the button and hides the spinner. The
     * time-out toast appears only in the binding case. The poll removes this runnable once the
     * panel is visible.
     */
    internal var handlerLiveStreamButtonAndProgressBarRunnable: Runnable = Runnable {
        buttonStartLiveStream.setEnabled(true)
        progressBar2.setVisibility(View.GONE)
        if (isMuDuBinding) {
            Toast.makeText(this@CustomMeetingActivity, R.string.time_out, Toast.LENGTH_SHORT).show()
        }

    }


    //region 查询直播状态
    private val runnableMonitorLiveSteam = object : Runnable {
        // Reposts itself every 1000 ms without condition, so only stop() ends it. That runs from
        // onResume until onDestroy. On each tick a visible panel clears the spinner and cancels
        // the pending start timeout.
        override fun run() {
            Log.e(mTag, "linearLayoutLiveStream visible== " + linearLayoutLiveStream.getVisibility())
            if (linearLayoutLiveStream.getVisibility() == View.VISIBLE) {
                buttonStartLiveStream.setEnabled(true)
                progressBar2.setVisibility(View.GONE)
                handler.removeCallbacks(handlerLiveStreamButtonAndProgressBarRunnable)
            }
            handler.postDelayed(this, 1000)

        }
    }
    //endregion

    override fun onLiveStreamStatusChange(liveStreamStatus: InMeetingLiveStreamController.MobileRTCLiveStreamStatus?) {
        // Start success hides the start button. Failed-or-ended shows it only to the host. Timeout
        // shows it to everyone and toasts only the host. Any other status is ignored.
        if (liveStreamStatus === InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed) {
            Log.d(mTag2, "onLiveStreamStatusChange success Thread.currentThread().name=" + Thread.currentThread().name)
            buttonStartLiveStream.visibility = View.GONE
            if (inMeetingService.isMeetingHost) {
                Toast.makeText(this@CustomMeetingActivity, "Success", Toast.LENGTH_SHORT).show()
            }
        }
        if (liveStreamStatus === InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded) {
            Log.d(mTag, "onLiveStreamStatusChange FailedOrEnded")
            if (inMeetingService.isMeetingHost) {
                buttonStartLiveStream.visibility = View.VISIBLE
            } else {
                buttonStartLiveStream.visibility = View.GONE
            }

        }

        if (liveStreamStatus === InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartTimeout) {
            Log.d(mTag, "onLiveStreamStatusChange Timeout")
            buttonStartLiveStream.visibility = View.VISIBLE
            if (inMeetingService.isMeetingHost) {
                Toast.makeText(this@CustomMeetingActivity, "Timeout", Toast.LENGTH_SHORT).show()
            }

        }
    }


    //region 查询剩余时间
    var execessTiem = 0
    /**
     * Remaining seconds read by the countdown runnable. execessTiem holds the server's extra
     * seconds until the first reminder consumes them.
     */
    var countdown = 0L
    public fun confRemaindTimeFromWebservice() {
        // Host status is sent as the string "true" or "false". Errors are swallowed and a non-100
        // status schedules nothing, so in either case no reminder ever appears. Each call posts
        // its own runnable on the shared handler.
        APITools.getApiService(this)
            .getConfRemaindTime(getMeetingNo(), inMeetingService.isMeetingHost.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ConfRemainedTimeEntity> {
                override fun onNext(confRemaindTimeEntity: ConfRemainedTimeEntity) {
                    Log.d(mTag, confRemaindTimeEntity.toString())
                    if (confRemaindTimeEntity.status == 100) {
                        val countdown = confRemaindTimeEntity.remaind_time.toLong()
                        execessTiem = confRemaindTimeEntity.excess_time.toInt()
                        handler.postDelayed(object : Runnable {
                            // 是否可以显示提醒
                            var flag = 1

                            // flag limits the excess-time branch to one snackbar showing; the
                            // countdown < 2 branch does not check it.
                            override fun run() {
                                val activity = this@CustomMeetingActivity
                                // Example: remaind_time is 300 and excess_time is 60. After 300 s,
                                // countdown becomes 299 and the next run is posted after 359 s.
                                // The snackbar shows with 60 still in execessTiem, then countdown
                                // returns to 299 and execessTiem to 0. Later runs step 298, 297
                                // and so on, each waiting that many seconds. At 1 and at 0 the
                                // snackbar shows again, and the run that finds 0 stops.
                                if (activity.countdown > 0) {
                                    activity.countdown -= 1
                                    Log.d(mTag, "Execution countdown:${activity.countdown}")
                                    if (execessTiem != 0) {
                                        activity.countdown += execessTiem
                                        // Adding and then subtracting execessTiem lengthens only
                                        // this one delay; the stored count itself is unchanged.
                                        handler.postDelayed(this, activity.countdown * 1000)
                                        if (flag == 1) {
                                            switchSnackBar(true)
                                            flag = 0
                                        }
                                        activity.countdown -= execessTiem
                                        execessTiem = 0
                                    } else {
                                        handler.postDelayed(this, activity.countdown * 1000)
                                        if (activity.countdown < 2) {
                                            Log.d(mTag, "Execution countdown < 2:${activity.countdown}")
                                            switchSnackBar(true)
                                            flag = 0
                                        }
                                    }
                                }
                            }
                        }, countdown * 1000)
                        // The local countdown shadows the field, hence the qualified this. The
                        // field is set after posting, but the runnable reads it only when it
                        // fires.
                        this@CustomMeetingActivity.countdown = countdown
                        Log.e(mTag, "countdown:" + this@CustomMeetingActivity.countdown)
                    }
                }

                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    private fun getMeetingNo(): String {
        // Converts the SDK meeting number to a string. This string identifies the meeting in every
        // server request and extra on this screen.
        return "" + inMeetingService.currentMeetingNumber + ""
    }

    //endregion
//region 直播相关
    private fun isLiveStreamMeeting(): Boolean {
        // True when the first live-stream channel has a non-empty URL.
        Log.e(mTag, "isLiveStreamMeeting : " + getLiveStreamURL())
        return !StringUtil.isEmptyOrNull(getLiveStreamURL())
    }

    private fun getLiveStreamURL(): String {
        // Fetches the service from the ZoomSDK singleton rather than the field. Only channel index
        // 0 is read, and an empty string is returned when there are no channels.
        val inMeetingService = ZoomSDK.getInstance().getInMeetingService()
        val inMeetingLiveStreamController = inMeetingService.getInMeetingLiveStreamController()
        val liveStreamChannels = inMeetingLiveStreamController.getLiveStreamChannels()
        if (liveStreamChannels != null && liveStreamChannels.size > 0) {
            val liveStreamChannel = liveStreamChannels.get(0)
            return liveStreamChannel.getLiveStreamUrl()
        }
        return ""
    }

//endregion

    fun switchSnackBar(isSwitch: Boolean) {
        // When BizVideoService returns a non-null but empty prompt, the string resource is
        // formatted with execessTiem, for example 60. Otherwise the returned text is used as it
        // is. Passing false only dismisses the snackbar.
        if (isSwitch) {
            var promptText = BizVideoService.getInstance(this@CustomMeetingActivity).getPromptText(this)
            if (null != promptText && 0 == promptText.length) {
                val format: String = getResources().getString(R.string.toast_end_of_the_meeting_reminding)
                promptText = String.format(format, execessTiem)
                snackbar.setText(promptText)
            } else {
                snackbar.setText(promptText)
            }
            snackbar.show()
        } else {
            snackbar.dismiss()
        }
    }

    public fun updateLiveButton() {
        // Acts only in live-stream meetings. A host registers this activity for stream status and
        // goes on to the support check. A non-host gets the start button hidden, and muDuVisible
        // hides comment and audience because the user is not host. Registration repeats on each
        // onResume and host change.
        if (isLiveStreamMeeting()) {
            if (inMeetingService.isMeetingHost()) {
                BizVideoService.getInstance(this).addBizInMeetingLiveStreamController(this)
                updateLiveStreamBtn()
            } else {
                goneLiveStream()
                muDuVisible()
            }
        }
    }

    private fun muDuVisible() {
        Log.i(mTag, "inMeetingService.isMeetingHost visible= " + inMeetingService.isMeetingHost)
        // Both host status and a positive binding result are required; either one missing hides
        // both buttons.
        if (inMeetingService.isMeetingHost && isMuDuBinding) {
            //主持人有控制权限
            buttonComment.setVisibility(View.VISIBLE)
            buttonAudience.setVisibility(View.VISIBLE)
        } else {
            //普通人没有权限
            buttonComment.setVisibility(View.GONE)
            buttonAudience.setVisibility(View.GONE)
        }
    }

    //region SDK是否支持展示直播按钮
    private fun updateLiveStreamBtn() {
        Log.i(mTag, "updateLiveStreamBtn")
        Log.i(mTag, "BizVideoService.getInstance(this).getIsShowStream(this) == " + BizVideoService.getInstance(this).getIsShowStream(this))
        // When showing streams is not allowed, the start button is hidden. Otherwise only a host
        // in a live-stream meeting asks the server, and the server response decides the button's
        // visibility.
        if (BizVideoService.getInstance(this).getIsShowStream(this)) {
            //可以直播
            if (inMeetingService.isMeetingHost && isLiveStreamMeeting()) {
                getwebinarData()
            }
        } else {
            // 不支持直播
            buttonStartLiveStream.setVisibility(View.GONE)
        }
    }
    //endregion

//region 直播按钮开启关闭设置

    //领取直播流和直播按钮显示
    private fun visibleLIveStream() {
        Log.i(mTag, "visibleLIveStream")
        // The start button and the live panel are kept mutually exclusive: the button is shown
        // only while the panel is hidden.
        if (linearLayoutLiveStream.getVisibility() == View.VISIBLE) {
            buttonStartLiveStream.visibility = View.GONE;
        } else {
            buttonStartLiveStream.visibility = View.VISIBLE;
        }
        muDuVisible()
    }

    //隐藏直播
    private fun goneLiveStream() {
        buttonStartLiveStream.visibility = View.GONE
    }

//endregion

    //region 消息回调
    override fun onMeetingConnected() {
        super.onMeetingConnected()

        // The binding check runs only for live-stream meetings here. Its result arrives
        // asynchronously, so isMuDuBinding stays false until then.
        if (isLiveStreamMeeting()) {
            Log.d(mTag, "onMeetingConnected====" + isLiveStreamMeeting())
            handlStartLiveStreamButton(getMeetingNo())
        }
    }


    override fun onMeetingHostChanged(p0: Long) {
        Log.d(mTag, "onMeetingHostChanged+++++++++++++++++++")

//region 更新组件显示
        updateLiveButton()
        handlStartLiveStreamButton(getMeetingNo())
        if (BizVideoService.getInstance(this).isDisplayPromptTime(this)) {
            confRemaindTimeFromWebservice()
        }

//endregion

        changeName()
    }

    override fun onMeetingCoHostChanged(p0: Long) {

    }

    override fun onMeetingFail(p0: Int, p1: Int) {

    }

    override fun onMeetingLeaveComplete(p0: Long) {

    }

    override fun onMeetingUserJoin(p0: MutableList<Long>?) {

    }

    override fun onMeetingUserUpdated(p0: Long) {
        Log.d(mTag, "onMeetingUserUpdated+++++++++++++++++++")

    }

    override fun onMyAudioSourceTypeChanged(p0: Int) {

    }

    override fun onMeetingNeedColseOtherMeeting(p0: InMeetingEventHandler?) {

    }

    override fun onJoinWebinarNeedUserNameAndEmail(p0: InMeetingEventHandler?) {

    }

    override fun onActiveVideoUserChanged(p0: Long) {

    }

    override fun onActiveSpeakerVideoUserChanged(p0: Long) {

    }

    override fun onWebinarNeedRegister() {

    }

    override fun onChatMessageReceived(message: InMeetingChatMessage?) {
        // The message, which may be null, is handed to AudioServers together with the current chat
        // controller.
        var mInMeetingService = zoomSDK.inMeetingService
        var inMeetingChatController = mInMeetingService.getInMeetingChatController()

        AudioServers.getInstance(this).addChatInfo(inMeetingChatController, message)
    }

    override fun onMeetingSecureKeyNotification(p0: ByteArray?) {
        Log.d(mTag, "onMeetingSecureKeyNotification+++++++++++++++++++")
    }

    override fun onSpotlightVideoChanged(p0: Boolean) {
        Log.d(mTag, "onSpotlightVideoChanged+++++++++++++++++++")

    }

    override fun onLowOrRaiseHandStatusChanged(p0: Long, p1: Boolean) {
        Log.d(mTag, "onLowOrRaiseHandStatusChanged+++++++++++++++++++")

    }

    override fun onMicrophoneStatusError(p0: InMeetingAudioController.MobileRTCMicrophoneError?) {

    }

    override fun onUserAudioTypeChanged(p0: Long) {
        Log.d(mTag, "onUserAudioTypeChanged+++++++++++++++++++")

    }

    override fun onUserAudioStatusChanged(p0: Long) {
        Log.d(mTag, "onUserAudioStatusChanged+++++++++++++++++++")

    }

    override fun onUserVideoStatusChanged(p0: Long) {
        Log.d(mTag, "onUserVideoStatusChanged+++++++++++++++++++")
        // This runs on every video status change; changeName clears its stored value, so the
        // rename happens only once.
        changeName()
    }


    //endregion

    private fun getwebinarData() {
        // Builds its own Retrofit client from the "video_api" property on each call. A response
        // with null webinar data, or an error, leaves the button state unchanged. A push flag of 1
        // stores the non-empty stream fields and shows the button, and any other flag hides it.
        val retrofit = Retrofit.Builder().baseUrl(PropertiesTools.getStringValue("video_api"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val service = retrofit.create(APIService::class.java)

        // The same timestamp string is sent as a parameter and used in the token, so both sides
        // hash identical input.
        val timeStamp = "" + DataUtil.getTimeStamp()
        service.getWebinarTuiliu(getMeetingNo(), timeStamp, getToken(timeStamp, getMeetingNo()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<WebinarBean> {
                override fun onSubscribe(d: Disposable) {
                    Log.i("", "")
                }

                override fun onNext(t: WebinarBean) {
                    Log.i("", "")

                    if (t.getWebinatData() != null) {
                        isPushVideoSteam = t.getWebinatData().getIsPushVideoSteam()
                        if (isPushVideoSteam == 1) {
                            if (!TextUtils.isEmpty(t.getWebinatData().getStreamUrl())) {
                                streamUrl = t.getWebinatData().getStreamUrl()
                            }
                            if (!TextUtils.isEmpty(t.getWebinatData().getStreamKey())) {
                                streamKey = t.getWebinatData().getStreamKey()
                            }
                            if (!TextUtils.isEmpty(t.getWebinatData().getLiveUrl())) {
                                liveUrl = t.getWebinatData().getLiveUrl()
                            }
                            visibleLIveStream()
                        } else {
                            goneLiveStream()
                        }

                    }
                }

                override fun onError(e: Throwable) {
                    Log.i("", "")
                }

                override fun onComplete() {
                    Log.i("", "")
                }
            })
    }

    private fun getToken(timeStamp: String, webinarNo: String): String {

        // The token is the MD5 of a fixed prefix, the timestamp and the webinar number, joined by
        // "|".
        val customerSign = "<SIGN_SECRET>|$timeStamp|$webinarNo"
        return MD5Tool.getMD5(customerSign)
    }

    private fun start() {
        // Removing any queued copy first means repeated onResume calls never run two polls at
        // once.
        stop()
        handler.post(runnableMonitorLiveSteam)
    }

    private fun stop() {
        handler.removeCallbacks(runnableMonitorLiveSteam)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes only the visibility poll; the timeout and countdown runnables are not touched
        // here.
        stop()

    }

    /**
     * The companion object is the Parcelable.Creator; it rebuilds instances through the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<CustomMeetingActivity> {
        override fun createFromParcel(parcel: Parcel): CustomMeetingActivity {
            return CustomMeetingActivity(parcel)
        }

        override fun newArray(size: Int): Array<CustomMeetingActivity?> {
            return arrayOfNulls(size)
        }
    }

    private fun handlStartLiveStreamButton(meetingNo: String) {
        // Only updates isMuDuBinding; no view is touched. The millisecond timestamp and the
        // meeting number are joined with a fixed prefix and digested for the request.
        val timeStamp = Date().time
        val md5Digest = MD5Tool.getMD5Digest("<SIGN_SECRET>|" + timeStamp + "|" + meetingNo)
        APITools.getApiService(this).checkMudubinding(meetingNo, "" + timeStamp, md5Digest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CheckMuduBindingEntity> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: CheckMuduBindingEntity) {
                    Log.d(mTag, t.toString())
                    val status = t.status
                    // A non-100 status or an error is only logged and keeps the previous binding
                    // value.
                    if (status != 100) {
                        Log.e(mTag, "" + status)
                    } else {
                        isMuDuBinding = t.isBinding
                    }
                    Log.e(mTag, "CheckMuduBindingEntity status ====$isMuDuBinding")
                }

                override fun onError(e: Throwable) {
                    Log.e(mTag, "CheckMuduBindingEntity status ====" + e.toString())
                }

                override fun onComplete() {

                }
            })
    }
}
