/*
 * Shows hospital search results in a RecyclerView managed by SuperRefreshLoad, with one row per
 * HospitalBean showing only its name. The caller supplies the first list and search key, and
 * onDateChange later swaps in a new list and key and sets the footer state from the list size.
 * When the footer asks for more, onLoadMore requests the next page for the same key through
 * Requester; refreshStatus appends that page and sets the footer, and loadStatus marks failures
 * and redraws. Each bound row carries its bean as the view tag, which onClick and onLongClick hand
 * to the registered listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.HospitalBean;
import com.bellarex.supersound.bean.HospitalListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.List;

public class HospitalSearchAdapter extends SuperRefreshLoad.LoadRefreshAdapter<HospitalSearchAdapter.MyViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<HospitalBean> beanList;
    /**
     * Search key sent with every page request; onDateChange replaces it.
     */
    private String key;
    private SuperRefreshLoad superRefreshLoad;
    /**
     * Both the request page size and the footer threshold: a list or page shorter than 20 means
     * there are no more pages.
     */
    private int pageSize = 20;

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Never reassigned in this class, so it stays 0 and every position is a content row.
     */
    private int mHeaderCount = 0;//头部View个数

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;//点击事件
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;//长按事件
    private View headerView;


    public HospitalSearchAdapter(Context context, SuperRefreshLoad superRefreshLoad, List<HospitalBean> list, String key) {
        this.context = context;
        this.beanList = list;
        this.key = key;
        this.superRefreshLoad = superRefreshLoad;
    }

    /**
     * Keeps the passed list itself, so later load-more pages are appended to the caller's list.
     * The footer follows its size: 20 or more gives 0, 7 gives 4, and an empty list gives 5, then
     * everything is redrawn. list must not be null, since its size is read.
     */
    public void onDateChange(List<HospitalBean> list, String key) {
        this.beanList = list;
        this.key = key;
        if (list.size() < pageSize) {
            if (list.size() == 0) {
                superRefreshLoad.getLoadMoreView().setState(5);//无数据
            } else {
                superRefreshLoad.getLoadMoreView().setState(4);//加载全部
            }
        } else {
            superRefreshLoad.getLoadMoreView().setState(0);//正常
        }
        notifyDataSetChanged();
    }

    public void addViewHeader(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        return (mHeaderCount != 0 && position < mHeaderCount) ? ITEM_TYPE_HEADER : ITEM_TYPE_CONTENT;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital_search, null);
            MyViewHolder holder = new MyViewHolder(v, ITEM_TYPE_CONTENT);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Skips header positions and positions past the data; with mHeaderCount at 0, position n
        // simply binds bean n.
        if (mHeaderCount > position || beanList.size() + mHeaderCount <= position) {
            return;
        }
        HospitalBean bean = beanList.get(position - mHeaderCount);
        holder.name.setText(bean.getName());
        // The tag is how onClick and onLongClick find the bean for the tapped row.
        holder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        // A header is counted only once addViewHeader has set a view; a null list counts as empty.
        if (headerView != null) {
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        }
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public void onLoadMore(SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // Requests only when the list holds whole pages, e.g. 40 rows asks for page 2, while 25
        // rows, ending in a short page, sends nothing.
        if (((beanList.size() % pageSize == 0) & (beanList.size() >= 0))) {
            int page = beanList.size() / pageSize;
            Requester.getHospital(key, page, pageSize, new HttpCallBack<HospitalListBean>() {
                @Override
                public void onSucceed(HospitalListBean bean) {
                    refreshStatus(loadRecyclerView, false, bean);
                }

                @Override
                protected void onComplete(boolean isSucceed) {
                    // isRefreshView false, so only the footer is touched before the redraw.
                    loadStatus(loadRecyclerView, false, isSucceed);
                }
            });
        }
    }

    /**
     * Called here with isFirst false, so each page is appended. A full page of 20 sets the footer
     * to 0, a shorter page sets 4, or 5 if the whole list is still empty.
     */
    private void refreshStatus(SuperRefreshLoad loadRecyclerView, boolean isFirst, HospitalListBean bean) {
        if (isFirst) {
            beanList.clear();
        }
        beanList.addAll(bean.getData());
        if (bean.getData().size() < pageSize) {
            if (beanList.size() == 0) {
                loadRecyclerView.getLoadMoreView().setState(5);//无数据
            } else {
                loadRecyclerView.getLoadMoreView().setState(4);//加载全部
            }
        } else {
            loadRecyclerView.getLoadMoreView().setState(0);//正常
        }
    }

    private void loadStatus(SuperRefreshLoad loadRecyclerView, boolean isRefreshView, boolean isSucceed) {
        if (!isSucceed) {
            loadRecyclerView.getLoadMoreView().setState(3);//加载错误
        }
        if (isRefreshView) {
            loadRecyclerView.getRefreshView().setState(0);//下拉刷新成功
        }
        // refreshStatus does not redraw, so this call is what shows appended rows in this class.
        notifyDataSetChanged();
    }

    @Override
    public void onRefresh(SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (HospitalBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (HospitalBean) v.getTag());
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener){
        this.mOnItemLongClickListener = listener;
    }

    /**
     * ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        /**
         * Header holders leave name null; onBindViewHolder returns before using it for header
         * positions.
         */
        MyViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case ITEM_TYPE_HEADER:
                    break;
                case ITEM_TYPE_CONTENT:
                    name = itemView.findViewById(R.id.item_hospital_tv);
                    break;
            }
        }
    }


    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, HospitalBean bean);
    }

    public interface OnRecyclerViewItemLongClickListener{
        void onItemLongClick(View view, HospitalBean bean);
    }
}
