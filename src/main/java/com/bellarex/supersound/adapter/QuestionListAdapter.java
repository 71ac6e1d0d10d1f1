/*
 * Feeds a paged list of questionnaires to a SuperRefreshLoad RecyclerView, with optional header
 * rows ahead of the content rows. Pull-to-refresh requests the first page and replaces beanList.
 * Load-more passes the last loaded id and a page index and appends the page it gets. refreshStatus
 * updates the list and the load-more footer state. loadStatus handles failure, resets the refresh
 * header and calls notifyDataSetChanged, which redraws the rows. Item clicks reach the registered
 * listeners with the QuestionListBean that onBindViewHolder stored as the view's tag.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.QuestionListBean;
import com.bellarex.supersound.bean.QuestionsListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends SuperRefreshLoad.LoadRefreshAdapter<QuestionListAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    //设置两种不同的Item类型
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    private Context context;
    /**
     * Public, and the same instance throughout: refresh clears it and load-more appends to it.
     */
    public List<QuestionListBean> beanList;
    private View headerView;
    private int pageSize = 20;
    /**
     * Number of header rows, fixed in the constructor and counted only while headerView is
     * non-null.
     */
    private int mHeaderCount = 0;

    /**
     * Only stores the view. onCreateViewHolder hands this one instance to every header holder, and
     * with mHeaderCount 0 no header row appears at all.
     */
    public void addViewHeader(View headerView) {
        this.headerView = headerView;
    }

    public QuestionListAdapter(Context context, int headerCount) {
        this.context = context;
        beanList = new ArrayList<>();
        this.mHeaderCount = headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below mHeaderCount are header rows while a header view is set. Otherwise every
        // position is content.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers != 0 && position < headers) {//头部View
            return ITEM_TYPE_HEADER;
        } else {//内容布局
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header holders skip the findViewById lookups, so their title and endTime stay null. Only
        // content views get this adapter as click and long-click listener.
        if (viewType == ITEM_TYPE_HEADER)
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, null);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return new MyViewHolder(view, ITEM_TYPE_CONTENT);
        } else
            return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Skips header positions. With one header view, position 3 binds beanList index 2.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers <= position && position < beanList.size() + headers) {
            QuestionListBean questionListBean = beanList.get(position - headers);
            // A questionnaire with no questions shows the fixed placeholder title and an empty end
            // time instead of its own fields.
            if (questionListBean.getQuestions().size() > 0) {
                holder.title.setText(questionListBean.getTitle());
                holder.endTime.setText("截至时间：" + DateUtil.getInstance().autoFormat(questionListBean.getEnd_time()));
            } else {
                holder.title.setText("标题");
                holder.endTime.setText("截至时间：");
            }
            // onClick and onLongClick read this tag back, so every bind of a content row must set
            // it to that row's bean.
            holder.itemView.setTag(questionListBean);
        }
    }

    @Override
    public int getItemCount() {
        //返回内容+头部View
        if (headerView != null) {
            // Agrees with the header offset in getItemViewType and onBindViewHolder: one header
            // and 20 questions give 21 rows.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView endTime;

        MyViewHolder(View view, int itemType) {
            super(view);
            if (itemType == ITEM_TYPE_CONTENT) {
                title = itemView.findViewById(R.id.item_question_title);
                endTime = itemView.findViewById(R.id.item_question_time);
            }
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // An empty id and skip 0 ask for the first page.
        Requester.getQuestion("", 0, pageSize, new HttpCallBack<QuestionsListBean>(){

            @Override
            public void onSucceed(QuestionsListBean questionsListBean) {
                refreshStatus(refreshRecyclerView, true, questionsListBean);
            }
            @Override
            protected void onComplete(boolean isSuccess) {
                loadStatus(refreshRecyclerView, true, isSuccess);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // Requests more only when the list holds whole pages. With 40 items, skip is 2 and last_id
        // is the id at index 39. With 25 items the last page was short, so nothing is requested.
        // An empty list requests page 0 with an empty id.
        if (beanList.size() % pageSize == 0 && beanList.size() >= 0) {
            int skip = beanList.size() / pageSize;
            //调用网络进行数据加载
            String last_id = "";
            if (beanList.size() > 0)
                last_id = beanList.get(beanList.size() - 1).getId();
            Requester.getQuestion(last_id, skip, pageSize, new HttpCallBack<QuestionsListBean>(){

                @Override
                public void onSucceed(QuestionsListBean questionsListBean) {
                    refreshStatus(loadRecyclerView, false, questionsListBean);
                }
                @Override
                protected void onComplete(boolean isSuccess) {
                    loadStatus(loadRecyclerView, false, isSuccess);
                }
            });
        }
    }

    /**
     * A page shorter than pageSize marks the end: the footer gets state 5 if nothing has loaded at
     * all and 4 otherwise. A full page sets 0 so loading can go on. Refresh clears the list first,
     * so the new first page replaces the old rows instead of adding to them.
     */
    private void refreshStatus(SuperRefreshLoad srl, boolean refresh, QuestionsListBean questionsListBean) {
        if (refresh)
            beanList.clear();
        beanList.addAll(questionsListBean.getData());

        if (questionsListBean.getData().size() < pageSize) {
            if (beanList.size() == 0)
                srl.getLoadMoreView().setState(5);
            else
                srl.getLoadMoreView().setState(4);
        } else
            srl.getLoadMoreView().setState(0);
    }

    /**
     * Failure sets the footer to 3 whichever request failed, and the refresh header goes back to 0
     * only for a refresh. refreshStatus only edits beanList, so this notify is what shows its
     * changes.
     */
    private void loadStatus(SuperRefreshLoad srl, boolean refresh, boolean isSuccess) {
        if (!isSuccess)
            srl.getLoadMoreView().setState(3);
        if (refresh)
            srl.getRefreshView().setState(0);
        notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, QuestionListBean bean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, QuestionListBean bean);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (QuestionListBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (QuestionListBean) v.getTag());
            return true;
        }
        // Returning false leaves a long press that no listener took unconsumed.
        return false;
    }

    //点击选项回调
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
