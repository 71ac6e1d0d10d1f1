/*
 * Shows picked images in a grid, where the string "00" stands for an add tile that shows the
 * add_img drawable and hides the delete button. Every other entry is a local path loaded through
 * GlideUtil.showLocalImg. The delete button removes its entry from the shared list. It restores
 * the add tile when the list drops to maxSize - 1, and it swaps the grid for selectImg once a
 * single entry is left.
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
import com.pellalio.baselib.view.GridViewScroll;

import java.util.List;

public class QuestionImgAdapter extends BaseAdapter {
    private Context context;
    private List<String> imgUrlList;
    private LayoutInflater inflater;
    private ImageView selectImg;
    private GridViewScroll gridViewScroll;

    /**
     * Upper bound on grid entries. The delete handler compares the remaining size against it to
     * decide when the add tile comes back.
     */
    public int maxSize = 9;

    public QuestionImgAdapter(Context context, List<String> imgUrlList, ImageView selectImg, GridViewScroll gridViewScroll) {
        this.context = context;
        this.imgUrlList = imgUrlList;
        inflater = LayoutInflater.from(context);
        this.selectImg = selectImg;
        this.gridViewScroll = gridViewScroll;
    }

    public void onDateChange(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgUrlList == null ? 0 : imgUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final String imgUrl = imgUrlList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_img, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (imgUrl.equals("00")){
            holder.del.setVisibility(View.GONE);
            holder.img.setImageResource(R.drawable.add_img);
        }else{
            holder.del.setVisibility(View.VISIBLE);
            GlideUtil.showLocalImg(context, imgUrl, holder.img);
        }
        // position is captured at bind time. notifyDataSetChanged after each removal rebinds the
        // rows, which gives each listener its fresh index.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgUrlList.remove(position);
                // Example with maxSize 9 and nine real images: deleting one leaves 8 entries whose
                // last one is a path, so "00" is appended to bring the add tile back. With one
                // image plus "00", deleting the image leaves 1 entry, so the grid is hidden and
                // selectImg shown.
                if (imgUrlList.size() == maxSize - 1 && !imgUrlList.get(imgUrlList.size() - 1).equals("00"))
                    imgUrlList.add("00");
                else if (imgUrlList.size() == 1) {
                    selectImg.setVisibility(View.VISIBLE);
                    gridViewScroll.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        ImageView del;

        ViewHolder(View view) {
            this.img = view.findViewById(R.id.item_question_img);
            this.del = view.findViewById(R.id.item_img_del);
        }
    }
}
