/*
 * Stand-in for EditSpinner (com.reginald.editspinner): an EditText that, when tapped, drops down
 * the rows of its adapter (ListPopupWindow); choosing a row puts its text into the field.
 */
package com.reginald.editspinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

@SuppressLint("AppCompatCustomView")
public class EditSpinner extends EditText {

    private ListAdapter adapter;
    private OnShowListener onShowListener;
    private ListPopupWindow popup;

    public EditSpinner(Context context) {
        super(context);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (popup != null) {
            popup.setAdapter(adapter);
        }
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null && !adapter.isEmpty()) {
            showDropDown();
        }
        return super.onTouchEvent(event);
    }

    private void showDropDown() {
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setAdapter(adapter);
            popup.setOnItemClickListener((parent, view, position, id) -> {
                setText(String.valueOf(adapter.getItem(position)));
                setSelection(length());
                popup.dismiss();
            });
        }
        if (!popup.isShowing()) {
            popup.show();
            if (onShowListener != null) {
                onShowListener.onShow();
            }
        }
    }

    public interface OnShowListener {
        void onShow();
    }
}
