/*
 * Shows the user's collected articles in a SuperRefreshLoad-driven RecyclerView, with room for one
 * header row ahead of the article rows. Refresh and load-more both fetch pages of pageSize items
 * through Requester.getMyColloctArticle. refreshStatus then updates myArticleBeanList and the
 * footer state. loadStatus, called from onComplete, sets the failure state, resets the header
 * after a refresh and redraws. Content rows map to list index position minus mHeaderCount, and
 * each carries its MyArticleBean as a tag for the click and long-click listeners.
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
import com.bellarex.supersound.bean.MyArticleBean;
import com.bellarex.supersound.bean.MyArticleListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyConsultationAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MyConsultationAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<MyArticleBean> myArticleBeanList;
    /**
     * Page size sent with every request. onLoadMore also divides by it to get the next page index.
     */
    private int pageSize = 20;

    private View headerView;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Becomes 1 once addViewHeader is called. Binding and counting both offset by this value.
     */
    private int mHeaderCount = 0;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;


    public MyConsultationAdapter(Context context) {
        this.context = context;
        this.myArticleBeanList = new ArrayList<>();
    }

    /**
     * Stores the header view and sets the count without notifying the RecyclerView, so it is best
     * called before the list is first shown.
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
        // Only position 0 is the header, and only when a header was added. Every other position is
        // treated as an article.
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
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            // Inflating without a parent ignores the layout params on the root of the row XML.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation, null);
            MyViewHolder holder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            // The listeners are set once when the view is created. Clicks find their article
            // through the tag that onBindViewHolder sets.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Positions outside the article range, such as the header, bind nothing. For example, with
        // a header and 2 articles, positions 1 and 2 map to indexes 0 and 1.
        if (mHeaderCount <= position && position < (myArticleBeanList.size() + mHeaderCount)) {

            MyArticleBean myArticleBean = myArticleBeanList.get(position - mHeaderCount);

            holder.title.setText(myArticleBean.getArticle().getTitle());

            holder.desc.setText(myArticleBean.getArticle().getIntroduction());

            holder.time.setText(DateUtil.getInstance().autoFormat(myArticleBean.getArticle().getCreated_at()));

            // Appending "" turns each count into a string, so setText takes a CharSequence and not
            // a resource id.
            holder.watch.setText(myArticleBean.getArticle().getWatch() + "");


            holder.collection.setText(myArticleBean.getArticle().getCollection() + "");

            holder.zan.setText(myArticleBean.getArticle().getPraise_num() + "");

            // Only null falls back to default_img. Any other value, including an empty string, is
            // handed to Glide.
            if (myArticleBean.getArticle().getCover() != null) {
                GlideUtil.showImage(context, myArticleBean.getArticle().getCover(), holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.default_img);
            }

            holder.itemView.setTag(myArticleBean);

        }
    }

    @Override
    public int getItemCount() {
        if (null != headerView) {
            // With a header the count is one more than the number of articles; without one it
            // equals the number of articles.
            return myArticleBeanList == null ? mHeaderCount : myArticleBeanList.size() + mHeaderCount;
        } else {
            return myArticleBeanList == null ? 0 : myArticleBeanList.size();
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MyArticleBean articleBean);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, MyArticleBean articleBean);
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Refresh requests page 0 with an empty id, while load-more passes the id of the last
        // article.
        Requester.getMyColloctArticle("", 0, pageSize, new HttpCallBack<MyArticleListBean>() {
            @Override
            public void onSucceed(MyArticleListBean myArticleListBean) {
                refreshStatus(refreshRecyclerView, true, myArticleListBean);
            }

            @Override
            protected void onComplete(boolean isSucceed) {
                loadStatus(refreshRecyclerView, true, isSucceed);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // A request is made only when the list size is an exact multiple of pageSize. For example,
        // 20 or 40 articles load page 1 or 2, while 33 articles return without a request.
        if (myArticleBeanList.size() % pageSize == 0 & myArticleBeanList.size() >= 0) {
            int pager = myArticleBeanList.size() / pageSize;

            String id = "";
            if (myArticleBeanList.size() > 0) {
                // The last article's id is sent along with the page index.
                id = myArticleBeanList.get(myArticleBeanList.size() - 1).getId();
            }
            Requester.getMyColloctArticle(id, pager, pageSize, new HttpCallBack<MyArticleListBean>() {
                @Override
                public void onSucceed(final MyArticleListBean myArticleListBean) {
                    refreshStatus(loadRecyclerView, false, myArticleListBean);
                }

                @Override
                protected void onComplete(boolean isSucceed) {
                    loadStatus(loadRecyclerView, false, isSucceed);
                }
            });
        }
    }

    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, MyArticleListBean bean) {
        if (isRefresh) {
            // Only a refresh clears the old articles first.
            myArticleBeanList.clear();
        }
        myArticleBeanList.addAll(bean.getData());
        //数据加载完成
        if (bean.getData().size() < pageSize) {
            // 完成加载，并判断是否有数据
            if (myArticleBeanList.size() == 0) {
                load.getLoadMoreView().setState(5);
            } else {
                load.getLoadMoreView().setState(4);
            }
        } else {
            load.getLoadMoreView().setState(0);
        }
    }

    private void loadStatus(SuperRefreshLoad load, boolean isRefresh, boolean isSucceed) {
        // Failure state 3 is set on both paths, and the list keeps its previous contents.
        if (!isSucceed) {
            load.getLoadMoreView().setState(3);
        }
        // Only a refresh resets the header state to 0.
        if (isRefresh) {
            load.getRefreshView().setState(0);
        }
        // Every completion redraws the whole list, whether or not the request succeeded.
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (MyArticleBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (MyArticleBean) v.getTag());
        }
        // The long press is never reported as consumed, even after the listener has run, so the
        // view may still deliver a click when it is released.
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
     * Only content rows look up child views. A header holder leaves every field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title;
        TextView desc;
        TextView time;
        TextView watch;

        TextView collection;
        TextView zan;

        MyViewHolder(View view, int vewType) {
            super(view);
            if (vewType == ITEM_TYPE_HEADER) {
            } else if (vewType == ITEM_TYPE_CONTENT) {
                imageView = (ImageView) view.findViewById(R.id.item_consultation_img);
                title = (TextView) view.findViewById(R.id.item_consultation_title);
                desc = (TextView) view.findViewById(R.id.item_consultation_desc);
                time = (TextView) view.findViewById(R.id.item_consultation_time);
                watch = (TextView) view.findViewById(R.id.item_consultation_view);
                collection = (TextView) view.findViewById(R.id.item_consultation_like);
                zan = (TextView) view.findViewById(R.id.item_zan_num_tv);
            }
        }
    }

}
