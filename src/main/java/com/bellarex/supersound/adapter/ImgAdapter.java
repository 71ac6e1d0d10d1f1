/*
 * Backs an AdapterView with a list of image URLs, one image view per row, loading each image
 * through GlideUtil. Rows are recycled through a ViewHolder kept in the view tag, and onDateChange
 * swaps the list and redraws.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellarex.supersound.R;
import com.pellalio.baselib.util.GlideUtil;

import java.util.List;

public class ImgAdapter extends BaseAdapter {
    private List<String> imgUrlList;
    private LayoutInflater inflater;
    private Context context;

    public ImgAdapter(Context context, List<String> list) {
        this.imgUrlList = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Stores the given list reference itself and redraws; a null list shows no rows because
     * getCount returns 0.
     */
    public void onDateChange(List<String> list) {
        this.imgUrlList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgUrlList == null ? 0 : imgUrlList.size();
    }

    @Override
    public Object getItem(int i) {
        return imgUrlList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so they shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final String data = imgUrlList.get(i);
        ViewHolder holder;
        //复用
        if (view == null) {
            //没有缓存
            view = inflater.inflate(R.layout.item_img, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view already has its holder, so the findViewById lookup is not repeated.
            holder = (ViewHolder) view.getTag();
        }
        GlideUtil.showImage(context, data, holder.img);
        return view;
    }

    class ViewHolder {
        ImageView img;

        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.item_img);
        }
    }
}
