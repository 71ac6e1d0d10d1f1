package com.pellalio.baselib.base;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pellalio.baselib.util.DialogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Base of the app's fragments: @id view binding and the loading dialog.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Marks a field to be filled by loadView(View) with the view of this id.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface id {
        int value();
    }

    protected Dialog loading;

    /**
     * Fills every @id field of this class and its superclasses up to BaseFragment from root,
     * usually the view just inflated in onCreateView.
     */
    protected void loadView(View root) {
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                id annotation = field.getAnnotation(id.class);
                if (annotation != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, root.findViewById(annotation.value()));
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
            loading = DialogUtil.loadingDialog(getActivity());
        }
        loading.show();
    }

    /**
     * 取消等待
     */
    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
