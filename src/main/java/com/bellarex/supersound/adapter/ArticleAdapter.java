/*
 * Lists articles of one type, with the current title sent along, in a SuperRefreshLoad list fed by
 * Requester.getArticles. Refresh fetches page 0 and replaces articleBeanList. Load-more appends
 * the next page, keyed by the last article's id. Both paths go through refreshStatus for the
 * footer state and loadStatus for failure and the redraw. Each row shows the title, formatted
 * creation time and watch count, and its ArticleBean tag is handed to the click listeners.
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
import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.bean.ArticleListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends SuperRefreshLoad.LoadRefreshAdapter<ArticleAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /*
     * recyclerView多布局头布局的加载
     * */

    private Context context;
    /**
     * Created once in the constructor and afterwards only cleared or appended to.
     */
    private List<ArticleBean> articleBeanList;
    private int pageSize = 20;
    /**
     * Sent with every refresh and load-more request. It stays null until setTitle is called, and a
     * new title affects only the next request, not the rows already loaded.
     */
    private String title;
    /**
     * Passed as the first argument of every getArticles call and fixed at construction.
     */
    private int type;


    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    private int mHeaderCount = 0;//头部View个数

    private View headerView;//头布局的view

    /**
     * The header count is set here, and addViewHeader sets it to one. Header rows are only
     * counted after addViewHeader supplies a view.
     */
    public ArticleAdapter(Context context, int type, int mHeaderCount) {
        this.context = context;
        articleBeanList = new ArrayList<>();
        this.type = type;
        this.mHeaderCount = mHeaderCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //add a header
    public void addViewHeader(View view) {
        headerView = view;
        // Replaces any header count given to the constructor with one.
        mHeaderCount = 1;
    }

    /**
     * 此处是根据position和headcount来区别头部和内容布局
     * @description 实现getItemViewType来实现多布局
     */
    @Override
    public int getItemViewType(int position) {
        // For example, with a header set, position 0 is the header and positions 1 onward are
        // content.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, null);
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
        // Positions in the header range or past the list are left unbound. Content rows map to
        // index position - header rows, which exist only while a header view is set.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers > position || articleBeanList.size() + headers <= position) {
        } else {
            ArticleBean articleBean = articleBeanList.get(position - headers);
            holder.title.setText(articleBean.getTitle());
            // The creation time is shown through DateUtil's autoFormat.
            holder.time.setText(DateUtil.getInstance().autoFormat(articleBean.getCreated_at()));
            // The concatenation turns the watch count into a String, so setText receives a
            // CharSequence.
            holder.watch.setText(articleBean.getWatch() + "");
            holder.itemView.setTag(articleBean);
        }
    }


    @Override
    public int getItemCount() {
        if (headerView != null) {
            // For example, a header and 20 articles give 21 rows. Without a header view, the
            // constructor's header count is not added.
            return articleBeanList == null ? mHeaderCount : articleBeanList.size() + mHeaderCount;
        } else {
            return articleBeanList == null ? 0 : articleBeanList.size();
        }
    }

    @Override
    public void onRefresh(SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Refresh requests page 0 with an empty id, pageSize entries, and the current type and
        // title.
        Requester.getArticles(type, title, "", 0, pageSize, new HttpCallBack<ArticleListBean>() {
            @Override
            public void onSucceed(ArticleListBean bean) {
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
        // A request goes out only when the list holds whole pages. The size check is always true,
        // so the modulo decides. For example, 40 articles request page 2 with the 40th article's
        // id, 0 articles request page 0 with an empty id, and 25 articles send nothing.
        boolean sizeNotNegative = articleBeanList.size() >= 0;
        boolean wholePages = articleBeanList.size() % pageSize == 0;
        if (sizeNotNegative & wholePages) {
            int page = articleBeanList.size() / pageSize;
            String ask_id;
            if (articleBeanList.size() > 0) {
                ask_id = articleBeanList.get(articleBeanList.size() - 1).getId();
            } else {
                ask_id = "";
            }
            Requester.getArticles(type, title, ask_id, page, pageSize, new HttpCallBack<ArticleListBean>() {

                @Override
                public void onSucceed(ArticleListBean bean) {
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
     * appends. A full page sets footer state 0, and a short page sets 4 when articles are loaded
     * and 5 when none are; the header count plays no part here. loadStatus does the redraw.
     */
    private void refreshStatus(SuperRefreshLoad superRefreshLoad, boolean resetData, ArticleListBean bean) {
        if (resetData) {
            articleBeanList.clear();
        }
        articleBeanList.addAll(bean.getData());
        if (bean.getData().size() < pageSize) {
            if (articleBeanList.size() == 0) {
                superRefreshLoad.getLoadMoreView().setState(5);
            } else {
                superRefreshLoad.getLoadMoreView().setState(4);
            }
        } else {
            superRefreshLoad.getLoadMoreView().setState(0);
        }
    }

    /**
     * Runs from onComplete. Failure sets footer state 3, a refresh also resets the refresh view to
     * state 0, and notifyDataSetChanged always runs.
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
            // The tag is the ArticleBean from onBindViewHolder; only content rows get this
            // listener.
            mOnItemClickListener.onItemClick(v, (ArticleBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (ArticleBean) v.getTag());
            // Returning true consumes the long press, so the row's click does not also fire.
            return true;
        }
        // Without a long-click listener the press is left unconsumed.
        return false;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, time, watch;
        ImageView imageView;

        MyViewHolder(View view, int viewType) {
            super(view);
            // Header holders skip the lookups, leaving every field null; onBindViewHolder never
            // reads them at header positions.
            if (viewType == ITEM_TYPE_HEADER) {
                return;
            }

            if (viewType == ITEM_TYPE_CONTENT) {
                imageView = view.findViewById(R.id.item_article_img);
                title = view.findViewById(R.id.item_article_title);
                time = view.findViewById(R.id.item_article_time);
                watch = view.findViewById(R.id.item_article_watch);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ArticleBean articleBean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, ArticleBean articleBean);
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
