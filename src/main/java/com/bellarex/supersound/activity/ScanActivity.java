/*
 * Extends the QR capture screen so that each scanned string is sent to the server. handleResult
 * reads userType, fileType and receiveId from the launching intent, shows a loading dialog and
 * calls Requester.scan. Whatever the outcome, it then dismisses the dialog and finishes, setting
 * result code 5 when the request failed.
 */
package com.bellarex.supersound.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;

import io.github.xudaojie.qrcodelib.CaptureActivity;

/**
 * 扫码
 */

public class ScanActivity extends CaptureActivity {

    /**
     * Created in onCreate; dismissLoading nulls it, so showLoading builds a new dialog when it is
     * next needed.
     */
    protected Dialog loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = DialogUtil.loadingDialog(this);
    }

    /**
     * 等待
     */
    public void showLoading() {
        if (loading != null) {
            loading.show();
        } else {
            loading = DialogUtil.loadingDialog(this);
            loading.show();
        }
    }

    /**
     * 取消等待
     */
    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    protected void handleResult(String resultString) {
        super.handleResult(resultString);
        // Missing int extras default to -1 and are sent as the string "-1"; a missing receiveId is
        // passed on as null.
        int userType = getIntent().getIntExtra("userType", -1);
        int fileType = getIntent().getIntExtra("fileType", -1);
        String receiveId = getIntent().getStringExtra("receiveId");
        showLoading();
        Requester.scan(resultString, userType + "", fileType + "", receiveId,
                new HttpCallBack<DefaultStringBean>() {
                    @Override
                    public void onSucceed(DefaultStringBean bean) {
                        // On success the server's data string is shown as a toast before
                        // onComplete closes the screen.
                        ToastUtil.getInstance().showShortToast(bean.getData());
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                        if (!success) {
                            // Code 5 marks failure for the caller; on success no result is set, so
                            // the caller receives RESULT_CANCELED.
                            setResult(5);
                        }
                        finish();
                    }
                });
    }
}
