/*
 * Adapts a list of image paths to an AdapterView and loads each one into a recycled row through
 * Glide. getView adds the image host in front of relative paths, cancels the row's previous
 * request and shows a placeholder. A request listener then puts the loaded image, or the
 * placeholder on failure, into the row. Each ViewHolder keeps its pending request so that a
 * recycled row can cancel it.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellarex.supersound.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pellalio.baselib.common.Constants;

import java.util.List;

public class ClassImgAdapter extends BaseAdapter {

    private List<String> imgUrlList;
    private LayoutInflater inflater;
    private Context context;

    public ClassImgAdapter(Context context, List<String> list) {
        imgUrlList = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * Uses the caller's list without copying it; a null list shows no rows, because getCount
     * returns 0 for it.
     */
    public void onDateChange(List<String> list) {
        imgUrlList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgUrlList == null ? 0 : imgUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the path as stored, before any host is added.
        return imgUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String imgUrl = imgUrlList.get(position);
        final ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_img, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // relative paths are resolved against the image host
        String imageUrl;
        // Any string that begins with http, https included, is used as it is; a path such as
        // img/a.png becomes IMAGE_HOST followed by that path.
        if (!imgUrl.startsWith("http") && !imgUrl.startsWith("https")) {
            imageUrl = Constants.IMAGE_HOST + imgUrl;
        } else {
            imageUrl = imgUrl;
        }
        // The request is submitted without a view target; both outcomes are applied to the
        // holder's `ImageView` in the listener. A recycled view first drops the request it was
        // loading before, showing `default_img` meanwhile, so that load cannot land here.
        holder.img.setImageResource(R.drawable.default_img);
        Glide.with(context).clear(holder.request);
        holder.request = Glide.with(context)
                .asDrawable()
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.img.setImageResource(R.drawable.default_img);
                        // Returning false lets Glide go on with its own handling for the submitted
                        // target, besides the image set here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.img.setImageDrawable(resource);
                        return false;
                    }
                }).submit();

        return convertView;
    }

    class ViewHolder {
        ImageView img;
        /**
         * Handle of the last load submitted for this row; it is cleared before the next load
         * starts.
         */
        FutureTarget<Drawable> request;

        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.item_img);
        }
    }
}
