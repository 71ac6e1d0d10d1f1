package com.pellalio.baselib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same drop-down menu as DropDownMenu, under its own name for the screens that use it.
 */
public class DropDownMenu2 extends DropDownMenu {

    public DropDownMenu2(Context context) {
        super(context);
    }

    public DropDownMenu2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
