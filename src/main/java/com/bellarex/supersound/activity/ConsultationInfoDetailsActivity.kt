/*
 * Shows one consultation case, loaded by the id passed in the intent, and lets the viewer accept
 * or reject it. onCreate reads the extras and requests the case details. On success it stores the
 * result in consultationInfoBean, fills the answers list, the status labels and the image and
 * video grids, and decides whether the accept/reject menu is shown. onClick's reject branch, and
 * the agree branch when shouldChat is set, read that stored bean, which exists only after the
 * details request succeeds. Each request shows a loading indicator that its onComplete dismisses.
 */
package com.bellarex.supersound.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bellarex.supersound.R
import com.bellarex.supersound.adapter.ConsultationDetailsAdapter
import com.bellarex.supersound.adapter.ImageAdapter
import com.bellarex.supersound.bean.ConsultationInfoBean
import com.bellarex.supersound.bean.ToolBean
import com.bellarex.supersound.util.Requester
import com.bellarex.supersound.util.SimplePaddingDecoration
import com.pellalio.baselib.base.BaseActivity
import com.pellalio.baselib.bean.DefaultStringBean
import com.pellalio.baselib.common.Constants
import com.pellalio.baselib.common.UserConfig
import com.pellalio.baselib.util.DateUtil
import com.pellalio.baselib.util.HttpCallBack
import com.luck.picture.lib.PictureSelector
import com.tencent.imsdk.TIMConversationType
import kotlinx.android.synthetic.main.activity_consultation_info_details.*

class ConsultationInfoDetailsActivity : BaseActivity() {

    // Intent extra keys: callers put the case id under USER_CASE_ID and the chat flag under
    // SHOULD_CHAT.
    companion object {
        const val USER_CASE_ID = "user_case_id"
        const val SHOULD_CHAT = "should_chat"
    }

