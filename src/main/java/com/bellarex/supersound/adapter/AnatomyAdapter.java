/*
 * Shows a paged list of ToolBean titles in a SuperRefreshLoad list, fetched with
 * Requester.getMedicineTool. Pull-to-refresh replaces beanList and load-more appends to it. Both
 * paths go through refreshStatus, which picks the load-more footer state from the size of the
 * returned page. They then go through loadStatus, which handles failure and calls
 * notifyDataSetChanged. Each bound row carries its ToolBean as the view tag, and the adapter's own
 * click and long-click handlers pass that bean to the registered item listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.bean.ToolListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class AnatomyAdapter extends SuperRefreshLoad.LoadRefreshAdapter<AnatomyAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /*
    * recyclerView多布局头布局的加载
    * */

    private Context context;
    /**
     * Loaded tools in display order. It is created empty in the constructor and afterwards only
     * cleared or appended to, so it is never null here.
     */
    private List<ToolBean> beanList;

    /**
     * Page length for load-more requests, and the threshold refreshStatus uses to decide whether a
     * response was a full page.
     */
    private int pageSize = 20;

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Nothing in this class assigns a new value to this field, addViewHeader included, so it stays
     * zero and every position is treated as content.
     */
    private int mHeaderCount = 0;//头部View个数

    private View headerView;

    public AnatomyAdapter(Context context) {
        this.context = context;
        beanList = new ArrayList<>();
    }

    //add a header
    public void addViewHeader(View view) {
        // Only stores the view. getItemCount checks it, but the number of header rows it adds
        // still comes from mHeaderCount.
        headerView = view;
    }

    /*
     *
     *
     * 此处是根据position和headcount来区别头部和内容布局
     *
     * */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else {
            //内容
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anatomy, null);
            MyViewHolder viewHolder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return viewHolder;
        }
        // Not reached in practice, since getItemViewType returns only the two types handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions before the header count or past the last bean are left unbound. Otherwise the
        // bean index is the position minus the header count.
        if (mHeaderCount > position || beanList.size() + mHeaderCount <= position) {
        } else {
            ToolBean toolBean = beanList.get(position - mHeaderCount);
            holder.name.setText(toolBean.getTitle());
            // onClick and onLongClick read this tag back and cast it to ToolBean.
            holder.itemView.setTag(toolBean);
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // With mHeaderCount at zero, both branches return beanList.size(). For example, 20
            // loaded tools give 20 rows whether or not a header view is set.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    @Override
    public void onRefresh(SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Refresh passes an empty id and a fixed 100 rather than pageSize, and refreshStatus still
        // compares the result with pageSize. For example, 30 returned tools set footer state 0,
        // yet the next onLoadMore sends nothing because 30 % 20 is 10.
        Requester.getMedicineTool(0, "", 0, 100, new HttpCallBack<ToolListBean>() {
            @Override
            public void onSucceed(ToolListBean bean) {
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
        // A request goes out only when the list holds whole pages. The size test is always true
        // for a list, so the modulo alone decides. For example, 40 tools request page 2 with the
        // last tool's id, 0 tools request page 0 with an empty id, and 45 tools send nothing.
        boolean sizeNotNegative = beanList.size() >= 0;
        boolean wholePages = beanList.size() % pageSize == 0;
        if (sizeNotNegative & wholePages) {
            int page = beanList.size() / pageSize;
            String ask_id;
            if (beanList.size() > 0) {
                ask_id = beanList.get(beanList.size() - 1).getId();
            } else {
                ask_id = "";
            }
            Requester.getMedicineTool(0, ask_id, page, pageSize, new HttpCallBack<ToolListBean>() {

                @Override
                public void onSucceed(ToolListBean bean) {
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
     * appends. A full page sets footer state 0. A short page sets 4 if any tools are loaded,
     * otherwise 3 when mHeaderCount is above zero, else 5. It does not notify the list; loadStatus
     * does that.
     */
    private void refreshStatus(SuperRefreshLoad superRefreshLoad, boolean resetData, ToolListBean bean) {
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
     * Called from onComplete with the request's outcome. Failure sets footer state 3, a refresh
     * also resets the refresh view to state 0, and notifyDataSetChanged always runs, which is what
     * makes the changes from refreshStatus visible.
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
            // The tag is the ToolBean set in onBindViewHolder. Only content row views get this
            // listener.
            mOnItemClickListener.onItemClick(v, (ToolBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (ToolBean) v.getTag());
        }
        // Returning false leaves the long press unconsumed, even when a listener handled it.
        return false;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        MyViewHolder(View view, int viewType) {
            super(view);
            // Header holders skip the lookup, so name stays null for them; onBindViewHolder never
            // reads it at header positions.
            if (viewType == ITEM_TYPE_HEADER) {
                return;
            }

            if (viewType == ITEM_TYPE_CONTENT) {
                name = (TextView) view.findViewById(R.id.item_anatomy_name);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ToolBean toolBean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, ToolBean toolBean);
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
