/*
 * Feeds a RecyclerView driven by SuperRefreshLoad with a paged list of illness cases. The list can
 * start with header rows, and all of them reuse one supplied view. Pull-to-refresh and load-more
 * both call Requester.getIllnessBaseList. onSucceed hands the page to refreshStatus, which clears
 * or appends beanList and sets the load-more footer state. onComplete runs loadStatus, which marks
 * failures, ends the refresh indicator and notifies the adapter. Taps and long presses on content
 * rows pass the bound BaseCaseBean to the registered listeners.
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
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.bean.BaseCaseListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class IllnessBaseAdapter extends SuperRefreshLoad.LoadRefreshAdapter<IllnessBaseAdapter.MyViewHolder> implements
        View.OnClickListener, View.OnLongClickListener{
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private Context context;
    /**
     * Rows per page; onLoadMore also uses it to decide whether the last page was full and which
     * page index to request.
     */
    private int pageSize = 100;
    /**
     * Public and shared with callers: onDateChange stores the caller's list itself, so later
     * refreshes clear and append into that same list.
     */
    public List<BaseCaseBean> beanList;
    //头部view存放
    private View headerView;
    /**
     * Header rows count only while headerView is non-null; the value is fixed by the constructor.
     */
    private int mHeaderCount = 0;

    /**
     * headerCount fixes how many leading positions are headers once addViewHeader has set a view.
     * Every header position reuses that single view.
     */
    public IllnessBaseAdapter(Context context, int headerCount) {
        this.context = context;
        beanList = new ArrayList<>();
        this.mHeaderCount = headerCount;
    }

    /**
     * Swaps in the given list reference without copying it, then redraws every row.
     */
    public void onDateChange(List<BaseCaseBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    /**
     * 添加HeaderView
     */
    public void addViewHeader(View view) {
        // Only stores the view and does not notify the adapter; from now on the first mHeaderCount
        // positions are headers.
        headerView = view;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below mHeaderCount are headers while a header view is set. With headerCount 1,
        // position 0 is the header and position 1 shows beanList[0].
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers == 0 || position >= headers) {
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
            // Content rows are inflated from item_illness_base and send clicks and long clicks to
            // this adapter, which reads the row's bean from the view tag.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_illness_base, null);
            holder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            // Not reached: getItemViewType returns only the header or content type.
            return null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        int headers = headerView == null ? 0 : mHeaderCount;
        // Skips header positions and anything past the list. With one header and three beans,
        // positions 1 to 3 map to beanList[0] to beanList[2].
        if (headers > position || position >= beanList.size() + headers) {
            return;
        }
        BaseCaseBean bean = beanList.get(position - headers);
        holder.title.setText(bean.getTitle());
        holder.name.setText(bean.getUser().getName());
        // The vote count is shown with the suffix 票 appended.
        holder.zan.setText(bean.getVote() + "票");
        GlideUtil.showImage(context, bean.getCover(), holder.imageView);
        // The tag carries the bean to onClick and onLongClick.
        holder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        // Counts headers only when a header view exists, matching getItemViewType; a null list
        // leaves just the header rows.
        if (headerView != null) {
            return beanList == null ? mHeaderCount : mHeaderCount + beanList.size();
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, final RefreshView refreshView) {
        // A refresh always asks for page 0 with an empty eid and 100 rows, the same as pageSize.
        Requester.getIllnessBaseList("", 0, 100, new HttpCallBack<BaseCaseListBean>() {
            @Override
            public void onSucceed(BaseCaseListBean data) {
                // refreshStatus replaces the whole list with this first page.
                refreshStatus(refreshRecyclerView, true, data);
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                loadStatus(refreshRecyclerView, true, isSuccess);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, final LoadMoreView loadMoreView) {
        //只有当前页已满时才请求下一页
        if ((beanList.size() >= 0 & beanList.size() % pageSize == 0)) {
            // The page index comes from the row count: 200 rows with pageSize 100 requests page 2.
            int page = beanList.size() / pageSize;
            // eid is the id of the last loaded row, or empty when nothing is loaded. An empty list
            // still passes the full-page test because 0 % 100 is 0, so page 0 is requested.
            String eid = "";
            if (beanList.size() > 0) {
                eid = beanList.get(beanList.size() - 1).getId();
            }
            Requester.getIllnessBaseList(eid, page, pageSize, new HttpCallBack<BaseCaseListBean>() {
                @Override
                public void onSucceed(BaseCaseListBean data) {
                    // Appends the next page without clearing.
                    refreshStatus(loadRecyclerView, false, data);
                }

                @Override
                protected void onComplete(boolean isSuccess) {
                    loadStatus(loadRecyclerView, false, isSuccess);
                }
            });
        }
    }

    /**
     * Changes beanList but does not notify; the redraw comes from notifyDataSetChanged in
     * loadStatus.
     */
    private void refreshStatus(SuperRefreshLoad refreshLoad, boolean isRefresh, BaseCaseListBean data) {
        // A refresh replaces the list, while a load-more appends to it.
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(data.getData());
        // A page shorter than pageSize ends paging. An empty list gets footer state 3 when headers
        // were configured and 5 otherwise, and a non-empty list gets 4. A full page of 100 sets 0,
        // so load-more can run again.
        if (data.getData().size() < pageSize) {
            //第一次为空显示无数据状态,其他显示没有更多数据啦状态
            if (beanList.size() == 0) {
                //第一次显示无数据状态
                if (mHeaderCount > 0) {
                    refreshLoad.getLoadMoreView().setState(3);
                } else {
                    refreshLoad.getLoadMoreView().setState(5);
                }
            } else {
                refreshLoad.getLoadMoreView().setState(4);
            }
        } else {
            refreshLoad.getLoadMoreView().setState(0);
        }

    }

    /**
     * A failed request sets footer state 3.
     */
    private void loadStatus(SuperRefreshLoad refreshLoad, boolean isRefresh, boolean isSuccess) {
        if (!isSuccess) {
            refreshLoad.getLoadMoreView().setState(3);
        }
        // Only a refresh resets the refresh view, to state 0.
        if (isRefresh) {
            //取消刷新状态
            refreshLoad.getRefreshView().setState(0);
        }
        // Redraws all rows, which also publishes the changes refreshStatus made to beanList.
        notifyDataSetChanged();
    }

    /**
     * Header holders leave every field null; onBindViewHolder returns before reading them at
     * header positions.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title, name, zan;

        MyViewHolder(View view, int type) {
            super(view);

            if (type == ITEM_TYPE_CONTENT) {
                imageView = (ImageView) view.findViewById(R.id.item_illness_base_img);
                title = (TextView) view.findViewById(R.id.item_illness_base_title);
                zan = (TextView) view.findViewById(R.id.item_illness_base_zan);
                name = (TextView) view.findViewById(R.id.item_illness_base_name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setOnItemClickListener is called; the tag is the bean bound in
        // onBindViewHolder.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (BaseCaseBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Once a listener has handled the long press, returning true consumes it.
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (BaseCaseBean) v.getTag());
            return true;
        }
        // Without a long-click listener the long press is left unconsumed, so the ordinary click
        // can still fire on release.
        return false;
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, BaseCaseBean data);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        public void onItemLongClick(View view, BaseCaseBean data);
    }

    //setter
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Either listener may be replaced or set to null at any time; onClick and onLongClick read the
     * current field on each event.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

}
