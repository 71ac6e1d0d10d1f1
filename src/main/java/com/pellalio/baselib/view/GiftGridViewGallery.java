/*
 * Shows a list of GiftBean in a four-column grid through an inner adapter that reads the same
 * list. A tap marks the tapped gift selected and every other one unselected in the beans
 * themselves, then refreshes the grid. getView colors each cell from its bean's selected flag.
 */
package com.pellalio.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalio.baselib.bean.GiftBean;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.GlideUtil;

import java.util.List;

/**
 * Grid of gifts, four a row, icon above name. Tapping a gift selects it alone
 * (GiftBean.setSelected) and highlights it.
 */
public class GiftGridViewGallery extends GridView {

    private final List<GiftBean> giftBeanList;

    public GiftGridViewGallery(Context context, List<GiftBean> giftBeanList) {
        super(context);
        this.giftBeanList = giftBeanList;
        setNumColumns(4);
        // A transparent selector leaves the background color from getView as the only highlight.
        setSelector(android.R.color.transparent);
        final GiftAdapter adapter = new GiftAdapter();
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < giftBeanList.size(); i++) {
                // Selection lives in the beans, so the caller can read the chosen gift from the
                // list it passed in.
                giftBeanList.get(i).setSelected(i == position);
            }
            adapter.notifyDataSetChanged();
        });
    }

    private class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return giftBeanList == null ? 0 : giftBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return giftBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Recycled cells come from this method, with the image at child 0 and the name at
            // child 1; the code below relies on that layout.
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                int pad = DisplayUtil.getInstance().dip2px(8);
                cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(pad, pad, pad, pad);
                // Icons are 40dp square whatever the source size.
                int size = DisplayUtil.getInstance().dip2px(40);
                cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(context);
                name.setGravity(Gravity.CENTER);
                name.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                cell.addView(name);
            }
            GiftBean bean = giftBeanList.get(position);
            ImageView icon = (ImageView) cell.getChildAt(0);
            if (bean.getIcon() != null && !bean.getIcon().isEmpty()) {
                GlideUtil.showImage(context, bean.getIcon(), icon);
            } else {
                // Clearing the image stops a recycled cell from showing the previous gift's icon.
                icon.setImageDrawable(null);
            }
            ((TextView) cell.getChildAt(1)).setText(bean.getName());
            // The background is set for every position, selected or not, so a reused cell never
            // keeps an old highlight.
            cell.setBackgroundColor(bean.isSelected() ? Color.rgb(0xD6, 0xE6, 0xFB) : Color.TRANSPARENT);
            return cell;
        }
    }
}
