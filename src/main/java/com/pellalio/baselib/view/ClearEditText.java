/*
 * Adds a clear icon as the right compound drawable while the field has focus and text, keeping the
 * left, top and bottom drawables in place. A text watcher and the focus hook both call
 * updateClearIcon. onTouchEvent empties the field when a release lands on the icon's strip.
 */
package com.pellalio.baselib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear button on the right, shown while it has focus and text. The other
 * compound drawables (e.g. a search icon on the left) are kept.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon is held even while hidden, so onTouchEvent can read its width.
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Guards calls that arrive before init has set the icon.
        if (clearDrawable == null) return;
        // The icon is as tall as the text line.
        int size = getLineHeight();
        clearDrawable.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Index 2 is the right drawable, and passing null hides it; setCompoundDrawables uses the
        // bounds set above, not the drawable's own size.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the clear icon empties the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()
                && event.getX() <= getWidth()) {
            // With width 600, right padding 20 and a 48 px icon, a release between x 532 and 600
            // lands here; emptying the text fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
