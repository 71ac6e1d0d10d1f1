/*
 * Shows MyMeetingBean rows fetched page by page with Requester.getMyColloctMeeting in a
 * SuperRefreshLoad RecyclerView, each row drawing the nested meeting's cover, title, formatted
 * time and a status label with icon. The adapter owns its list: onRefresh and onLoadMore request
 * data, refreshStatus clears or appends and sets the load-more footer state, and loadStatus
 * settles the indicators and calls notifyDataSetChanged. Positions below mHeaderCount are header
 * rows, and the rest index the list at position minus mHeaderCount. Taps and long presses hand the
 * bean tagged on the row to registered listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MyMeetingBean;
import com.bellarex.supersound.bean.MyMeetingListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyMeetingAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MyMeetingAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private View headerView;
    /**
     * Requested page length for both refresh and load more, and the size a reply must reach to
     * keep loading enabled.
     */
    private int pageSize = 20;
    private int mHeaderCount = 0;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;
    private Context context;

    /**
     * Created empty in the constructor and not reassigned afterwards, so it is non-null; refresh
     * and load-more replies mutate it in place.
     */
    private List<MyMeetingBean> myMeetingBeanList;

    public MyMeetingAdapter(Context context) {
        this.context = context;
        this.myMeetingBeanList = new ArrayList<>();
    }

    /**
     * Stores the view only; getItemCount adds mHeaderCount rows once it is non-null.
     */
    public void addViewHeader(View headerView) {
        this.headerView = headerView;
    }

    public int getItemViewType(int position) {
        if (mHeaderCount == 0) return ITEM_TYPE_CONTENT;
        if (position < mHeaderCount) return ITEM_TYPE_HEADER;
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            viewHolder = new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            // Row listeners are set once at creation; the bean they report comes from the view tag
            // set in onBindViewHolder, so a recycled row reports its current meeting.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, null);
            viewHolder = new MyViewHolder(itemView, ITEM_TYPE_CONTENT);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        return viewHolder;
    }

    /**
     * Header holders skip the lookups, leaving every child view null; only content holders are
     * bound.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView time;
        TextView status;
        ImageView statusImg;
        TextView location;

        MyViewHolder(View view, int ITEM_TYPE) {
            super(view);
            if (ITEM_TYPE == ITEM_TYPE_HEADER) {
            } else if (ITEM_TYPE == ITEM_TYPE_CONTENT) {
                imageView = (ImageView) view.findViewById(R.id.item_meeting_img);
                title = (TextView) view.findViewById(R.id.item_meeting_title);
                time = (TextView) view.findViewById(R.id.item_meeting_time);
                status = (TextView) view.findViewById(R.id.item_meeting_status_text);
                statusImg = (ImageView) view.findViewById(R.id.item_meeting_status_img);
                location = (TextView) view.findViewById(R.id.item_meeting_location);
            }

        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Skips header positions; with no header rows, position 0 binds the first meeting.
        if (mHeaderCount <= position && position < myMeetingBeanList.size() + mHeaderCount) {
            MyMeetingBean bean = myMeetingBeanList.get(position - mHeaderCount);

            // Every field is read from bean.getMeeting(), which must be non-null for each bound
            // row.
            GlideUtil.showImage(context, bean.getMeeting().getCover(), holder.imageView);
            holder.title.setText(bean.getMeeting().getTitle());
            holder.time.setText(DateUtil.getInstance().autoFormat(bean.getMeeting().getTime()));

            // Status 0 and 1 have their own labels, and every other value, negative ones included,
            // takes the last branch; only status 1 uses the meeting_status_start icon.
            if (bean.getMeeting().getStatus() == 0) {
                holder.status.setText("未开始");
                holder.statusImg.setImageResource(R.drawable.meeting_status_over);
            } else if (bean.getMeeting().getStatus() == 1) {
                holder.status.setText("进行中");
                holder.statusImg.setImageResource(R.drawable.meeting_status_start);
            } else {
                holder.status.setText("已结束");
                holder.statusImg.setImageResource(R.drawable.meeting_status_over);
            }

            // The tag is what onClick and onLongClick cast back to MyMeetingBean.
            holder.itemView.setTag(bean);
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            return myMeetingBeanList == null ? mHeaderCount : myMeetingBeanList.size() + mHeaderCount;
        } else {
            return myMeetingBeanList == null ? 0 : myMeetingBeanList.size();
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, final RefreshView view) {
        // Refresh requests page 0 with an empty id and pageSize entries; success discards the old
        // rows.
        Requester.getMyColloctMeeting("", 0, pageSize, new HttpCallBack<MyMeetingListBean>() {
            @Override
            public void onSucceed(MyMeetingListBean bean) {
                refreshStatus(refreshRecyclerView, true, bean);
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                loadStatus(refreshRecyclerView, true, isSuccess);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, final LoadMoreView view) {
        // Loads only when the list holds whole pages: 20 items requests page 1 with the id of the
        // item at index 19; 25 items sends no request, so a short page ends loading.
        final boolean isAdd = myMeetingBeanList.size() % pageSize == 0 & myMeetingBeanList.size() >= 0;
        if (isAdd) {

            int page = myMeetingBeanList.size() / pageSize;
            String id = "";
            if (myMeetingBeanList.size() > 0) {
                id = myMeetingBeanList.get(myMeetingBeanList.size() - 1).getId();
            }

            Requester.getMyColloctMeeting(id, page, pageSize, new HttpCallBack<MyMeetingListBean>() {
                @Override
                public void onSucceed(MyMeetingListBean bean) {
                    refreshStatus(loadRecyclerView, false, bean);
                }

                @Override
                protected void onComplete(boolean isSuccess) {
                    loadStatus(loadRecyclerView, false, isSuccess);
                }
            });
        }
    }

    /**
     * Called from onSucceed and mutates the list without notifying. A reply of fewer than pageSize
     * items sets footer state 5 when the list is empty afterwards and 4 otherwise; a full page
     * sets 0. bean.getData() must not be null.
     */
    private void refreshStatus(SuperRefreshLoad refreshRecyclerView, boolean isRefresh, MyMeetingListBean bean) {
        if (isRefresh) {
            myMeetingBeanList.clear();
        }
        myMeetingBeanList.addAll(bean.getData());
        if (bean.getData().size() < pageSize) {
            if (myMeetingBeanList.size() == 0) {
                if (myMeetingBeanList.size() == 0) {
                    refreshRecyclerView.getLoadMoreView().setState(5);
                } else {
                    refreshRecyclerView.getLoadMoreView().setState(4);
                }
            } else {
                refreshRecyclerView.getLoadMoreView().setState(4);
            }
        } else {
            refreshRecyclerView.getLoadMoreView().setState(0);
        }
    }

    /**
     * Failure sets footer state 3; after a refresh the refresh view is reset to 0 whatever the
     * result. notifyDataSetChanged here redraws the rows refreshStatus changed.
     */
    private void loadStatus(final SuperRefreshLoad loadRecyclerView, boolean isRefresh, boolean isSuccess) {

        if (!isSuccess) {
            loadRecyclerView.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            loadRecyclerView.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }

    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (MyMeetingBean) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(view, (MyMeetingBean) view.getTag());
        }
        // Always returns false, so the long press stays unconsumed even when a listener handled
        // it.
        return false;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MyMeetingBean data);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, MyMeetingBean data);
    }

    /**
     * Replaces any earlier listener; passing null disables tap callbacks.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

}
