/*
 * Shows a category's cases as a RecyclerView list, optionally led by header rows, with data
 * fetched page by page through Requester.getCateCase. A refresh asks for page 0 and replaces
 * beanList. Load-more works out the next page index from the list size and appends to it. After
 * each reply, refreshStatus merges the rows and picks the footer state, and loadStatus then
 * redraws the list. Each bound row keeps its CaseBean as the view tag, which the click handlers
 * read back for the optional listeners. The cateId field decides which category every later
 * request asks for.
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
import com.bellarex.supersound.bean.CaseBean;
import com.bellarex.supersound.bean.CaseListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class CaseAdapter extends SuperRefreshLoad.LoadRefreshAdapter<CaseAdapter.MyViewHolder> implements View.OnClickListener,View.OnLongClickListener {
    private Context context;
    /**
     * Public and shared: the request callbacks fill it, and binding and item counts read it, so
     * edits made from outside appear only after a notifyDataSetChanged.
     */
    public List<CaseBean> beanList;
    private String cateId;
    /**
     * Page length sent with each request. A reply shorter than this marks the last page, and
     * onLoadMore works out the page index from it.
     */
    private int pageSize = 20;
    private View headerView;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Number of leading header rows. It counts only while addViewHeader has set a view; otherwise
     * every position is a data row.
     */
    private int mHeaderCount = 0;
    private SuperRefreshLoad superRefreshLoad;

    public CaseAdapter(Context context,int headerCount,String cateId,SuperRefreshLoad superRefreshLoad) {
        this.context = context;
        beanList = new ArrayList<>();
        mHeaderCount = headerCount;
        this.cateId = cateId;
        this.superRefreshLoad = superRefreshLoad;
    }

    /**
     * Switches category and at once reloads page 0 through onRefresh, using the SuperRefreshLoad
     * given by getReference. The old rows stay until a successful reply clears and replaces them.
     */
    public void setCateId(String cateId) {
        this.cateId = cateId;
        onRefresh(getReference(), getReference().getRefreshView());
    }

    /**
     * Unlike setCateId, this empties the list and sets load-more state 1, which loads the first page
     * through onLoadMore.
     */
    public void refresh(String cateId) {
        this.cateId = cateId;
        beanList.clear();
        notifyDataSetChanged();
        superRefreshLoad.getLoadMoreView().setState(1);
    }

    public void addViewHeader(View view) {
        headerView = view;
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers != 0 && position < headers) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }


    @Override
    public CaseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // Every header row reuses the single view passed to addViewHeader.
            return new CaseAdapter.MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case, null);
            CaseAdapter.MyViewHolder viewHolder = new CaseAdapter.MyViewHolder(view, ITEM_TYPE_CONTENT);
            // The adapter itself handles clicks. onBindViewHolder stores the row's CaseBean as the
            // view tag, which onClick and onLongClick read back.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return viewHolder;
        }
        return null;

    }
    @Override
    public void onBindViewHolder(CaseAdapter.MyViewHolder holder, int position) {
        // Data positions are offset by the header rows (only while a header view is set); header
        // positions fall outside this range and are left unbound.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers <= position && position < beanList.size() + headers) {
            CaseBean bean = beanList.get(position - headers);
            GlideUtil.showImage(context,bean.getCover(), holder.imageView);
            holder.title.setText(bean.getTitle());
            // Rows are recycled, so the name is cleared for a case with no user instead of keeping
            // text from an earlier row.
            if(bean.getUser() != null)
            holder.name.setText(bean.getUser().getName());
            else
            holder.name.setText("");
            holder.zan.setText(bean.getPraise()+"票");
            // The pay row is hidden for every case.
            holder.payLl.setVisibility(View.GONE);

            holder.itemView.setTag(bean);
        }

    }

    @Override
    public int getItemCount() {
        // Header rows are counted only while a header view is set, which matches getItemViewType.
        if (headerView != null) {
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // The loading indicator appears only when the context is a BaseActivity, and onComplete
        // hides it under the same check.
        if(context instanceof BaseActivity){
            ((BaseActivity) context).showLoading();
        }
        // A refresh always asks for page 0 and, on success, replaces the list instead of appending
        // to it.
        Requester.getCateCase(cateId,0, pageSize, new HttpCallBack<CaseListBean>() {
            @Override
            public void onSucceed(CaseListBean caseListBean) {
                refreshStatus(refreshRecyclerView, true, caseListBean);
            }

            @Override
            protected void onComplete(boolean success) {
                // Given the success flag, loadStatus marks a failure in the footer, resets the
                // refresh view and redraws the list.
                loadStatus(refreshRecyclerView, true, success);
                if(context instanceof BaseActivity){
                    ((BaseActivity) context).dismissLoading();
                }
            }
        });

    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, final LoadMoreView loadMoreView) {
        // A request goes out only when the list holds whole pages. For example, 40 rows give page
        // 2 and 0 rows give page 0, while 45 rows (a short last page) send nothing.
        if (beanList.size() >= 0 & beanList.size() % pageSize == 0) {
            int page = beanList.size() / pageSize;
            if(beanList.size()>0){
              String id = beanList.get(beanList.size() - 1).getId();
            }
            Requester.getCateCase(cateId,page, pageSize, new HttpCallBack<CaseListBean>() {
                @Override
                public void onSucceed(CaseListBean caseListBean) {
                    refreshStatus(loadRecyclerView, false, caseListBean);
                }

                @Override
                protected void onComplete(boolean success) {
                    loadStatus(loadRecyclerView, false, success);
                }
            });
        }
    }


    /**
     * Merges a reply into beanList and picks the footer state. A full page of pageSize rows sets
     * state 0. A short page sets 4 if the list now has rows; if the list is empty, it sets 3 when
     * header rows were requested and 5 otherwise. It does not notify the adapter; loadStatus does
     * that.
     */
    private void refreshStatus(SuperRefreshLoad superRefreshLoad, boolean isRefresh, CaseListBean caseListBean) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(caseListBean.getData());
        if (caseListBean.getData().size() < pageSize) {
            if(beanList.size() == 0){
                if(mHeaderCount>0){
                    superRefreshLoad.getLoadMoreView().setState(3);
                }else{
                    superRefreshLoad.getLoadMoreView().setState(5);
                }
            }else{
                superRefreshLoad.getLoadMoreView().setState(4);
            }
        } else {
            superRefreshLoad.getLoadMoreView().setState(0);
        }
    }

    /**
     * A failed request sets footer state 3, and a refresh also puts the refresh view back to state
     * 0. The final notify makes rows merged by refreshStatus visible.
     */
    private void loadStatus(SuperRefreshLoad superRefreshLoad, boolean isRefresh, boolean isSuccess) {
        if (!isSuccess) {
            superRefreshLoad.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            superRefreshLoad.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title,name;
        TextView zan;
        LinearLayout payLl;

        MyViewHolder(View itemView, int type) {
            super(itemView);
            // Header holders look up no child views, so their fields stay null, and
            // onBindViewHolder never reaches them because header positions fall outside its data
            // range.
            if (type == ITEM_TYPE_HEADER) {
            } else if (type == ITEM_TYPE_CONTENT) {
                imageView = (ImageView) itemView.findViewById(R.id.item_case_img);
                title = (TextView) itemView.findViewById(R.id.item_case_title);
                zan = (TextView) itemView.findViewById(R.id.item_case_zan);
                payLl = (LinearLayout) itemView.findViewById(R.id.item_case_pay_ll);
                name = (TextView) itemView.findViewById(R.id.item_case_name);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Without a click listener, clicks are ignored.
        if(mOnItemClickListener != null){
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(CaseBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(mOnItemLongClickListener != null){
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(v,(CaseBean) v.getTag());
            return true;
        }

        // Without a long-click listener the long press is left unconsumed.
        return false;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CaseBean data);
    }
    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, CaseBean data);
    }

    /**
     * Both listeners are optional; while one is null, the matching gesture is not forwarded.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
