/*
 * Either wraps a received TIM message or builds a new one holding a single text element, and draws
 * it as a 14sp text view inside the sender's bubble.
 */
package com.bellarex.supersound.im.model;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.im.adapter.ChatAdapter;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * 文本消息: a TIM message whose first element is text.
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        // Casts the first element: MessageFactory creates this class only for a Text first
        // element, and the string constructor adds exactly one.
        return ((TIMTextElem) message.getElement(0)).getText();
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clearing comes first so a recycled row drops the views of its previous message, even
        // when the revoke notice then ends the drawing.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // White text on the blue own bubble, black on the peer's gray one.
        tv.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        tv.setText(getSummary());

        RelativeLayout content = getBubbleView(viewHolder);
        content.setBackgroundResource(isSelf() ? R.drawable.bubble_blue : R.drawable.bubble_gray);
        content.addView(tv);
        showStatus(viewHolder);
    }
}
