// Stand-in for the Tencent IM SDK (in-process, no network): kind of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
