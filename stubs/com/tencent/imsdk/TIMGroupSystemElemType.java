// Stand-in for the Tencent IM SDK (in-process, no network): kind of group system notice.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
