package com.bellarex.supersound.im.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 消息工厂: wraps a TIM message by the kind of its first element.
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * @return a TextMessage or CustomMessage, or null for a message this app does not show
     */
    public static Message getMessage(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        if (elem == null) return null;
        switch (elem.getType()) {
            case Text:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
