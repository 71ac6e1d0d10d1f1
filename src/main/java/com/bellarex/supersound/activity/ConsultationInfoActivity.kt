/*
 * Collects a consultation case (answers to questions fetched from the server, up to three images
 * and one video) and submits it for the expert id passed in the intent. The question list loads
 * into inputAdapter during onCreate. The image and video grids both use the one add-tile object
 * upImgmgBean, which is appended again whenever a grid has room. A picked video is compressed by
 * TXVideoEditer behind the progress fragment, and the output file is uploaded, leaving its remote
 * URL in videoUrl. Submitting checks every answer, uploads any images, then sends their joined
 * URLs with videoUrl to submitCase and opens a chat with the user from the intent.
 */
package com.bellarex.supersound.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bellarex.supersound.R
import com.bellarex.supersound.adapter.AddImgAdapter
import com.bellarex.supersound.adapter.InputAdapter
import com.bellarex.supersound.bean.InputListBean
import com.bellarex.supersound.bean.MyLocalMedia
import com.bellarex.supersound.fragment.VideoWorkProgressFragment
import com.bellarex.supersound.util.DialogUtils
import com.bellarex.supersound.util.QiniuUploadUtil
import com.bellarex.supersound.util.Requester
import com.bellarex.supersound.util.SimplePaddingDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pellalio.baselib.base.BaseActivity
import com.pellalio.baselib.bean.UserInfoBean
import com.pellalio.baselib.common.Constants
import com.pellalio.baselib.util.HttpCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.tencent.imsdk.TIMConversationType
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditer
import com.tencent.ugc.TXVideoInfoReader
import kotlinx.android.synthetic.main.activity_consultation_info.*
import java.io.File

/**
 * The activity is the item and child click listener for the image grid only; the video grid gets
 * its own anonymous listeners in onCreate.
 */
class ConsultationInfoActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private var isCancelPublish = false
    /**
     * Bitrate handed to the editor, assigned just before each compression starts.
     */
    private var mBiteRate: Int = 0

    /**
     * Assigned only when the question request succeeds, so every later use must first check
     * isInitialized, as onClick does.
     */
    lateinit var inputAdapter: InputAdapter
    /**
     * Created in initTx and initWorkLoadingProgress at the end of onCreate; the editor's callbacks
     * use the progress fragment, and both exist before any compression can start.
     */
    lateinit var mTXVideoEditer: TXVideoEditer
    lateinit var mWorkLoadingProgress: VideoWorkProgressFragment

    private var adapter: AddImgAdapter? = null
    private var adapterVod: AddImgAdapter? = null
    /**
     * A single marker item with isAddImg true; the same instance sits in both grids' lists as
     * their add tile.
     */
    private var upImgmgBean: MyLocalMedia? = null
    lateinit var userInfoBean: UserInfoBean
    /**
     * The videos returned by the picker. Only index 0 is compressed and played, which matches
     * maxSelectNum(1) in the video picker.
     */
    private var video15List = ArrayList<LocalMedia>()
    private val MAXCOUNT = 3
    /**
     * Kept index-aligned with myselectList: tile i wraps selectList[i], and an add tile may follow
     * at the end. Deletes remove the same index from both lists.
     */
    private var selectList = ArrayList<LocalMedia>()
    private var myselectList = ArrayList<MyLocalMedia>()
    private var myVodSelectList = ArrayList<MyLocalMedia>()

    /**
     * Remote URL of the uploaded compressed video. It stays empty until that upload succeeds, and
     * submit sends whatever it holds.
     */
    var videoUrl = ""

    companion object {
        const val USER = "user"
        const val EXPERT_ID = "expert_id"
        /**
         * Request code for the video picker; the image picker uses 188, which onActivityResult
         * matches separately.
         */
        const val REQUEST_VIDEO = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consultation_info)
        loadView()
        (submitBtn as Button).setOnClickListener(this)
        (back_iv as ImageView).setOnClickListener(this)
        (title_tv as TextView).text = "会诊信息填写"
        // The user read here is the chat partner opened after a successful submit.
        userInfoBean = intent.getSerializableExtra(USER) as UserInfoBean

        showLoading()

        // onComplete hides the loader whether or not the request worked; after a failure
        // inputAdapter stays unassigned.
        Requester.getConsultationQuestion(object : HttpCallBack<InputListBean>() {
            override fun onSucceed(data: InputListBean) {
                inputAdapter = InputAdapter(data.data)
                inputAdapter.bindToRecyclerView(inputRv)
            }

            override fun onComplete(success: Boolean) {
                dismissLoading()
            }
        })

        // Each list starts with only the add tile, so both grids first show just an add button.
        upImgmgBean = MyLocalMedia()
        upImgmgBean!!.isAddImg = true
        myselectList.add(upImgmgBean!!)
        myVodSelectList.add(upImgmgBean!!)


        adapter = AddImgAdapter(myselectList)
        adapter!!.onItemChildClickListener = this
        adapter!!.onItemClickListener = this
        adapter!!.bindToRecyclerView(img_rv)
        img_rv.addItemDecoration(SimplePaddingDecoration(5))

        adapterVod = AddImgAdapter(myVodSelectList)
        adapterVod!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                when (view?.id) {
                    // Removes the same index from the raw picks and from the tile list, so the two
                    // stay aligned.
                    R.id.delect -> {
                        video15List.removeAt(i)
                        myVodSelectList.removeAt(i)
                        // The deleted video's upload is no longer part of the case.
                        videoUrl = ""
                        adapter!!.notifyItemRemoved(i)
                        // As with the image grid, the add tile is re-appended (and announced) only
                        // when it is not already the last item.
                        if (myVodSelectList.isNotEmpty() && myVodSelectList[myVodSelectList.size - 1].isAddImg)
                        else {
                            myVodSelectList.add(upImgmgBean!!)
                            adapter.notifyItemInserted(myVodSelectList.size - 1)
                        }
                        // Rebinds every item from the deleted position to the end, so the
                        // positions that later clicks report match the lists again.
                        adapter.notifyItemRangeChanged(i, adapter.data.size)
                    }
                }

            }
        })
        adapterVod!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // Tapping the add tile opens the video picker with the current picks preselected;
                // tapping a video tile plays video15List[0].
                if (myVodSelectList[i].isAddImg) {
                    PictureSelector.create(this@ConsultationInfoActivity)
                            .openGallery(PictureMimeType.ofVideo())
                            .imageSpanCount(4)// 每行显示个数 int
                            .maxSelectNum(1)
                            .isCamera(true) // 是否显示拍照按钮 true or false
                            .setOutputCameraPath("/supersound/video/")
                            .compressSavePath(Constants.getPath(Constants.SAVE_VIDEO_PATH))// 压缩保存路径 String
                            .previewVideo(true) // 是否可预览视频 true or false
                            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .selectionMedia(video15List)// 是否传入已选图片 List<LocalMedia> list
                            .recordVideoSecond(600)//录制视频秒数 int
                            .forResult(REQUEST_VIDEO)
                } else
                    PictureSelector.create(this@ConsultationInfoActivity).externalPictureVideo(video15List[0].path)
            }
        })
        adapterVod!!.bindToRecyclerView(vod_rv)
        vod_rv.addItemDecoration(SimplePaddingDecoration(5))

        initTx()
        initWorkLoadingProgress()
    }


    /**
     * Tile positions equal selectList indices, so a non-add tile at position p previews selectList
     * starting at p. The add tile reopens the picker with the current images preselected.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = myselectList[position]
        if (bean.isAddImg) {//添加图片
            selectPic(MAXCOUNT, selectList)
        } else {//预览大图
            PictureSelector.create(this@ConsultationInfoActivity).externalPicturePreview(position, selectList)
        }

    }

    override fun onItemChildClick(ap: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        when (view?.id) {
            R.id.delect -> {
                selectList.removeAt(position)
                myselectList.removeAt(position)
                adapter!!.notifyItemRemoved(position)
                // The empty branch means the add tile is already last. Otherwise it is re-appended
                // and announced, so a full grid of three regains its add tile after a delete.
                if (myselectList[myselectList.size - 1].isAddImg)
                else {
                    myselectList.add(upImgmgBean!!)
                    adapter!!.notifyItemInserted(myselectList.size - 1)
                }

                // Refreshes the items that shifted left after the removal, so their stored
                // positions stay correct.
                adapter!!.notifyItemRangeChanged(position, ap.data.size)
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.back_iv -> onBackPressed()
            R.id.submitBtn -> {

                // Without the questions (their request failed) there is nothing to submit.
                if (!::inputAdapter.isInitialized) return
                // Stops at the first empty answer and names its title, so the user is sent back to
                // the questions one at a time, in order.
                inputAdapter.data.forEach {
                    if (it.answer.isEmpty()) {
                        showWarmToast("请填写" + it.title)
                        return
                    }
                }

                // Images are uploaded first and submit runs from their callback. videoUrl holds
                // the upload of the video now picked, or "" if none finished.
                if (selectList.isEmpty())
                    submit("")
                else
                    upload(selectList)
            }
        }
    }

    /**
     * images is the "||"-joined URL list built by the image upload, or empty when no images were
     * picked.
     */
    private fun submit(images: String) {
        showLoading()
        Requester.submitCase(inputAdapter.data, intent.getStringExtra(EXPERT_ID), videoUrl, images, object : HttpCallBack<InputListBean>() {
            override fun onSucceed(data: InputListBean) {
                // The toast, finish and chat navigation run one second later. The loader stays up
                // until then, because onComplete dismisses it only on failure.
                Handler().postDelayed({
                    showSuccessToast("提交成功")
                    finish()
                    ChatActivity.navToChat(this@ConsultationInfoActivity, userInfoBean.user.id, TIMConversationType.C2C
                            , userInfoBean.user.name)
                    dismissLoading()
                }, 1000)


            }

            override fun onComplete(success: Boolean) {
                if (!success)
                    dismissLoading()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves both grids and their lists unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_VIDEO -> {
                    // The result replaces the earlier picks. One picked video gives a single tile
                    // and no add tile; an empty result puts the add tile back.
                    video15List = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    // An earlier video's upload does not stand for the new pick.
                    videoUrl = ""
                    myVodSelectList.clear()
                    for (i in video15List.indices) {
                        val bean = MyLocalMedia()
                        bean.isAddImg = false
                        bean.localMedia = video15List[i]
                        myVodSelectList.add(bean)
                    }
                    if (video15List.isEmpty()) {
                        myVodSelectList.add(upImgmgBean!!)
                    }
                    adapterVod!!.setNewData(myVodSelectList)
                    // Compression starts right after the grid updates, and its completion callback
                    // starts the upload.
                    if (video15List.size > 0) {//压缩
                        startCompressVideo()
                    }

                }
                188 -> {
                    // Each result replaces the whole image selection. For example, two images give
                    // tiles [img, img, add], while three images reach MAXCOUNT and give three
                    // tiles with no add tile.
                    selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    myselectList.clear()
                    for (i in selectList.indices) {
                        val bean = MyLocalMedia()
                        bean.isAddImg = false
                        bean.localMedia = selectList[i]
                        myselectList.add(bean)
                    }
                    if (selectList.size < MAXCOUNT) {
                        myselectList.add(upImgmgBean!!)
                    }

                    adapter!!.setNewData(myselectList)
                }


            }
        }


    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the picker's cached files when the screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(this)
    }

    /**
     * 打开相册选择图片
     */
    protected fun selectPic(maxCount: Int, selectList: ArrayList<LocalMedia>) {
        // Because the current selection is preselected, the result returned under 188 holds the
        // full new set, and onActivityResult replaces the lists with it.
        PictureSelector.create(this@ConsultationInfoActivity)
                .openGallery(PictureMimeType.ofImage())// 图片
                .selectionMedia(selectList)// 是否传入已选图片
                .maxSelectNum(maxCount)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .setOutputCameraPath("/CustomPath")// 自定义相机保存目录
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .isDragFrame(false)
                .forResult(188)//结果回调onActivityResult

    }


    private fun initTx() {
        // Uses the application context, so the editor does not hold a reference to this activity.
        mTXVideoEditer = TXVideoEditer(applicationContext)

        mTXVideoEditer.setVideoGenerateListener(object : TXVideoEditer.TXVideoGenerateListener {
            override fun onGenerateProgress(progress: Float) {
                // Progress arrives as a fraction and is shown as a percentage on the UI thread;
                // for example, 0.42 displays 42.
                runOnUiThread {
                    mWorkLoadingProgress.setProgress((progress * 100).toInt())
                }
            }

            override fun onGenerateComplete(result: TXVideoEditConstants.TXGenerateResult) {
                runOnUiThread {
                    // Dismisses only if the fragment is still attached, because the stop button
                    // may already have closed it.
                    if (mWorkLoadingProgress.isAdded) {
                        mWorkLoadingProgress.dismiss()
                    }
                    // The code treats retCode 0 as success and uploads the fixed output file that
                    // generateVideo wrote. Any other code shows the editor's message.
                    if (result.retCode == 0) {
                        upload(Constants.SAVE_VIDEO_PATH + "compress.mp4")
                    } else {
                        showWarmToast(result.descMsg)
                    }
                }
            }
        })

    }

    private fun startCompressVideo() {
        val picPath = getPicPath(video15List[0])
        val resultCode = mTXVideoEditer.setVideoPath(picPath)
        // A nonzero result from setVideoPath stops the compression. Two specific codes show a
        // dialog; any other nonzero code returns without a message.
        if (resultCode != 0) {
            if (resultCode == -100003) {
                DialogUtils.getInstance().getSureDialog(this@ConsultationInfoActivity,
                        "视频处理失败", "不支持的视频格式"
                        , null).show()
            } else if (resultCode == -1004) {
                DialogUtils.getInstance().getSureDialog(this@ConsultationInfoActivity,
                        "视频处理失败", "暂不支持非单双声道的视频格式"
                        , null).show()
            }
            return
        }
        mWorkLoadingProgress.setProgress(0)
        // The dialog cannot be cancelled, so only its stop button can end the compression early.
        mWorkLoadingProgress.isCancelable = false
        mWorkLoadingProgress.show(supportFragmentManager, "progress_dialog")
        mBiteRate = 2400
        mTXVideoEditer.setVideoBitrate(mBiteRate)
        val videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(picPath)
        // The cut range covers the whole duration, so the full video is re-encoded at mBiteRate.
        mTXVideoEditer.setCutFromTime(0, videoInfo.duration)
        // Every run writes to the same output path, which is the path onGenerateComplete uploads.
        mTXVideoEditer.generateVideo(0, Constants.SAVE_VIDEO_PATH + "compress.mp4")


    }

    private fun initWorkLoadingProgress() {
        mWorkLoadingProgress = VideoWorkProgressFragment()

        // The stop button cancels generation, closes the dialog and resets it to 0 for the next
        // run.
        mWorkLoadingProgress.setOnClickStopListener(object : View.OnClickListener {

            override fun onClick(view: View) {

                mTXVideoEditer.cancel()
                mWorkLoadingProgress.dismiss()
                mWorkLoadingProgress.setProgress(0)
            }
        })
        mWorkLoadingProgress.setProgress(0)
    }

    private fun getPicPath(localMedia: LocalMedia): String {
        val picPath: String
        // Order matters here. A cut-only item uses cutPath; any compressed item, cut or not, uses
        // compressPath; everything else uses the original path. The second condition reduces to
        // isCompressed alone.
        if (localMedia.isCut && !localMedia.isCompressed) {
            // 裁剪过
            picPath = localMedia.cutPath
        } else if (localMedia.isCompressed || localMedia.isCut && localMedia.isCompressed) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            picPath = localMedia.compressPath
        } else {
            // 原图
            picPath = localMedia.path
        }
        Log.e("picture", picPath)
        return picPath
    }

    /**
     * Uploads the single compressed video and stores its URL in videoUrl. It does not submit
     * anything; the submit button does that later.
     */
    private fun upload(path: String) {
        val upImgs = ArrayList<File>()//待上传文件列表
        val file = File(path)
        upImgs.add(file)
        showUploading()
        QiniuUploadUtil.getInstance().upload(7, upImgs, object : QiniuUploadUtil.UploadCallBack {
            override fun progressCallBack(index: Int, percent: Int, total: Int) {
                updateUploading(percent, index)
            }

            override fun uploadComplete(success: Boolean, imgs: List<String>) {
                if (success) {//上传成功
                    videoUrl = imgs[0]
                } else {//上传失败
                    showWarmToast("上传失败")
                }
                dismissLoading()

            }
        })

    }

    private fun upload(selectList: ArrayList<LocalMedia>) {

        // Each image is uploaded from the path chosen by getPicPath. On success the URLs are
        // joined and submitted, so two images give "a||b".
        QiniuUploadUtil.getInstance().upload(7, selectList.map { File(getPicPath(it)) }, object : QiniuUploadUtil.UploadCallBack {
            override fun progressCallBack(index: Int, percent: Int, total: Int) {
                updateUploading(percent, index)
            }

            override fun uploadComplete(success: Boolean, imgs: List<String>) {
                dismissLoading()
                if (success)
                    submit(imgs.joinToString("||"))
                else {
                    showWarmToast("上传图片失败了")
                }
            }
        })
    }

}
