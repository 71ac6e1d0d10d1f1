package com.pellalio.baselib.base;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pellalio.baselib.R;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.ToastUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Base of the app's activities: @id view binding, loading and upload dialogs, toasts, the
 * gallery picker and the keyboard.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Marks a field to be filled by loadView() with the view of this id.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface id {
        int value();
    }

    protected Dialog loading;
    protected Dialog uploading;

    /**
     * Fills every @id field of this class and its superclasses up to BaseActivity. Call it after
     * setContentView.
     */
    protected void loadView() {
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                id annotation = field.getAnnotation(id.class);
                if (annotation != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, findViewById(annotation.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 等待
     */
    public void showLoading() {
        if (loading == null) {
            loading = DialogUtil.loadingDialog(this);
        }
        loading.show();
    }

    /**
     * 取消等待; also closes the upload dialog.
     */
    public void dismissLoading() {
        dismissDialog(loading);
        loading = null;
        dismissDialog(uploading);
    }

    /**
     * 上传中
     */
    public void showUploading() {
        if (uploading == null) {
            uploading = DialogUtil.uploadDialog(this);
        }
        ((TextView) uploading.findViewById(R.id.dialog_uploading_text)).setText(R.string.baselib_uploading);
        uploading.show();
    }

    /**
     * Shows the upload progress of the file at index (from 0) in the upload dialog.
     */
    public void updateUploading(int percent, int index) {
        if (uploading != null) {
            ((TextView) uploading.findViewById(R.id.dialog_uploading_text))
                    .setText("正在上传第" + (index + 1) + "个文件 " + percent + "%");
        }
    }

    public void showWarmToast(String msg) {
        ToastUtil.getInstance().showWarmToast(msg);
    }

    public void showSuccessToast(String msg) {
        ToastUtil.getInstance().showSuccessToast(msg);
    }

    /**
     * Opens the gallery. The picked image comes back to onActivityResult with request code 0
     * and its Uri in data.getData().
     */
    public void selectImg() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    public void hideInputKeyboard() {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Dismisses the dialog if it is showing; null is ignored.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Copies the text to the clipboard.
     */
    public void copyUrl(String url) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        }
    }
}
