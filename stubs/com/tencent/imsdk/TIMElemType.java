// Stand-in for the Tencent IM SDK (in-process, no network): kind of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom, GroupSystem
}
