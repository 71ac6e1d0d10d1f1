/*
 * Lists question and answer pairs as one line each, using a dark or a light item layout.
 */
package com.bellarex.supersound.adapter

import com.bellarex.supersound.R
import com.bellarex.supersound.bean.InputBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * isBlack picks the row layout once, at construction.
 */
class AreaMsgAdapter(data: List<InputBean>, isBlack: Boolean) : BaseQuickAdapter<InputBean, BaseViewHolder>(if(isBlack) R.layout.item_area_msg_black else R.layout.item_area_msg, data) {
    override fun convert(helper: BaseViewHolder, item: InputBean) {
        // For example, question "Area" with answer "80" shows "Area:80".
        helper.setText(R.id.contentTv, item.question + ":" + item.answer)
    }
}
