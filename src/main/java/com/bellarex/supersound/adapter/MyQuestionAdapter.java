/*
 * Shows QuestionBean rows (content text and formatted creation time) in a SuperRefreshLoad
 * RecyclerView with pull-to-refresh and paged loading through Requester.getMyQuestions. The list
 * is supplied by the caller and mutated in place: refreshStatus clears it on refresh, appends each
 * reply and chooses the load-more footer state, then loadStatus settles the indicators and calls
 * notifyDataSetChanged. Header rows occupy positions below mHeaderCount, and content rows index
 * the list at position minus mHeaderCount. Taps and long presses forward the bean tagged on the
 * row to optional listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MyQuestionListBean;
import com.bellarex.supersound.bean.QuestionBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.List;

public class MyQuestionAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MyQuestionAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private View headerView;
    private int pageSize = 20;
    private int mHeaderCount = 0;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;


    /**
     * Shared with the caller by reference, so the caller sees every clear and append; it must be
     * non-null except for getItemCount, which treats null as empty.
     */
    private List<QuestionBean> beanList;
    private Context context;

    public MyQuestionAdapter(Context context, List<QuestionBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    /**
     * Replaces the backing list and redraws; later replies mutate the new list.
     */
    public void onDateChange(List<QuestionBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    public void addViewHeader(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Returns the header type only for positions below mHeaderCount; when mHeaderCount is 0, every
     * row is content.
     */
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
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_question, null);
            viewHolder = new MyViewHolder(itemView, ITEM_TYPE_CONTENT);
            // The adapter itself handles each content row's click and long click, reading the bean
            // from the view tag.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        return viewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView question;
        TextView time;

        MyViewHolder(View view, int ITEM_TYPE) {
            super(view);
            if (ITEM_TYPE == ITEM_TYPE_HEADER) {
            } else if (ITEM_TYPE == ITEM_TYPE_CONTENT) {
                question = (TextView) view.findViewById(R.id.item_my_question_tv);
                time = (TextView) view.findViewById(R.id.item_my_question_time_tv);

            }

        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Guards header positions and any position past the data; with two header rows, position 2
        // binds beanList index 0.
        if (mHeaderCount <= position && position < beanList.size() + mHeaderCount) {
            QuestionBean bean = beanList.get(position - mHeaderCount);
            holder.question.setText(bean.getContent());
            holder.time.setText(DateUtil.getInstance().autoFormat(bean.getCreated_at()));
            holder.itemView.setTag(bean);
        }

    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // A header adds mHeaderCount rows; a null list leaves only those rows, or zero with no
            // header.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, final RefreshView view) {
        // The first page is fetched as up to 100 entries from an empty id, which refreshStatus
        // checks against 100.
        Requester.getMyQuestions("", 0, 100, new HttpCallBack<MyQuestionListBean>() {
            @Override
            public void onSucceed(MyQuestionListBean bean) {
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
        // Asks for more only while the list size is a multiple of pageSize: 60 items request page
        // 3 after the last item's id, 0 items request page 0 with an empty id, and 61 items
        // request nothing.
        final boolean isAdd = beanList.size() % pageSize == 0 & beanList.size() >= 0;
        if (isAdd) {

            int page = beanList.size() / pageSize;
            String id = "";
            if (beanList.size() > 0) {
                id = beanList.get(beanList.size() - 1).getId();
            }

            Requester.getMyQuestions(id, page, pageSize, new HttpCallBack<MyQuestionListBean>() {
                @Override
                public void onSucceed(MyQuestionListBean bean) {
                    refreshStatus(loadRecyclerView, false, bean);
                }

                @Override
                protected void onComplete(boolean isSuccess) {
                    loadStatus(loadRecyclerView, false, isSuccess);
                }
            });
        }
    }

    private void refreshStatus(SuperRefreshLoad refreshRecyclerView, boolean isRefresh, MyQuestionListBean bean) {
        // Called from onSucceed; it does not notify, so new rows appear when loadStatus runs
        // notifyDataSetChanged.
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(bean.getData());
        // A reply shorter than it asked for (100 on refresh, pageSize on load more) sets an end
        // state, which depends on list emptiness and header count. A full reply sets the footer
        // to 0. bean.getData() must not be null.
        if (bean.getData().size() < (isRefresh ? 100 : pageSize)) {
            if (beanList.size() == 0) {
                // For an empty result, state 3 is used when header rows exist and 5 when none do.
                if (mHeaderCount > 0) {
                    refreshRecyclerView.getLoadMoreView().setState(3);
                } else {
                    refreshRecyclerView.getLoadMoreView().setState(5);
                }
            } else {
                refreshRecyclerView.getLoadMoreView().setState(4);
            }
        } else {
            refreshRecyclerView.getLoadMoreView().setState(0);
        }
    }

    private void loadStatus(final SuperRefreshLoad loadRecyclerView, boolean isRefresh, boolean isSuccess) {

        // Any failure marks the footer with state 3; refresh also returns the refresh view to
        // state 0 on success or failure.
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
            mOnItemClickListener.onItemClick(view, (QuestionBean) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(view, (QuestionBean) view.getTag());
            // Consumes the long press once a listener has received it.
            return true;
        }
        // Returning false leaves a long press that no listener took unconsumed.
        return false;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, QuestionBean data);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, QuestionBean data);
    }

    /**
     * Holds one listener at a time; a later call replaces it, and null turns callbacks off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

}
