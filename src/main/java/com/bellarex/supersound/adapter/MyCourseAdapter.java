/*
 * Shows the user's courses in a RecyclerView, fetched page by page through Requester into
 * beanList, with an optional single header row placed before them. The refresh widget calls
 * onRefresh to fetch page 0 and onLoadMore to fetch the next page. On success each page goes
 * through refreshStatus, which merges it into beanList and sets the load-more view's state. On
 * completion loadStatus redraws the list. Row positions are shifted by mHeaderCount, so once a
 * header is added position 1 maps to beanList index 0. Taps on content rows reach the registered
 * listeners with the course stored as the row view's tag.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MyCourseBean;
import com.bellarex.supersound.bean.MyCourseListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click and long-click listener of every content row view, so onClick and
 * onLongClick tell rows apart only by the tag on the view they receive.
 */
public class MyCourseAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MyCourseAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * 填充视图
     */
    private View headerView;
    /**
     * Used here only to load cover images through GlideUtil.
     */
    private Context context;
    /**
     * Courses in display order; created empty in the constructor and never reassigned, so a
     * refresh clears and refills this same list.
     */
    private List<MyCourseBean> beanList;
    /**
     * Items requested per page, and also the divisor onLoadMore uses to decide whether the list
     * ends on a page boundary.
     */
    private int pageSize = 20;
    /**
     * ClassHeader 的View数量
     */
    private int mHeaderCount = 0;

    public MyCourseAdapter(Context c) {
        context = c;
        beanList = new ArrayList<>();
    }

    /***
     * 添加Class HeaderView对象
     */
    public void addViewHeader(View view) {
        // Only one header is supported: the count becomes 1 whatever view is passed, and a later
        // call just replaces the view.
        headerView = view;
        mHeaderCount = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below mHeaderCount are the header. Until addViewHeader sets it to 1, every
        // position is a content row.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //第一行头部view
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
            // Each content row inflates its own item_class layout, with this adapter as click and
            // long-click listener; the row's data is found later through the tag set in
            // onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_class, null);
            MyViewHolder vh = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return vh;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        /*ClassHeader 的View数量*/
        if (mHeaderCount <= position && position < beanList.size() + mHeaderCount) {
            // Subtracts the header count to get the list index: with a header, position 3 reads
            // beanList index 2; header positions fall outside the range and bind nothing.
            MyCourseBean bean = beanList.get(position - mHeaderCount);
            // Title, creation time and cover all come from the nested course object, which must be
            // present on every loaded item since it is read unguarded.
            holder.title.setText(bean.getCourse().getTitle());
            holder.time.setText(DateUtil.getInstance().autoFormat(bean.getCourse().getCreated_at()));
            GlideUtil.showImage(context, bean.getCourse().getCover(), holder.imageView);
            // 1 直播
            if (bean.getCourse().getType() == 1) {
                // For type 1, vod_status 1 shows the time and countdown blocks and hides the
                // status block; any other vod_status shows the status block alone. Both branches
                // set all three blocks because holders are reused and would otherwise keep
                // visibilities from an earlier row.
                if (bean.getCourse().getVod_status() == 1) {
                    holder.timeLl.setVisibility(View.VISIBLE);
                    holder.statusLl.setVisibility(View.GONE);
                    holder.countTimeLl.setVisibility(View.VISIBLE);
                } else {
                    holder.statusLl.setVisibility(View.VISIBLE);
                    holder.countTimeLl.setVisibility(View.GONE);
                    holder.timeLl.setVisibility(View.GONE);
                    holder.statusImg.setImageResource(R.drawable.meeting_status_start);
                    holder.status.setText("直播进行中");
                }
            } else {
                // Any type other than 1 shows time and status together and hides the countdown.
                holder.timeLl.setVisibility(View.VISIBLE);
                holder.statusLl.setVisibility(View.VISIBLE);
                holder.countTimeLl.setVisibility(View.GONE);
                holder.statusImg.setImageResource(R.drawable.meeting_status_start);
                holder.status.setText("进行中");
            }
            // onClick and onLongClick read this tag, so a tapped row reports the course last bound
            // to it.
            holder.itemView.setTag(bean);
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // The header row is counted only while a header view is set.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        /*下拉刷新*/
        Requester.getMyCourse("", 0, pageSize, new HttpCallBack<MyCourseListBean>() {
            @Override
            public void onSucceed(MyCourseListBean bean) {
                // Page 0 replaces the current list rather than appending to it.
                refreshStatus(refreshRecyclerView, true, bean);
            }

            @Override
            protected void onComplete(boolean success) {
                // Redrawing and resetting the pull-to-refresh indicator happen here, since
                // refreshStatus only changes the list and the load-more state.
                loadStatus(refreshRecyclerView, true, success);
            }
        });


    }

    /**
     * Requests a page only when beanList ends on a page boundary. With 40 items and pageSize 20,
     * pageIndex is 2 and the id of the 40th course is sent. With 35 items nothing is requested,
     * because the last page came back short. An empty list asks for page 0 with an empty id.
     */
    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {

        /**
         * 整除结果为0，pageIndex从0开始
         */
        boolean isDivisor = ((beanList.size() + pageSize) % pageSize == 0 ? true : false)
                & (beanList.size() >= 0 ? true : false);

        /*上拉加载数据*/
        if (isDivisor) {
            /*整除结果为0*/
            int pageIndex = beanList.size() / pageSize;
            String id = beanList.size() > 0 ? beanList.get(beanList.size() - 1).getId() : "";
            Requester.getMyCourse(id, pageIndex, pageSize, new HttpCallBack<MyCourseListBean>() {
                @Override
                public void onSucceed(MyCourseListBean bean) {
                    // isRefresh false appends this page after the items already loaded.
                    refreshStatus(loadRecyclerView, false, bean);
                }

                @Override
                protected void onComplete(boolean success) {
                    loadStatus(loadRecyclerView, false, success);
                }
            });
        }
    }

    /**
     * Clears the list only for a refresh, then appends the page. The page length decides the
     * load-more state: a full page (20 of 20) sets 0, and a short page sets 4. A short page also
     * sets 5 when the list is still empty, for example a refresh returning no courses. No adapter
     * notification happens here; loadStatus does that.
     */
    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, MyCourseListBean bean) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(bean.getData());
        if (bean.getData().size() < pageSize) {
            if (beanList.size() == 0) {
                load.getLoadMoreView().setState(5);
            } else {
                load.getLoadMoreView().setState(4);
            }
        } else {
            load.getLoadMoreView().setState(0);
        }
    }

    /**
     * Runs on every completion, success or not. A failure sets load-more state 3, and a refresh
     * also resets the refresh view to state 0. The final notifyDataSetChanged redraws whatever
     * refreshStatus put into beanList.
     */
    private void loadStatus(SuperRefreshLoad load, boolean isRefresh, boolean isSuccess) {
        if (!isSuccess) {
            load.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            load.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setOnItemClickListener has been called.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (MyCourseBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (MyCourseBean) v.getTag());
        }
        // The long press is reported to the listener but returned as not consumed.
        return false;
    }

    /**
     * Header holders leave every field null; onBindViewHolder never reaches them because it binds
     * content positions only.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView time;
        LinearLayout timeLl;
        ImageView statusImg;
        TextView status;
        TextView location;
        LinearLayout countTimeLl;
        RelativeLayout statusLl;

        MyViewHolder(View view, int viewType) {
            super(view);
            switch (viewType) {
                case ITEM_TYPE_HEADER:
                    break;
                case ITEM_TYPE_CONTENT:
                    imageView = (ImageView) view.findViewById(R.id.item_class_img);
                    title = (TextView) view.findViewById(R.id.item_class_title);
                    time = (TextView) view.findViewById(R.id.item_class_time);
                    timeLl = (LinearLayout) view.findViewById(R.id.item_class_time_ll);
                    status = (TextView) view.findViewById(R.id.item_class_status_text);
                    statusImg = (ImageView) view.findViewById(R.id.item_class_status_img);
                    location = (TextView) view.findViewById(R.id.item_class_location);
                    countTimeLl = (LinearLayout) view.findViewById(R.id.item_class_count_time_ll);
                    statusLl = (RelativeLayout) view.findViewById(R.id.item_class_status_ll);
                    break;
            }
        }
    }

    //点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    //长按事件
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Receives the tapped row view and the course read from its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MyCourseBean bean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, MyCourseBean bean);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

}
