/*
 * Shows a category strip whose first row is a fixed "不限" entry, and marks the selected row.
 */
package com.bellarex.supersound.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.bellarex.supersound.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pellalio.baselib.bean.CateBean
import com.pellalio.baselib.util.GlideUtil

class CateAdapter : BaseQuickAdapter<CateBean, BaseViewHolder>(R.layout.item_class_case) {

    /**
     * This is the adapter position of the highlighted row, and 0 means the "不限" entry; callers
     * must refresh rows after changing it.
     */
    var select = 0

    override fun convert(helper: BaseViewHolder, item: CateBean?) {
        // Row 0 ignores its CateBean and shows a selector drawable, and isSelected switches its
        // state.
        if (helper.adapterPosition == 0) {
            helper.getView<ImageView>(R.id.iv_icon).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.all_selector))
            helper.getView<ImageView>(R.id.iv_icon).isSelected = select == helper.adapterPosition
            helper.setText(R.id.tv_name, "不限")
        } else {
            // The selected row loads the coloured icon and other rows load grey_icon; a null item
            // gives a null path.
            val icon: String? = if (select == helper.adapterPosition) item?.icon else item?.grey_icon
            GlideUtil.showImage(mContext, icon, helper.getView<ImageView>(R.id.iv_icon))
            helper.setText(R.id.tv_name, item?.name)
        }
    }
}
