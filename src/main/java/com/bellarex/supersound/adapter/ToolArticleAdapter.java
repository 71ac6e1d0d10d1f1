/*
 * Shows a paged list of ToolBean items in a RecyclerView driven by a SuperRefreshLoad, with an
 * optional single header view placed ahead of the items. Pull-to-refresh requests the first page
 * with an empty last id and replaces the list. Load-more requests the next page, computed from the
 * current item count and the last item's id, and appends the results. Both paths call
 * refreshStatus on success to update the list and load-more state, and loadStatus from the
 * completion callback to flag failure, reset the refresh view and redraw. Each item view carries
 * its bean as a tag, so clicks and long clicks hand that bean to the registered listeners.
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
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.bean.ToolListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class ToolArticleAdapter extends SuperRefreshLoad.LoadRefreshAdapter<ToolArticleAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private Context context;
    /**
     * Page size sent with every request; it also decides whether more pages exist and gives the
     * next page number.
     */
    private int pageSize = 20;

    private List<ToolBean> articleBeanList;
    private int type;
    /**
     * Either 0 or 1, and the offset between adapter positions and list indices; once addViewHeader
     * sets it, nothing resets it.
     */
    private int mHeaderCount = 0;
    private View headerView;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    public ToolArticleAdapter(Context c, int type) {
        context = c;
        articleBeanList = new ArrayList<>();
        this.type = type;
    }

    /**
     * Only one header is supported: calling again replaces the view but the count stays 1, so call
     * this before the list is shown.
     */
    public void addViewHeader(View headerView) {
        this.headerView = headerView;
        mHeaderCount = 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderCount != 0 && position < mHeaderCount) {//头部View
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // The header holder wraps the supplied view as is and skips the field lookups, so its
            // widget fields stay null.
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, null);
            MyViewHolder myViewHolder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return myViewHolder;
        }
        return null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView time;
        TextView watch;
        LinearLayout watchLl;

        MyViewHolder(View itemView, int itemType) {
            super(itemView);
            if (itemType == ITEM_TYPE_HEADER) {

            } else if (itemType == ITEM_TYPE_CONTENT) {
                imageView = (ImageView) itemView.findViewById(R.id.item_article_img);
                title = (TextView) itemView.findViewById(R.id.item_article_title);
                time = (TextView) itemView.findViewById(R.id.item_article_time);
                watch = (TextView) itemView.findViewById(R.id.item_article_watch);
                watchLl= (LinearLayout) itemView.findViewById(R.id.article_wathc_ll);
            }
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Rejects header positions and any position past the data, so the header holder's null
        // fields are never touched; with a header and 3 items, positions 1 to 3 map to indices 0
        // to 2.
        if (mHeaderCount > position || position >= articleBeanList.size() + mHeaderCount) {
            return;
        }
        final ToolBean bean = articleBeanList.get(position - mHeaderCount);
        // Type 3 shows the word icon and hides the view count; every other type shows the pdf icon
        // with the count visible.
        if (type == 3) {
            holder.imageView.setImageResource(R.drawable.word);
            holder.watchLl.setVisibility(View.GONE);
        } else {
            holder.imageView.setImageResource(R.drawable.pdf);
            holder.watchLl.setVisibility(View.VISIBLE);
        }
        holder.title.setText(bean.getTitle());
        holder.time.setText(DateUtil.getInstance().autoFormat(bean.getCreated_at()));
        // Appending "" turns the count into a String, so setText never receives a bare int, which
        // it would treat as a resource id.
        holder.watch.setText(bean.getTimes() + "");
        // The bean stored here is read back by onClick and onLongClick.
        holder.itemView.setTag(bean);
    }


    @Override
    public int getItemCount() {
        // The header is counted only when a header view exists, and mHeaderCount is then 1.
        if (headerView != null) {
            if (articleBeanList == null) {
                return mHeaderCount;
            } else {
                return articleBeanList.size() + mHeaderCount;
            }
        } else {
            return articleBeanList == null ? 0 : articleBeanList.size();
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // A refresh always asks for page 0 with an empty last id, whatever is already loaded.
        Requester.getMedicineTool(type, "", 0, pageSize, new HttpCallBack<ToolListBean>() {
            @Override
            public void onSucceed(ToolListBean resp) {
                refreshStatus(refreshRecyclerView, true, resp);
            }

            @Override
            protected void onComplete(boolean succeed) {
                loadStatus(refreshRecyclerView, true, succeed);
            }
        });
    }

    /**
     * A refresh clears before appending. A page shorter than pageSize means the data is exhausted:
     * state 5 if the whole list is empty, 4 otherwise. A full page sets state 0 so load-more can
     * fire again. With pageSize 20, a refresh returning 7 items leaves 7 items and state 4.
     */
    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, ToolListBean data) {
        if (isRefresh) {
            this.articleBeanList.clear();
        }
        articleBeanList.addAll(data.getData());
        if (data.getData().size() < pageSize) {
            if (articleBeanList.size() == 0) {
                load.getLoadMoreView().setState(5);
            } else {
                load.getLoadMoreView().setState(4);
            }

        } else {
            load.getLoadMoreView().setState(0);
        }

    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // Requests more only when the size is a multiple of pageSize, meaning the last page came
        // back full. With 40 items this asks for page 2 after the id of item 39; with 47 items no
        // request is made.
        if (articleBeanList.size() % pageSize == 0 & articleBeanList.size() >= 0) {
            int page = articleBeanList.size() / pageSize;
            String lastId = "";
            if (articleBeanList.size()>0) {
             lastId = articleBeanList.get(articleBeanList.size()-1).getId();
            }
            Requester.getMedicineTool(type, lastId, page, pageSize, new HttpCallBack<ToolListBean>() {
                @Override
                public void onSucceed(ToolListBean resp) {
                    refreshStatus(loadRecyclerView, false, resp);
                }

                @Override
                protected void onComplete(boolean succeed) {
                    loadStatus(loadRecyclerView, false, succeed);

                }
            });
        }
    }

    /**
     * Failure sets load-more state 3, and a refresh resets the refresh view to state 0.
     * notifyDataSetChanged runs after every request, successful or not, which is what makes the
     * data appended by refreshStatus appear.
     */
    private void loadStatus(SuperRefreshLoad load, boolean isFresh, boolean success) {
        if (!success) {
            load.getLoadMoreView().setState(3);
        }
        if (isFresh) {
            load.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (ToolBean) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(view, (ToolBean) view.getTag());
            return true;
        }
        // Without a long-click listener the long press is reported as not consumed.
        return false;
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ToolBean toolBean);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, ToolBean toolBean);
    }

    /**
     * Either listener may stay null, and the matching gesture is then ignored.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
