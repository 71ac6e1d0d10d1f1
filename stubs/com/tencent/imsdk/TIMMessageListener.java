// Stand-in for the Tencent IM SDK (in-process, no network): receives the messages sent into any conversation.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true stops the messages from reaching the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
