/*
 * Lists VideoBean entries, showing a title and subtitle per row and marking one row as selected.
 * setSelectPos stores the selected position and redraws only when it changes. Each row's position
 * is stored as its tag, so a click reports that position to the single listener.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.VideoBean;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> implements View.OnClickListener{

    private LayoutInflater inflater;
    private List<VideoBean> imgUrlList;
    /**
     * Starts at 0, so the first row is selected before any call to setSelectPos.
     */
    private int selectPos = 0;
    private onItemClickListener onitemclickListener;

    public void setSelectPos(int selectPos) {
        // Skips a full redraw when the selection has not changed.
        if (this.selectPos == selectPos) {
            return;
        }
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (onitemclickListener != null) {
            // The position comes from the tag set in onBindViewHolder and is refreshed on every
            // bind, so it matches the row's latest binding.
            onitemclickListener.onItemClick((Integer) view.getTag());
        }
    }

    public void setOnitemclickListener(onItemClickListener onitemclickListener) {
        this.onitemclickListener = onitemclickListener;
    }

    public VideoAdapter(Context context, List<VideoBean> imgUrlList) {
        // The caller's list is kept by reference, so later changes to it show only after a notify
        // call.
        this.imgUrlList = imgUrlList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies its layout params without attaching the view.
        View view = inflater.inflate(R.layout.item_video_num, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.numTv.setText(imgUrlList.get(position).getTitle());
        holder.titleTv.setText(imgUrlList.get(position).getSub_title());
        // Recycled holders get their selection cleared as well as set, so only the row at
        // selectPos stays selected.
        holder.numLl.setSelected(position == selectPos);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return imgUrlList == null ? 0 : imgUrlList.size();
    }


    public interface onItemClickListener {
        void onItemClick(int pos);

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView numTv;
        TextView titleTv;
        LinearLayout numLl;

        public MyViewHolder(View itemView) {
            super(itemView);
            numTv = (TextView) itemView.findViewById(R.id.item_video_num_tv);
            titleTv = (TextView) itemView.findViewById(R.id.item_video_title_tv);
            numLl = (LinearLayout) itemView.findViewById(R.id.item_video_num_ll);
        }
    }

}
