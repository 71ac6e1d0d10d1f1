/*
 * Shows a grid of chosen media plus an "add" slot: each MyLocalMedia with isAddImg set gets the
 * item_add_upimg layout, and every other item gets item_add_img with a thumbnail. The view type
 * comes from the delegate set up in init, so convert only fills picture rows. Delete and play
 * clicks are routed back to the adapter's child-click listener.
 */
package com.bellarex.supersound.adapter

import android.widget.ImageView

import com.bellarex.supersound.R
import com.bellarex.supersound.bean.MyLocalMedia
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.pellalio.baselib.util.GlideUtil
import com.luck.picture.lib.config.PictureMimeType

class AddImgAdapter(datas: List<MyLocalMedia>) : BaseQuickAdapter<MyLocalMedia, BaseViewHolder>(R.layout.item_add_img, datas) {

    /**
     * View type 0 marks the add slot, and PICTURE (1) marks real media.
     */
    private var ADD_PIC = 0

    private val PICTURE = 1

    init {
        this.setMultiTypeDelegate(object : MultiTypeDelegate<MyLocalMedia>() {
            override fun getItemType(t: MyLocalMedia): Int {

                return if (t.isAddImg) ADD_PIC else PICTURE
            }
        })

        // Types must be registered with their layouts, or the delegate has no layout for a type.
        this.multiTypeDelegate
        .registerItemType(ADD_PIC, R.layout.item_add_upimg)
        .registerItemType(PICTURE, R.layout.item_add_img)
    }

    override fun convert(helper: BaseViewHolder, item: MyLocalMedia) {

        if (!item.isAddImg) {

            // Net choice: cut and uncompressed uses cutPath, compressed uses compressPath, and
            // anything else uses path.
            val path: String?

            if (item.localMedia.isCut && !item.localMedia.isCompressed) {
                // 裁剪过
                path = item.localMedia.cutPath
            } else if (!item.localMedia.isCompressed) {
                // Only uncut, uncompressed media reach this branch, so path is what it yields.
                path = if (item.localMedia.isCut)
                    (if (item.localMedia.isCompressed) item.localMedia.compressPath else item.localMedia.path)
                else
                    item.localMedia.path
            } else {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = item.localMedia.compressPath
            }

            // setGone shows the play icon only when the mime type equals the video type.
            helper.setGone(R.id.vod_play_iv, item.localMedia.mimeType == PictureMimeType.ofVideo())
            GlideUtil.showImage(mContext, path, helper.getView<ImageView>(R.id.img))

            // These ids are registered so that taps reach the adapter's item-child click listener.
            helper.addOnClickListener(R.id.delect)
            helper.addOnClickListener(R.id.vod_play_iv)
        }

    }
}
