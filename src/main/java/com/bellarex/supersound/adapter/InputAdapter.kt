package com.bellarex.supersound.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.bellarex.supersound.R
import com.bellarex.supersound.bean.InputBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * One editable row per consultation question, the editing twin of ConsultationDetailsAdapter:
 * is_text 1 gets the long text field, any other value the short one. What is typed is written
 * back into the item's answer, which the submit reads.
 */
class InputAdapter(data: List<InputBean>) : BaseQuickAdapter<InputBean, BaseViewHolder>(R.layout.item_consultation_input, data) {

    override fun convert(helper: BaseViewHolder, item: InputBean) {
        helper.setText(R.id.itemNameTv, item.title)
        helper.setGone(R.id.otherDescEt, item.is_text == 1)
        helper.setGone(R.id.itemContentEt, item.is_text != 1)
        val input = helper.getView<EditText>(if (item.is_text == 1) R.id.otherDescEt else R.id.itemContentEt)
        // A recycled row keeps the watcher of the item it showed before, so it is replaced.
        (input.tag as? TextWatcher)?.let { input.removeTextChangedListener(it) }
        input.setText(item.answer)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                item.answer = s.toString()
            }
        }
        input.addTextChangedListener(watcher)
        input.tag = watcher
    }
}
