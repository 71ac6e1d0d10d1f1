/*
 * Shows one consultation answer per row, as a long text block or a short labelled row.
 */
package com.bellarex.supersound.adapter

import com.bellarex.supersound.R
import com.bellarex.supersound.bean.InputBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ConsultationDetailsAdapter(data: List<InputBean>) : BaseQuickAdapter<InputBean, BaseViewHolder>(R.layout.item_consultation_details, data) {

    override fun convert(helper: BaseViewHolder, item: InputBean) {

        // When is_text is 1, only otherDescTv shows, and any other value shows only shortInputLl.
        helper.setGone(R.id.otherDescTv, item.is_text == 1)
        helper.setGone(R.id.shortInputLl, item.is_text != 1)

        helper.setText(R.id.itemNameTv, item.question)
        helper.setText(R.id.itemContentTv, item.answer)
        // Both views get the answer, so whichever is visible shows it.
        helper.setText(R.id.otherDescTv, item.answer)
    }
}
