/*
 * Lists AreaBean case records in a SuperRefreshLoad list, paging them from
 * Requester.getUserCaseList. Refresh replaces beanList and load-more appends to it through
 * refreshStatus, which also flags firstLoadFinished and picks the footer state. loadStatus then
 * handles failure and triggers the redraw. onBindViewHolder pulls the age and name answers out of
 * a copy of each bean's answers, shows them in the row's text views, and hands the remaining
 * answers to a nested AreaMsgAdapter. Each content row's tag is the AreaBean passed to the click
 * listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.AreaBean;
import com.bellarex.supersound.bean.AreaListBean;
import com.bellarex.supersound.bean.InputBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for AreaBean rows with optional header rows. Each row shows the bean's remaining answers
 * in a nested, non-scrolling list, and pages come from getUserCaseList.
 */
public class AreaAdapter extends SuperRefreshLoad.LoadRefreshAdapter<AreaAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /*
     * recyclerView多布局头布局的加载
     * */

    private Context context;
    /**
     * Either created empty, or taken as given from the second constructor or onDateChange.
     * refreshStatus clears and appends to that same list object.
     */
    private List<AreaBean> beanList;

    private int pageSize = 20;


    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Set true by the first successful response from either refresh or load-more, and never set
     * back to false in this class.
     */
    public boolean firstLoadFinished =false;

    private int mHeaderCount = 0;//头部View个数

    private View headerView;

    public AreaAdapter(Context context) {
        this.context = context;
        beanList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later refreshes clear and refill it. The header
     * count given here is used only while a header view is set, and addViewHeader replaces it with
     * 1.
     */
    public AreaAdapter(Context context, List<AreaBean> beanList,int mHeaderCount) {
        this.context = context;
        this.beanList = beanList;
        this.mHeaderCount = mHeaderCount;
    }

    /**
     * Swaps in another list object and redraws. There is no copy, so later refreshes and loads
     * change the list passed here.
     */
    public void onDateChange(List<AreaBean> areaBeanList) {
        beanList = areaBeanList;
        notifyDataSetChanged();
    }


    //add a header
    public void addViewHeader(View view) {
        headerView = view;
        // With the count at one, position 0 becomes the header once getItemCount and
        // getItemViewType see a non-null headerView.
        mHeaderCount = 1;
    }

    /**
     * 此处是根据position和headcount来区别头部和内容布局
     * @description 实现getItemViewType来实现多布局
     */
    @Override
    public int getItemViewType(int position) {
        // Header rows exist only while a header view is set, as in getItemCount.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers != 0 && position < headers) {
            return ITEM_TYPE_HEADER;//头部View
        } else {
            return ITEM_TYPE_CONTENT;//内容
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, null);
            MyViewHolder viewHolder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Uses the same header rule as getItemViewType. For example, with a header set, position 3
        // binds beanList index 2.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers > position || beanList.size() + headers <= position) {
            return;
        } else {
            AreaBean areaBean = beanList.get(position - headers);
            String age = "";
            String nickName = "";
            // 取出年龄和姓名，并从显示的答案列表中移除 (a copy, so a rebound row still finds them)
            List<InputBean> answers = new ArrayList<>(areaBean.getAnswers());
            // Takes the answer whose question is 年龄 as age and the one whose question is 姓名 as
            // name, removing each from the copy; i-- rechecks the index the next entry shifted
            // into. For example, [姓名:A, 年龄:30, X:y] leaves [X:y] with name A and age 30.
            for (int i = 0; i < answers.size(); i++) {
                InputBean inputBean = answers.get(i);
                if (inputBean.getQuestion().equals("年龄")) {
                    age = inputBean.getAnswer();
                    answers.remove(i);
                    i--;
                }
                if (inputBean.getQuestion().equals("姓名")) {
                    nickName = inputBean.getAnswer();
                    answers.remove(i);
                    i--;
                }
                // The loop stops once both values are non-empty, so later duplicates stay in the
                // list. If either value stays empty, the whole list is scanned.
                if (!age.isEmpty() && !nickName.isEmpty())
                    break;
            }
            holder.nameTv.setText(nickName);
            holder.ageTv.setText("年龄：" + age);
            holder.ageTv.setVisibility(View.VISIBLE);
            // Hides the divider on the last content row only.
            if (position - headers == beanList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // A new nested adapter and a new layout manager are built on every bind, using the
            // shortened answer list.
            new AreaMsgAdapter(answers, true).bindToRecyclerView(holder.areaRv);
            // Forwards touches on the nested list to the row view, so a tap there still reaches
            // the row's click and long-click handling.
            holder.areaRv.setOnTouchListener((v, event) -> holder.itemView.onTouchEvent(event));
            // Turning off vertical scrolling keeps the nested list from scrolling inside the outer
            // one.
            holder.areaRv.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.itemView.setTag(areaBean);
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // With no list, only the header count is returned. For example, a header and 5 beans
            // give 6 rows.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    @Override
    public void onRefresh(SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Refresh always asks for page 0 of pageSize entries.
        Requester.getUserCaseList(0, pageSize, new HttpCallBack<AreaListBean>() {
            @Override
            public void onSucceed(AreaListBean bean) {
                refreshStatus(refreshRecyclerView, true, bean);
            }

            @Override
            protected void onComplete(boolean success) {
                loadStatus(refreshRecyclerView, true, success);
            }
        });

    }

    @Override
    public void onLoadMore(SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // Load-more asks only when the list holds whole pages. For example, 40 beans request page
        // 2, 0 beans request page 0, and 35 beans send nothing.
        if (beanList.size() % pageSize == 0) {
            int page = beanList.size() / pageSize;
            Requester.getUserCaseList(page, pageSize, new HttpCallBack<AreaListBean>() {

                @Override
                public void onSucceed(AreaListBean bean) {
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
     * Applies a successful response: a refresh clears the list first, while load-more only
     * appends. A full page sets footer state 0. A short page sets 4 when beans are loaded,
     * otherwise 3 if mHeaderCount is above zero (whether or not a header view is set), else 5. The
     * redraw is left to loadStatus.
     */
    private void refreshStatus(SuperRefreshLoad superRefreshLoad, boolean resetData, AreaListBean bean) {
        if (!firstLoadFinished) {
            firstLoadFinished = true;
        }
        if (resetData) {
            beanList.clear();
        }
        beanList.addAll(bean.getData());
        if (bean.getData().size() < pageSize) {
            if (beanList.size() == 0) {
                if (mHeaderCount > 0) {
                    superRefreshLoad.getLoadMoreView().setState(3);
                } else {
                    superRefreshLoad.getLoadMoreView().setState(5);
                }
            } else {
                superRefreshLoad.getLoadMoreView().setState(4);
            }
        } else {
            superRefreshLoad.getLoadMoreView().setState(0);
        }
    }

    /**
     * Runs from onComplete. Failure sets footer state 3, a refresh also resets the refresh view to
     * state 0, and notifyDataSetChanged always runs, showing what refreshStatus changed.
     */
    private void loadStatus(SuperRefreshLoad superRefreshLoad, boolean resetData, boolean success) {
        if (!success) {
            superRefreshLoad.getLoadMoreView().setState(3);
        }
        if (resetData) {
            superRefreshLoad.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Reads back the AreaBean tagged in onBindViewHolder; only content rows get this
            // listener.
            mOnItemClickListener.onItemClick(v, (AreaBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (AreaBean) v.getTag());
        }
        // The long press is left unconsumed, even when a listener handled it.
        return false;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, ageTv;
        RecyclerView areaRv;
        View line;

        MyViewHolder(View view, int viewType) {
            super(view);
            // Header holders skip the lookups, so their fields stay null; onBindViewHolder returns
            // before touching them.
            if (viewType == ITEM_TYPE_HEADER) {
                return;
            }

            if (viewType == ITEM_TYPE_CONTENT) {
                nameTv = view.findViewById(R.id.nameTv);
                ageTv = view.findViewById(R.id.ageTv);
                areaRv = view.findViewById(R.id.areaRv);
                line = view.findViewById(R.id.line);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AreaBean areaBean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, AreaBean areaBean);
    }

    // 声明自定义的监听器
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

}
