/*
 * Shows a list of source items, handed in at construction, below header rows. Each row shows an
 * icon chosen by item type, the title and the formatted creation time. It also shows a pay strip,
 * which is hidden when payStatus is 0. Refresh and load-more fetch nothing; they only reset the
 * refresh header or set the footer to state 4. Rows are tagged with their bean so the click
 * handlers can pass it on to the listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.SrcBean;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.List;

public class IllnessAdapter extends SuperRefreshLoad.LoadRefreshAdapter<IllnessAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private Context context;
    private List<SrcBean> srcBeanList;
    private View headerView;
    /**
     * 0 hides the pay strip on every row; any other value shows it.
     */
    private int payStatus = 1;
    /**
     * getItemViewType and onBindViewHolder count these rows whether or not a header view is set,
     * while getItemCount counts them only when one is.
     */
    private int mHeaderCount = 0;

    /**
     * The list is kept as given, not copied, so changes the caller makes to it show after a
     * notify.
     */
    public IllnessAdapter(Context context, List<SrcBean> srcBeanList, int headerCount, int payStatus) {
        this.context = context;
        this.srcBeanList = srcBeanList;
        this.mHeaderCount = headerCount;
        this.payStatus = payStatus;
    }

    public void addViewHeader(View view) {
        this.headerView = view;
    }

    //因为多了headerview,所以需要加个判断
    @Override
    public int getItemViewType(int position) {
        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_illness, null);
            final MyViewHolder myViewHolder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return myViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Example: with one header, position 1 shows item 0, and positions past the list draw
        // nothing.
        if (mHeaderCount > position) {
            return;
        } else if (srcBeanList.size() + mHeaderCount <= position) {
            return;
        }
        SrcBean bean = srcBeanList.get(position - mHeaderCount);
        if (payStatus == 0) {//不需要付款，直接可看
            holder.payLl.setVisibility(View.GONE);
        } else {
            holder.payLl.setVisibility(View.VISIBLE);
        }
        // Types 0, 1 and 2 each get their own icon; any other value gets the default image.
        if (bean.getType() == 0) {//图片
            holder.img.setImageResource(R.drawable.icon_image);
        } else if (bean.getType() == 1) {//pdf
            holder.img.setImageResource(R.drawable.icon_pdf);
        } else if (bean.getType() == 2) {
            holder.img.setImageResource(R.drawable.icon_video);
        } else {
            holder.img.setImageResource(R.drawable.default_img);
        }
        holder.time.setText(DateUtil.getInstance().autoFormat(bean.getCreated_at()));
        holder.title.setText(bean.getTitle());
        holder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // With a null list, only the header rows are counted.
            return srcBeanList == null ? mHeaderCount : srcBeanList.size() + mHeaderCount;
        }
        return srcBeanList == null ? 0 : srcBeanList.size();
    }

    @Override
    public void onRefresh(final SuperRefreshLoad loadRecyclerView, RefreshView refreshView) {
        // Nothing is reloaded; this only ends the pull-to-refresh by setting the header to state
        // 0.
        loadRecyclerView.getRefreshView().setState(0);
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // The whole list is already present, so load-more sets the footer to state 4 straight
        // away.
        loadMoreView.setState(4);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img;
        TextView time;
        LinearLayout payLl;

        /**
         * Header holders find no child views, which is why binding returns early for header
         * positions.
         */
        MyViewHolder(View view, int type) {
            super(view);
            if (type == ITEM_TYPE_HEADER) {

            } else if (type == ITEM_TYPE_CONTENT) {
                title = (TextView) view.findViewById(R.id.item_illness_title);
                time = (TextView) view.findViewById(R.id.item_illness_time_tv);
                img = (ImageView) view.findViewById(R.id.item_illness_img);
                payLl = (LinearLayout) view.findViewById(R.id.item_illness_pay_ll);
            }
        }
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, SrcBean data);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, SrcBean data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (SrcBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener is called but false is still returned, so the long press is reported as
        // unconsumed.
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (SrcBean) v.getTag());
        }
        return false;
    }

    //设置监听事件
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Passing null stops tap delivery, since onClick checks for a listener first.
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
