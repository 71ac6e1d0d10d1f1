/*
 * A BaseAdapter over a list of strings in which one index, checkItemPosition, marks the chosen
 * row; setCheckItem changes that index and redraws the list. Rows are plain TextViews built in
 * code and reused through convertView.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;


import java.util.List;

/**
 * Rows of a drop-down menu's list: one text per entry, the checked row highlighted. The check
 * starts at the first row.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    /**
     * Not range-checked: a position outside the list highlights no row.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        // Callers read the choice back through getCheckItemPosition.
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    public int getCheckItemPosition() {
        return checkItemPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView passed back is a TextView made below, since this adapter builds no other
        // row view.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 12dp turned into pixels: at density 2.0 that is 24 px of padding on every side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
        }
        text.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        // Colours are set on every call because a reused row may have been the checked one before.
        text.setTextColor(checked ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        text.setBackgroundColor(checked ? Color.parseColor("#E3F2FD") : Color.WHITE);
        return text;
    }
}
