/*
 * Builds a vertical stack of a 44dp tab bar, a 1 px divider and a frame that fills the rest. That
 * frame holds the content, a dim mask and a popup container, added in that order so the popup
 * draws over the mask and the mask over the content. Tab i and popup i share an index. openMenu
 * colors the tab and shows only that popup, closeMenu hides both layers, and currentTab holds
 * which tab is open.
 */
package com.pellalio.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalio.baselib.util.DisplayUtil;

import java.util.List;

/**
 * A row of tabs above a content view. Tapping a tab opens its popup view over the content (with a
 * dim mask below it); tapping it again or the mask closes it. setTabText renames the open tab.
 */
public class DropDownMenu extends LinearLayout {

    private final int textNormalColor = Color.rgb(0x33, 0x33, 0x33);
    private final int textSelectedColor = Color.rgb(0x2F, 0x80, 0xED);

    private final LinearLayout tabBar;
    private final FrameLayout containerView;
    private View maskView;
    private FrameLayout popupContainer;
    //当前打开的tab，-1为关闭
    private int currentTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getInstance().dip2px(44)));
        View line = new View(context);
        line.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        // Height 0 with weight 1 lets the frame take whatever height the tab bar and divider
        // leave.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * @param tabTexts   one title per tab
     * @param popupViews one popup per tab, same order
     * @param contentView the view shown below the tabs
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Old tabs and layers are removed, so calling this again rebuilds the whole menu.
        tabBar.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(textNormalColor);
            tab.setText(tabTexts.get(i));
            // Tapping the open tab closes it; tapping any other tab switches straight to it
            // without closing first.
            tab.setOnClickListener(v -> {
                if (currentTab == index) closeMenu();
                else openMenu(index);
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Index 0 keeps the content at the back of the frame.
        containerView.addView(contentView, 0);

        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88000000);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(v -> closeMenu());
        containerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupContainer = new FrameLayout(getContext());
        popupContainer.setBackgroundColor(Color.WHITE);
        popupContainer.setVisibility(GONE);
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            // Popups are added in list order, so child i of the container belongs to tab i.
            popupContainer.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void openMenu(int index) {
        // Loops over the tabs; a tab without a matching popup child only shows the empty white
        // container.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? textSelectedColor : textNormalColor);
            if (i < popupContainer.getChildCount()) {
                // GONE rather than INVISIBLE, so hidden popups take no height in the wrap_content
                // container.
                popupContainer.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            }
        }
        popupContainer.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTab = index;
    }

    /**
     * Sets the title of the open tab.
     */
    public void setTabText(String text) {
        // -1 means no tab is open, so nothing is renamed.
        if (currentTab != -1) {
            ((TextView) tabBar.getChildAt(currentTab)).setText(text);
        }
    }

    public void closeMenu() {
        // Already closed: nothing to undo.
        if (currentTab == -1) return;
        ((TextView) tabBar.getChildAt(currentTab)).setTextColor(textNormalColor);
        popupContainer.setVisibility(GONE);
        maskView.setVisibility(GONE);
        // Resetting to -1 makes the next tap on the same tab open it again.
        currentTab = -1;
    }
}
