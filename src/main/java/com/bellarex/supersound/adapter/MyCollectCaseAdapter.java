/*
 * Lists the user's collected cases in a RecyclerView driven by SuperRefreshLoad, with one optional
 * header row placed before the items. onRefresh and onLoadMore both call
 * Requester.getMyCollectCase. The reply goes to refreshStatus, which fills myCaseBeanList and sets
 * the footer state. loadStatus, called from onComplete, then marks failures, resets the header
 * after a refresh and notifies the list. Adapter positions are shifted by mHeaderCount, so the
 * list index is position minus mHeaderCount. Each content row carries its MyCaseBean as a tag,
 * which is passed to the click and long-click listeners.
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
import com.bellarex.supersound.bean.MyCaseBean;
import com.bellarex.supersound.bean.MyCaseListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectCaseAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MyCollectCaseAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<MyCaseBean> myCaseBeanList;
    /**
     * Number of items requested per page. onLoadMore also divides by it to work out the next page
     * number from the list size.
     */
    private int pageSize = 20;

    private View headerView;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * 0 without a header and 1 once addViewHeader has run. Every conversion from position to list
     * index subtracts it.
     */
    private int mHeaderCount = 0;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;


    public MyCollectCaseAdapter(Context context) {
        this.context = context;
        this.myCaseBeanList = new ArrayList<>();
    }

    /**
     * Only stores the view and sets the count, without notifying. An already displayed list
     * therefore shows the header only after its next notify.
     */
    public void addViewHeader(View headerView) {
        this.headerView = headerView;
        mHeaderCount = 1;
    }

    /**
     * 区分是头布局还是主体布局
     **/
    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and every later position is content. Without
        // one, all positions are content.
        if (mHeaderCount != 0) {
            if (position < mHeaderCount) {
                return ITEM_TYPE_HEADER;
            }
        }
        return ITEM_TYPE_CONTENT;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // The header holder wraps the caller's view as it is and looks up none of its child
            // views.
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            // Inflating with a null parent drops the layout params set on the root of the row XML.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case, null);
            MyViewHolder holder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            // The listeners are attached once per created view, not on each bind. They read the
            // bean from the tag set in onBindViewHolder.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The range check skips the header position. For example, with a header and 3 items,
        // positions 1 to 3 map to list indexes 0 to 2.
        if (mHeaderCount <= position && position < (myCaseBeanList.size() + mHeaderCount)) {

            MyCaseBean myCaseBean = myCaseBeanList.get(position - mHeaderCount);

            holder.name.setText(myCaseBean.getCases().getUser().getName());

            holder.title.setText(myCaseBean.getCases().getTitle());

            holder.zan.setText(myCaseBean.getCases().getPraise() + "票");

            // The pay section is hidden on every row of this list.
            holder.payLl.setVisibility(View.GONE);

            GlideUtil.showImage(context, myCaseBean.getCases().getCover(), holder.imageView);

            holder.itemView.setTag(myCaseBean);

        }
    }

    @Override
    public int getItemCount() {
        // The header count is added when a header view is set; for example, 5 items plus a header
        // give 6 rows.
        if (null != headerView) {
            return myCaseBeanList == null ? mHeaderCount : myCaseBeanList.size() + mHeaderCount;
        } else {
            return myCaseBeanList == null ? 0 : myCaseBeanList.size();
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MyCaseBean myCaseBean);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, MyCaseBean myCaseBean);
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Refresh asks for page 0 with an empty id, whereas load-more sends the id of the last
        // loaded item.
        Requester.getMyCollectCase("", 0, pageSize, new HttpCallBack<MyCaseListBean>() {
            @Override
            public void onSucceed(MyCaseListBean myCaseListBean) {
                refreshStatus(refreshRecyclerView, true, myCaseListBean);
            }

            @Override
            protected void onComplete(boolean isSucceed) {
                loadStatus(refreshRecyclerView, true, isSucceed);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // A request is made only when the list holds a whole number of pages. With 45 items and
        // pageSize 20, the call returns without a request or any change of state.
        if (myCaseBeanList.size() % pageSize == 0 & myCaseBeanList.size() >= 0) {
            // The next page index follows from the item count; for example, 40 items give page 2.
            int pager = myCaseBeanList.size() / pageSize;

            String id = "";
            if (myCaseBeanList.size() > 0) {
                // The id of the last loaded item is sent along with the page number.
                id = myCaseBeanList.get(myCaseBeanList.size() - 1).getId();
            }
            Requester.getMyCollectCase(id, pager, pageSize, new HttpCallBack<MyCaseListBean>() {
                @Override
                public void onSucceed(final MyCaseListBean myCaseListBean) {
                    refreshStatus(loadRecyclerView, false, myCaseListBean);
                }

                @Override
                protected void onComplete(boolean isSucceed) {
                    loadStatus(loadRecyclerView, false, isSucceed);
                }
            });
        }
    }

    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, MyCaseListBean bean) {
        if (isRefresh) {
            // Refresh replaces the list, while load-more appends to it.
            myCaseBeanList.clear();
        }
        myCaseBeanList.addAll(bean.getData());
        //数据加载完成
        if (bean.getData().size() < pageSize) {
            // 完成加载，并判断是否有数据
            if (myCaseBeanList.size() == 0) {
                // A short page sets 5 when the whole list is still empty and 4 when earlier rows
                // exist. For example, a load-more returning 3 items after 40 sets 4.
                load.getLoadMoreView().setState(5);
            } else {
                load.getLoadMoreView().setState(4);
            }
        } else {
            // A page of exactly pageSize items sets 0, and the list size then passes onLoadMore's
            // whole-page check.
            load.getLoadMoreView().setState(0);
        }
    }

    private void loadStatus(SuperRefreshLoad load, boolean isRefresh, boolean isSucceed) {
        // A failed request sets footer state 3 for both refresh and load-more, and leaves the list
        // as it was.
        if (!isSucceed) {
            load.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            // Only a refresh resets the header state to 0.
            load.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the bean set in onBindViewHolder, cast to MyCaseBean.
            mOnItemClickListener.onItemClick(v, (MyCaseBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (MyCaseBean) v.getTag());
            return true;
        }
        // Without a long-click listener the long press is not consumed, so the view may still
        // deliver its click on release.
        return false;
    }

    //点击实现
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //长按实现
    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Holds child views for content rows only. For the header type every field stays null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title;
        TextView zan;
        TextView name;
        LinearLayout payLl;

        MyViewHolder(View view, int vewType) {
            super(view);
            if (vewType == ITEM_TYPE_HEADER) {
            } else if (vewType == ITEM_TYPE_CONTENT) {
                imageView = (ImageView) view.findViewById(R.id.item_case_img);
                title = (TextView) view.findViewById(R.id.item_case_title);
                zan = (TextView) view.findViewById(R.id.item_case_zan);
                name = (TextView) view.findViewById(R.id.item_case_name);
                payLl = (LinearLayout) view.findViewById(R.id.item_case_pay_ll);
            }
        }
    }
}
