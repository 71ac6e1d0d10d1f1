// Stand-in for the Tencent IM SDK (in-process, no network): state of a message. Nothing in this app revokes a message, so HasRevoked is never set.
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasRevoked
}
