package com.bellarex.supersound.adapter

import android.widget.ImageView
import com.bellarex.supersound.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pellalio.baselib.common.Constants
import com.pellalio.baselib.util.GlideUtil

/**
 * Read-only grid of server-relative media paths: type 0 images, type 1 videos (their cells show the
 * play icon). The cell is the one of AddImgAdapter, without its delete button.
 */
class ImageAdapter(private val type: Int, paths: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_img, paths) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setGone(R.id.delect, false)
        helper.setGone(R.id.vod_play_iv, type == 1)
        GlideUtil.showImage(mContext, Constants.IMAGE_HOST + item, helper.getView<ImageView>(R.id.img))
    }
}
