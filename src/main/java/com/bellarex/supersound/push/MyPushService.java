package com.bellarex.supersound.push;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务: the push connection, run by the Getui SDK as it is.
 */
public class MyPushService extends PushService {
}