    // Sent with both the details request and the accept/reject request.
    var userCaseId = ""
    // When true, a successful accept also opens a C2C chat with the case's user.
    var shouldChat = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consultation_info_details)

        // Both buttons and the back icon route to this activity's onClick.
        findViewById<Button>(R.id.agreeBtn).setOnClickListener(this)
        findViewById<Button>(R.id.rejectBtn).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.title_tv).text = "会诊信息"
        userCaseId = intent.getStringExtra(USER_CASE_ID)
        shouldChat = intent.getBooleanExtra(SHOULD_CHAT, false)
        // Paired with dismissLoading in onComplete, which runs whether or not the request
        // succeeded.
        showLoading()
        Requester.getCaseDetails(userCaseId, object : HttpCallBack<ConsultationInfoBean>() {
            override fun onSucceed(data: ConsultationInfoBean) {
                consultationInfoBean = data
                ConsultationDetailsAdapter(data.answers).bindToRecyclerView(findViewById(R.id.inputRv))
                // Vertical scrolling is turned off so the list does not scroll by itself; the
                // image and video grids do the same.
                inputRv.layoutManager = object : LinearLayoutManager(this@ConsultationInfoDetailsActivity) {
                    override fun canScrollVertically() = false
                }
                // Maps the status code to a label. Only accepted (1) and rejected (3) also show a
                // time, formatted from data.time. Any other code leaves statusTv as it is.
                when (data.status) {
                    0 -> statusTv.text = "待处理"
                    1 -> {
                        statusTv.text = "正在接诊"
                        updateTimeTv.text = "同意时间：" + DateUtil.getInstance().autoFormatTime(data.time)
                    }

                    2 -> statusTv.text = "已结束"
                    3 -> {
                        statusTv.text = "已拒绝"
                        updateTimeTv.text = "拒绝时间：" + DateUtil.getInstance().autoFormatTime(data.time)
                    }

                    4 -> statusTv.text = "已取消"
                }
                // The viewer is the case's expert. The menu shows only when the "self" extra is
                // absent or false and the status is 0. For example, an expert with status 1 gets
                // no menu.
                if (data.expert_user_id == UserConfig.getUserInfo().user.id) {
                    if (!intent.getBooleanExtra("self", false) && data.status == 0) {
                        menuLl.visibility = View.VISIBLE
                    } else {
                        menuLl.visibility = View.GONE
                    }
                } else {
                    // A viewer who is not the expert and was not opened with "self" sees the menu.
                    // The status is forced to pending and the time is cleared, overriding the
                    // labels set above.
                    if (intent.getBooleanExtra("self", false)) {
                        menuLl.visibility = View.GONE
                    } else {
                        menuLl.visibility = View.VISIBLE
                        statusTv.text = "待处理"
                        updateTimeTv.text = ""
                    }
                }
                if(data.images.isNotEmpty()){
                    // Image paths arrive joined by "||", so "a.jpg||b.jpg" gives two cells.
                    // Adapter mode 0 is used for images.
                    data.images.split("||").run {
                        val adapter = ImageAdapter(0, this)
                        adapter.setOnItemClickListener { adapter, view, position ->
                            val bean = ToolBean()
                            // The tapped path is sent to AnatomyActivity inside a ToolBean with an
                            // empty title.
                            bean.src = adapter.data[position] as String
                            bean.title = ""
                            startActivity(
                                Intent(
                                    this@ConsultationInfoDetailsActivity,
                                    AnatomyActivity::class.java
                                )
                                    .putExtra("toolBean", bean)
                            )
                        }
                        adapter.bindToRecyclerView(findViewById(R.id.img_rv))
                        // The grid has three columns, with 5 of padding added by the decoration
                        // below.
                        img_rv.layoutManager = object : GridLayoutManager(this@ConsultationInfoDetailsActivity, 3) {
                            override fun canScrollVertically() = false
                        }
                        img_rv.addItemDecoration(SimplePaddingDecoration(5))
                    }
                }else{
                    image_ll.visibility = View.GONE
                }

                if(data.video.isNotEmpty()){
                    // Videos follow the same "||" split with adapter mode 1. A tap plays the video
                    // from Constants.IMAGE_HOST followed by the stored path.
                    data.video.split("||").run {
                        val adapter = ImageAdapter(1, this)
                        adapter.setOnItemClickListener { adapter, view, position ->
                            PictureSelector.create(this@ConsultationInfoDetailsActivity)
                                .externalPictureVideo(Constants.IMAGE_HOST + adapter.data[position] as String)
                        }
                        adapter.bindToRecyclerView(findViewById(R.id.vod_rv))
                        vod_rv.layoutManager = object : GridLayoutManager(this@ConsultationInfoDetailsActivity, 3) {
                            override fun canScrollVertically() = false
                        }
                        vod_rv.addItemDecoration(SimplePaddingDecoration(5))
                    }
                }else{
                    video_ll.visibility = View.GONE
                }
                // The whole media block hides only when both strings are empty. Each empty string
                // has already hidden its own row above.
                if(data.video.isEmpty() && data.images.isEmpty()){
                    media_ll.visibility = View.GONE
                }
            }

            override fun onComplete(success: Boolean) {
                dismissLoading()
            }
        })
    }

    // Assigned only in the details onSucceed. Reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var consultationInfoBean: ConsultationInfoBean

    override fun onClick(view: View) {
        // The base class handles the click first, then this activity matches its own view ids.
        super.onClick(view)
        when (view.id) {
            R.id.rejectBtn -> {
                // A viewer who is not the case's expert just closes the screen, and no request is
                // sent.
                if (consultationInfoBean.expert_user_id != UserConfig.getUserInfo().user.id) {
                    finish()
                    return
                }
                showLoading()
                // Code 0 tells the server to reject. On success the screen updates its labels and
                // then closes.
                Requester.dealConsultation(
                    userCaseId, 0, object : HttpCallBack<DefaultStringBean>() {
                        override fun onSucceed(data: DefaultStringBean?) {
                            showSuccessToast("已拒绝接诊")
                            statusTv.text = "已拒绝"
                            menuLl.visibility = View.GONE
                            finish()
                        }

                        override fun onComplete(success: Boolean) {
                            dismissLoading()
                        }
                    })
            }

            R.id.agreeBtn -> {

                showLoading()
                // Code 1 accepts. Unlike reject, there is no expert check here.
                Requester.dealConsultation(
                    userCaseId, 1, object : HttpCallBack<DefaultStringBean>() {
                        override fun onSucceed(data: DefaultStringBean?) {
                            showSuccessToast("已同意接诊")
                            statusTv.text = "正在接诊"
                            menuLl.visibility = View.GONE
                            // finish() only marks the activity as finishing, so it can still be
                            // passed as the context for opening the chat.
                            finish()
                            if (shouldChat) {
                                // The chat target's id, nickname and star come from the bean
                                // stored in onCreate. The trailing 1 is passed through unchanged.
                                ChatActivity.navToChat2(
                                    this@ConsultationInfoDetailsActivity,
                                    consultationInfoBean.user.id,
                                    TIMConversationType.C2C,
                                    consultationInfoBean.user.nickname_,
                                    consultationInfoBean.user.star, 1
                                )
                            }
                        }

                        override fun onComplete(success: Boolean) {
                            dismissLoading()
                        }
                    })
            }

            // Closes the screen without contacting the server.
            R.id.back_iv -> {
                finish()
            }
        }
    }
}
