/*
 * Lists training records (hospital and creation time per row) in a SuperRefreshLoad
 * pull-to-refresh view, fetched through Requester.getTrainingList. onRefresh asks for the first
 * 100 records; onLoadMore asks for the next 20, keyed by the last record's id and a page offset.
 * Each reply reaches refreshStatus on success, which rewrites the list and the footer state, and
 * loadStatus on completion, which resets the refresh header and redraws. Taps hand the row's
 * TrainingBean, kept in the view tag, to the registered listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.TrainingBean;
import com.bellarex.supersound.bean.TrainingListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.List;

public class MyTrainingAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MyTrainingAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Size of each load-more request and the step of its offset, which is the list size divided by
     * 20.
     */
    private int pageSize = 20;

    private Context context;
    /**
     * Stays 0 in this class, as addViewHeader does not change it, so every position is a content
     * row and maps straight to its list index.
     */
    private int mHeaderCount = 0;
    private View headerView;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Keeps the caller's list object itself, so a refresh clears and refills that same list.
     * getItemCount treats null as empty, but binding and onLoadMore need a non-null list.
     */
    public MyTrainingAdapter(Context context, List<TrainingBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    private List<TrainingBean> beanList;

    /**
     * Switches to another list and redraws; later replies then edit the new list.
     */
    public void onDateChange(List<TrainingBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the view; with mHeaderCount at 0, getItemCount adds no rows for it.
     */
    public void addViewHeader(View headView) {
        this.headerView = headView;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_CONTENT;
        if (mHeaderCount != 0 && position < mHeaderCount) {
            type = ITEM_TYPE_HEADER;
        } else {
            type = ITEM_TYPE_CONTENT;
        }
        return type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            holder = new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            // Rows use the item_my_question layout, and the adapter itself listens for taps and
            // long presses on each row root.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_question, null);
            holder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // With no headers the check passes for every position below the list size, e.g. position 2
        // binds beanList.get(2).
        if (mHeaderCount <= position && position < beanList.size() + mHeaderCount) {
            final TrainingBean bean = beanList.get(position - mHeaderCount);

            // The first text view shows the record's hospital; the second shows its creation time
            // as DateUtil.autoFormat renders it.
            holder.question.setText(bean.getHospital());
            holder.time.setText(DateUtil.getInstance().autoFormat(bean.getCreated_at()));

            // Stored for onClick and onLongClick, which read it back as a TrainingBean.
            holder.itemView.setTag(bean);
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    /**
     * Header holders keep null fields; only content holders look up the two text views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView question;
        TextView time;

        MyViewHolder(View view, int type) {
            super(view);
            if (type == ITEM_TYPE_HEADER) {
            } else if (type == ITEM_TYPE_CONTENT) {
                question = (TextView) view.findViewById(R.id.item_my_question_tv);
                time = (TextView) view.findViewById(R.id.item_my_question_time_tv);
            }
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // refreshStatus compares this reply's size with the 100 asked for. Only a reply of 100
        // leaves load-more enabled, and the next load-more then asks for offset 5.
        Requester.getTrainingList("", 0, 100, new HttpCallBack<TrainingListBean>() {
            @Override
            protected void onComplete(boolean success) {
                loadStatus(refreshRecyclerView, true, success);
            }

            @Override
            public void onSucceed(TrainingListBean trainingListBean) {
                refreshStatus(refreshRecyclerView, true, trainingListBean);
            }
        });


    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {

        // Asks only when the list size is a multiple of 20, 0 included; after a short page, such
        // as 47 records, nothing more is requested until a refresh.
        boolean canLoad = (beanList.size() % pageSize == 0) & (beanList.size() >= 0 ? true : false);

        if (canLoad) {

            // Whole pages already held: 40 records give offset 2.
            int offset = beanList.size() / pageSize;

            // With an empty list the id stays empty, as in onRefresh; otherwise it is the id of
            // the last record shown.
            String id = "";
            if (beanList.size() > 0) {
                id = beanList.get(beanList.size() - 1).getId();
            }
            Requester.getTrainingList(id, offset, pageSize, new HttpCallBack<TrainingListBean>() {
                @Override
                protected void onComplete(boolean success) {
                    loadStatus(loadRecyclerView, false, success);
                }

                @Override
                public void onSucceed(TrainingListBean trainingListBean) {
                    refreshStatus(loadRecyclerView, false, trainingListBean);
                }
            });
        }
    }

    /**
     * Runs only on a successful reply. Refresh replaces the list and load-more appends to it. A
     * reply shorter than the size asked for (100 on refresh, pageSize on load-more) ends paging.
     * The redraw comes from loadStatus.
     */
    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, TrainingListBean trainingListBean) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(trainingListBean.getData());
        // Example: a refresh returning 100 records or a load-more returning 20 sets state 0, while
        // a load-more returning 12 sets state 4.
        if (trainingListBean.getData().size() < (isRefresh ? 100 : pageSize)) {
            //「数据为空」1.头部加载布局， 2.全屏加载布局
            if (beanList.size() == 0) {
                // mHeaderCount stays 0 in this class, so an empty result always takes state 5
                // here.
                if (mHeaderCount > 0) {
                    load.getLoadMoreView().setState(3);
                } else {
                    load.getLoadMoreView().setState(5);
                }
            } else {
                //到底部停止加载
                load.getLoadMoreView().setState(4);
            }
        } else {
            // 向下加载更多，需要loadmore有head为0
            load.getLoadMoreView().setState(0);
        }
    }

    /**
     * Runs after every request, success or not: a failure puts the footer in state 3, and a
     * refresh returns the header to state 0 either way. notifyDataSetChanged is what makes the
     * edits from refreshStatus appear.
     */
    private void loadStatus(SuperRefreshLoad load, boolean isRefresh, boolean success) {
        if (!success) {
            load.getLoadMoreView().setState(3);// 加载结束,需要处理的是网络连接不上，或者请求失败
        }
        if (isRefresh) {
            load.getRefreshView().setState(0);// 下拉刷新
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // With no listener set the tap is ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (TrainingBean) view.getTag());
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so Android can still deliver onClick to
     * the row when the press ends.
     */
    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(view, (TrainingBean) view.getTag());
        }
        return false;
    }

    public void setOnItemClickListener(MyTrainingAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyTrainingAdapter.OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, TrainingBean data);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, TrainingBean data);
    }
}
