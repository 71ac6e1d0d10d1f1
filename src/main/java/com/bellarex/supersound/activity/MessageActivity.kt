/*
 * Shows a list of notification messages in a refreshable list and opens the content a message
 * refers to when its row is tapped. onCreate sets the layout, builds the MessageAdapter and hands
 * it to the SuperRefreshLoad view, wires the back button and row clicks, then asks for any
 * storage, audio or camera permission not yet held. A row click reads the item's type and type_id.
 * Some types open a screen at once with the id; others first fetch details through Requester under
 * a loading indicator and open a screen from the returned bean. Each handled click marks the item
 * read and redraws its row, and refusing the permissions closes the activity.
 */
package com.bellarex.supersound.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bellarex.supersound.R
import com.bellarex.supersound.adapter.MessageAdapter
import com.bellarex.supersound.bean.ArticleBean
import com.bellarex.supersound.bean.CaseBean
import com.bellarex.supersound.bean.CourseBean
import com.bellarex.supersound.bean.ToolBean
import com.bellarex.supersound.util.Requester
import com.pellalio.baselib.base.BaseActivity
import com.pellalio.baselib.common.Constants
import com.pellalio.baselib.util.HttpCallBack
import com.pellalio.baselib.util.ToastUtil
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad

class MessageActivity:BaseActivity() {
    /**
     * Nullable because it is assigned only in initView. The click listener casts the adapter it is
     * handed rather than reading this field.
     */
    private var adapter: MessageAdapter? = null

