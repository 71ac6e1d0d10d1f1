// Stand-in for the Tencent IM SDK (in-process, no network): a pending friend request.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyItem {
}
