/*
 * Feeds a SuperRefreshLoad RecyclerView with meetings. Without a search it shows the paged list
 * from Requester.getMeetings; after setSearch it shows a single unpaged result from
 * Requester.searchMeeting, filtered by time, city and status. Both requests end in the same pair
 * of callbacks. onSucceed passes the page to refreshStatus, which clears or appends beanList and
 * sets the load-more footer state. onComplete runs loadStatus, which flags failures, ends the
 * refresh indicator and notifies the adapter. Leading header positions reuse one supplied view,
 * and content rows pass their bound MeetingBean to the click and long-click listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MeetingBean;
import com.bellarex.supersound.bean.MeetingListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class MeetingAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MeetingAdapter.MyViewHolder> implements
        View.OnClickListener, View.OnLongClickListener {
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private Context context;
    /**
     * Twenty rows per page; a page shorter than this ends paging.
     */
    private int pageSize = 20;
    private boolean isFirst = true;
    private List<MeetingBean> beanList;
    //头部view存放
    private View headerView;
    /**
     * Sets the header positions for getItemViewType and onBindViewHolder; getItemCount adds them
     * only once a header view is set.
     */
    private int mHeaderCount = 0;
    private BGABanner bgaBanner;
    /**
     * Search filters, used only while searched is true.
     */
    private String city = "", time = "";
    private int status=3;
    /**
     * setSearch sets this and nothing here resets it, so after a search every later refresh runs
     * the search and load-more stops paging.
     */
    private boolean searched = false;

    public MeetingAdapter(Context context, int headerCount) {
        this.context = context;
        beanList = new ArrayList<>();
        this.mHeaderCount = headerCount;
    }

    /**
     * Takes effect on the next onRefresh; on its own it sends no request and does not redraw.
     */
    public void setSearch(String city, String time, int status){
        this.city = city;
        this.time = time;
        this.status = status;
        searched = true;
    }

    /**
     * Replaces the list reference itself, so refresh and load-more later clear and append into the
     * caller's list.
     */
    public void onDateChange(List<MeetingBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    /**
     * 添加HeaderView
     */
    public void addViewHeader(View view) {
        headerView = view;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below mHeaderCount are headers whether or not addViewHeader was called. With
        // mHeaderCount 1, position 0 is the header and position 1 shows beanList[0].
        if (mHeaderCount == 0 || position >= mHeaderCount) {
            return ITEM_TYPE_CONTENT;
        }
        return ITEM_TYPE_HEADER;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final MyViewHolder holder;
        if (viewType == ITEM_TYPE_HEADER) {//头部view
            holder = new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            // Content rows come from item_meeting and send clicks and long clicks to this adapter,
            // which reads the bean from the view tag.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_meeting, null);
            holder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            // Not reached: getItemViewType returns only the two types.
            return null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Skips header positions and positions past the list; position p shows beanList[p -
        // mHeaderCount].
        if (mHeaderCount > position || position >= beanList.size() + mHeaderCount) {
            return;
        }
        MeetingBean bean = beanList.get(position - mHeaderCount);
        GlideUtil.showImage(context, bean.getCover(), holder.imageView);
        holder.title.setText(bean.getTitle());
        // The meeting time is formatted through DateUtil's autoFormat.
        holder.time.setText(DateUtil.getInstance().autoFormat(bean.getTime()));
        // Status 0 is labelled not started and 1 in progress; any other value falls through to
        // ended.
        if(bean.getStatus() == 0){
            holder.status.setText("未开始");
            holder.statusImg.setImageResource(R.drawable.meeting_status_over);
        }else if(bean.getStatus() == 1){
            holder.status.setText("进行中");
            holder.statusImg.setImageResource(R.drawable.meeting_status_start);
        }else {
            holder.status.setText("已结束");
            holder.statusImg.setImageResource(R.drawable.meeting_status_over);
        }
        // The tag carries the bean to onClick and onLongClick.
        holder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        // A null list leaves only the header rows, or no rows at all without a header view.
        if (headerView != null) {//自定义的header
            return beanList == null ? mHeaderCount : mHeaderCount + beanList.size();
        } else {//不带header
            return beanList == null ? 0 : beanList.size();
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, final RefreshView refreshView) {
        // A search requests its whole result at once; the unfiltered list starts at page 0 with an
        // empty eid and pageSize rows.
        if(searched){
            Requester.searchMeeting(time, city, status, new HttpCallBack<MeetingListBean>() {
                @Override
                public void onSucceed(MeetingListBean data) {
                    refreshStatus(refreshRecyclerView, true, data);
                }

                @Override
                protected void onComplete(boolean isSuccess) {
                    loadStatus(refreshRecyclerView, true, isSuccess);
                }
            });
        }else{
            Requester.getMeetings("", 0, pageSize, new HttpCallBack<MeetingListBean>() {
                @Override
                public void onSucceed(MeetingListBean data) {
                    refreshStatus(refreshRecyclerView, true, data);
                }

                @Override
                protected void onComplete(boolean isSuccess) {
                    loadStatus(refreshRecyclerView, true, isSuccess);
                }
            });
        }
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, final LoadMoreView loadMoreView) {
        //只有当前页已满时才请求下一页
        if (beanList.size() % pageSize == 0) {
            // The page index comes from the row count: 40 rows with pageSize 20 request page 2,
            // with eid set to the id of the 40th row. An empty list also passes the test because 0
            // % 20 is 0, so it asks for page 0.
            int page = beanList.size() / pageSize;
            String eid = "";
            if (beanList.size() > 0) {
                eid = beanList.get(beanList.size() - 1).getId();
            }
            if(searched){
                //搜索结果不分页
                loadRecyclerView.getLoadMoreView().setState(4);
            }else {
                Requester.getMeetings(eid, page, pageSize, new HttpCallBack<MeetingListBean>() {
                    @Override
                    public void onSucceed(MeetingListBean data) {
                        // Appends the next page to the rows already loaded.
                        refreshStatus(loadRecyclerView, false, data);
                    }

                    @Override
                    protected void onComplete(boolean isSuccess) {
                        loadStatus(loadRecyclerView, false, isSuccess);
                    }
                });
            }
        }
    }

    /**
     * Changes beanList without notifying; the redraw comes from loadStatus.
     */
    private void refreshStatus(SuperRefreshLoad refreshLoad, boolean isRefresh, MeetingListBean data) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(data.getData());
        // A page shorter than pageSize sets footer state 4 and a full page sets 0; search results
        // are measured against the same size.
        if (data.getData().size() < pageSize ) {
            refreshLoad.getLoadMoreView().setState(4);
        } else {
            refreshLoad.getLoadMoreView().setState(0);
        }

    }

    private void loadStatus(SuperRefreshLoad refreshLoad, boolean isRefresh, boolean isSuccess) {
        // A failed request sets footer state 3, and only a refresh resets the refresh view to
        // state 0.
        if (!isSuccess) {
            refreshLoad.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            //取消刷新状态
            refreshLoad.getRefreshView().setState(0);
        }
        // Redraws all rows, publishing what refreshStatus changed.
        notifyDataSetChanged();
    }

    /**
     * Header holders leave every field null; onBindViewHolder returns before reading them at
     * header positions.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, statusImg;
        TextView title, time, status, location;

        MyViewHolder(View view, int type) {
            super(view);

            if (type == ITEM_TYPE_CONTENT) {
                imageView = (ImageView) view.findViewById(R.id.item_meeting_img);
                title = (TextView) view.findViewById(R.id.item_meeting_title);
                time = (TextView) view.findViewById(R.id.item_meeting_time);
                status = (TextView) view.findViewById(R.id.item_meeting_status_text);
                statusImg = (ImageView)view.findViewById(R.id.item_meeting_status_img);
                location = (TextView) view.findViewById(R.id.item_meeting_location);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (MeetingBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (MeetingBean) v.getTag());
        }
        // Returns false even after the listener runs, so the long press is not consumed and the
        // ordinary click can still fire on release.
        return false;
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, MeetingBean data);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        public void onItemLongClick(View view, MeetingBean data);
    }

    //setter
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Listeners can be replaced or cleared at any time; each event reads the current field.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

}