    /**
     * Request code that onRequestPermissionsResult compares against to recognise the answer to
     * requestMissingPermissions.
     */
    private val PERMISSIONS_SD_CODE = 23298
    /**
     * All four permissions are requested together, so one missing permission triggers a request
     * for the whole array.
     */
    private val permissions = arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_super_list)
        initView()
        // Order matters here: initListener registers on the adapter, so initView must have created
        // it first.
        initListener()
        requestMissingPermissions()
    }

    private fun initView() {
        val titleTv = findViewById<TextView>(R.id.title)!!
        titleTv.text = "消息通知"

        adapter = MessageAdapter()
        // The cast exposes the adapter as the LoadRefreshAdapter type that setAdapter takes. It
        // throws at runtime if MessageAdapter is not one.
        findViewById<SuperRefreshLoad>(R.id.superRefresh).setAdapter(adapter as SuperRefreshLoad.LoadRefreshAdapter<*>)
    }

    private fun initListener() {
        val backIv = findViewById<ImageView>(R.id.back)!!
        // The activity itself handles the click, and onClick finishes it for back.
        backIv.setOnClickListener(this)
        // Uses a safe call, so no row listener is registered while adapter is still null.
        adapter?.setOnAdapterClickListener(object :MessageAdapter.OnAdapterClickListener{
            override fun onAdapterClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, view: View, position: Int) {
                // NO_POSITION means the clicked row no longer has an adapter position, so it is
                // ignored.
                if (adapter is MessageAdapter && position != RecyclerView.NO_POSITION) {
                    // Indexes contentModelList directly with the adapter position, so the list has
                    // to match the rows shown.
                    val item = adapter.contentModelList.get(position)
                    if (item != null) {
                        // Dispatch on item.type: 1 and 4 open their screen with type_id right
                        // away, while 2, 3, 5, 6 and 8 first load details for type_id. Any other
                        // value opens nothing but still falls through to the read marking below.
                        when (item.type) {

                            1 -> { //新闻
                                startActivity(Intent(this@MessageActivity, WebArticleActivity::class.java).putExtra("id", item.type_id));
                            }

                            // Types 2 and 3 are handled identically: fetch the article for type_id
                            // and open it in PDFWebActivity.
                            2 -> {
                                showLoading()
                                Requester.articleDetails(item.type_id,object :HttpCallBack<ArticleBean>(){
                                    override fun onSucceed(data: ArticleBean?) {
                                        super.onSucceed(data)
                                        if (data != null) {
                                            // The 'file' extra joins Constants.IMAGE_HOST and
                                            // data.file by plain string concatenation, with no
                                            // separator added between them.
                                            startActivity(Intent(this@MessageActivity, PDFWebActivity::class.java).putExtra("file", Constants.IMAGE_HOST + data.file).putExtra("title", data.title).putExtra("cover", data.cover).putExtra("id", data.id));
                                        }
                                    }

                                    // The indicator is closed here rather than in onSucceed, so a
                                    // null result still clears it. The success flag is not
                                    // consulted.
                                    override fun onComplete(success: Boolean) {
                                        super.onComplete(success)
                                        dismissLoading()
                                    }
                                })
                            }

                            3 -> {
                                showLoading()
                                Requester.articleDetails(item.type_id,object :HttpCallBack<ArticleBean>(){
                                    override fun onSucceed(data: ArticleBean?) {
                                        super.onSucceed(data)
                                        if (data != null) {
                                            startActivity(Intent(this@MessageActivity, PDFWebActivity::class.java).putExtra("file", Constants.IMAGE_HOST + data.file).putExtra("title", data.title).putExtra("cover", data.cover).putExtra("id", data.id));
                                        }
                                    }

                                    override fun onComplete(success: Boolean) {
                                        super.onComplete(success)
                                        dismissLoading()
                                    }
                                })
                            }
                            4 -> { //会议
                                startActivity(Intent(this@MessageActivity, MeetingDetailsActivity::class.java).putExtra("meeting_id", item.type_id));
                            }

                            5 -> { //学习
                                showLoading()
                                // The course bean's own type picks the screen: 2 goes to
                                // WebActivity and every other value to PlayActivity. In both cases
                                // the whole bean travels as the 'courseBean' extra.
                                Requester.showClassInfo(item.type_id, object : HttpCallBack<CourseBean>() {
                                    override fun onSucceed(data: CourseBean?) {
                                        super.onSucceed(data)
                                        if(data!=null){
                                            if(data.type==2){
                                                startActivity(Intent(this@MessageActivity, WebActivity::class.java).putExtra("courseBean",data))
                                            }else{
                                                startActivity(Intent(this@MessageActivity, PlayActivity::class.java).putExtra("courseBean",data))
                                            }
                                        }
                                    }

                                    override fun onComplete(success: Boolean) {
                                        super.onComplete(success)
                                        dismissLoading()
                                    }
                                })
                            }

                            6-> { //案例
                                showLoading()
                                Requester.showClassicalCaseInfo(item.type_id, object : HttpCallBack<CaseBean>() {
                                    override fun onSucceed(data: CaseBean?) {
                                        super.onSucceed(data)
                                        if (data != null) {
                                            // Launched for a result with request code 0, and the
                                            // fetched case bean is passed whole as 'caseBean'.
                                            startActivityForResult(Intent(this@MessageActivity, CaseActivity::class.java).putExtra("caseBean", data),0)
                                        }
                                    }

                                    override fun onComplete(success: Boolean) {
                                        super.onComplete(success)
                                        dismissLoading()
                                    }
                                })
                            }

                            8-> {
                                showLoading()
                                Requester.showToolInfo(item.type_id, object : HttpCallBack<ToolBean>() {
                                    override fun onSucceed(data: ToolBean?) {
                                        super.onSucceed(data)
                                        if (data != null) {
                                            // Routes on the tool's own type: 0 to AnatomyActivity,
                                            // 1 and 2 to PDFWebActivity built from src, 3 to
                                            // ToolArticleActivity with flag 3 and no tool data,
                                            // and 4 to VideoActivity for a result. Other values
                                            // open nothing.
                                            when (data.type) {
                                                0 -> { //人体解剖
                                                    startActivity(Intent(this@MessageActivity, AnatomyActivity::class.java).putExtra("toolBean",data))
                                                }
                                                1 -> {
                                                    startActivity(Intent(this@MessageActivity, PDFWebActivity::class.java).putExtra("file", Constants.IMAGE_HOST + data?.src).putExtra("title", data?.title).putExtra("cover", data.cover).putExtra("id", data.id))
                                                }
                                                2 -> {
                                                    startActivity(Intent(this@MessageActivity, PDFWebActivity::class.java).putExtra("file", Constants.IMAGE_HOST + data?.src).putExtra("title", data?.title).putExtra("cover", data.cover).putExtra("id", data.id))
                                                }
                                                3 -> {
                                                    startActivity(Intent(this@MessageActivity, ToolArticleActivity::class.java).putExtra("flag", 3))
                                                }
                                                4 -> {
                                                    // Passes last_play_time alongside src and title,
                                                    // plus the tool id and cover, and uses request code
                                                    // 0.
                                                    startActivityForResult(Intent(this@MessageActivity, VideoActivity::class.java).putExtra("play_url", data?.src).putExtra("play_desc", data?.title).putExtra("last_play_time", data?.last_play_time).putExtra("toolBeanId",data.id).putExtra("cover",data.cover),0)
                                                }
                                            }
                                        }
                                    }

                                    override fun onComplete(success: Boolean) {
                                        super.onComplete(success)
                                        dismissLoading()
                                    }
                                })
                            }
                        }
                        // Runs right after dispatch, before any detail request returns, so the row
                        // counts as read even if the fetch then fails or returns nothing.
                        item.is_read=1

                        // Rebinds only this row, so the changed is_read shows without redrawing
                        // the whole list.
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        })

    }

    /**
     * BaseActivity's onClick runs first; only the back id gets extra handling here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.back -> {
                finish()
            }
        }
    }

    /**
     * 安卓权限
     */
    private fun requestMissingPermissions() {
        var hasRight = true
        for (v in permissions) {
            //如果有一项没有授权，就重新申请授权
            if (ContextCompat.checkSelfPermission(this, v) != PackageManager.PERMISSION_GRANTED) {
                hasRight = false
                break
            }
        }
        // The request re-asks for all four permissions, including any already granted. Nothing is
        // requested when all of them are held.
        if (!hasRight) {
            ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    PERMISSIONS_SD_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Answers to other request codes get only the super call.
        if (this.PERMISSIONS_SD_CODE == requestCode) {
            var hasRight = true
            // Rechecks each permission named in the result with checkSelfPermission instead of
            // reading grantResults. If the returned array is empty, hasRight stays true and the
            // activity stays open.
            for (v in permissions) {
                if (ContextCompat.checkSelfPermission(this, v) != PackageManager.PERMISSION_GRANTED) {
                    hasRight = false
                    break
                }
            }
            // Any permission still missing shows a warning and closes this screen, so a user who
            // declines cannot stay on the message list.
            if (!hasRight) {
                ToastUtil.getInstance().showWarmToast("取消授权会导致无法打开文档")
                finish();
            }
        }
    }

}
