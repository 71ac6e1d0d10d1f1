package com.bellarex.supersound;

import com.huawei.android.hms.agent.HMSAgent;
import com.liulishuo.filedownloader.FileDownloader;
import com.pellalio.baselib.base.BaseApp;
import com.tencent.imsdk.TIMManager;

/**
 * The application: sets up the SDKs that the screens use without setting them up themselves
 * (IM before the first LoginBusiness.loginIm, FileDownloader, Huawei push).
 */
public class MyApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        TIMManager.getInstance().init(this);
        FileDownloader.setup(this);
        HMSAgent.init(this);
    }
}
