/*
 * Shows a paged list of articles of one type in a pull-to-refresh RecyclerView, with an optional
 * block of header rows ahead of them. The number of header rows comes from the headerCount given
 * to the constructor, and all of them are drawn from the single view given to addViewHeader; the
 * articles follow, offset by that count. onRefresh and onLoadMore fetch pages through
 * Requester.getArticles. refreshStatus clears or appends the shared list and sets the load-more
 * footer state, and loadStatus resets the views and redraws. Each row is tagged with its
 * ArticleBean so the click handlers can pass it to the registered listeners.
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
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class ConsultationAdapter extends SuperRefreshLoad.LoadRefreshAdapter<ConsultationAdapter.MyViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<ArticleBean> consultationBeanList; // 数据源
    /**
     * Requests ask for this many items. A shorter reply is taken as the last page, and load-more
     * only sends a request when the list length is a multiple of it.
     */
    private int pageSize = 20;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Number of leading header positions, set once in the constructor.
     */
    private int mHeaderCount = 0;
    private int type;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ArticleBean data);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, ArticleBean data);
    }

    public ConsultationAdapter(Context context, int headerCount, int type) {
        this.context = context;
        consultationBeanList = new ArrayList<>();
        this.mHeaderCount = headerCount;
        this.type = type;
    }

    /**
     * Swaps in the caller's list by reference, so later refreshes clear and append into that same
     * list.
     */
    public void onDateChange(List<ArticleBean> consultationBeanList) {
        this.consultationBeanList = consultationBeanList;
        notifyDataSetChanged();//通知adapter进行界面的更新
    }

    //设置headerView
    private View headerView;

    /**
     * The same view backs every header position, and until it is set getItemCount leaves the
     * header rows out.
     */
    public void addViewHeader(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below mHeaderCount are headers; for example, with headerCount 1, position 0 is
        // the header and position 1 is the first article.
        if (mHeaderCount != 0 && position < mHeaderCount) { //第一个位置 0
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }

    }

    //创建新View，被LayoutManager所调用
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            // Each inflated row uses this adapter for clicks and long clicks and hands its data
            // over through the view tag.
            View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_consultation, null);

            MyViewHolder myViewHolder = new MyViewHolder(layout,ITEM_TYPE_CONTENT);

            layout.setOnClickListener(this);
            layout.setOnLongClickListener(this);

            return myViewHolder;
        }
        return null;
    }

    //绑定ViewHolder和View
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        // Header positions and anything past the list are skipped. The rest map to list index
        // position - mHeaderCount, so with one header, position 5 shows article 4.
        if ((mHeaderCount <= position) && (position < (consultationBeanList.size()+ mHeaderCount))) {
            ArticleBean consultationBean = consultationBeanList.get(position - mHeaderCount);
            viewHolder.title.setText(consultationBean.getTitle());
            viewHolder.desc.setText(consultationBean.getIntroduction());
            viewHolder.time.setText(DateUtil.getInstance().autoFormat(consultationBean.getCreated_at()));
            viewHolder.watch.setText(consultationBean.getWatch() + "");
            viewHolder.collection.setText(consultationBean.getCollection()+"");
            viewHolder.zan.setText(consultationBean.getPraise_num()+"");
            // Without a cover the default image is set, which replaces any picture left from a
            // recycled row.
            if(consultationBean.getCover()!=null){
                GlideUtil.showImage(context,consultationBean.getCover(), viewHolder.imageView);
            }else {
                viewHolder.imageView.setImageResource(R.drawable.default_img);
            }
            // Read back by onClick and onLongClick to find which article was touched.
            viewHolder.itemView.setTag(consultationBean);
        }
    }

    /**
     * With one header and 20 articles this returns 21 once addViewHeader has been called, but 20
     * before. A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        //header 的数量
        if (headerView != null) {
            //header不为空
            if (consultationBeanList == null)
                return mHeaderCount;
            else
                return consultationBeanList.size() + mHeaderCount;
        } else {
            //headers  为空,加载的数据
            if (consultationBeanList == null)
                return 0;
            else
                return consultationBeanList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title,desc,time,watch,collection,zan;
        ImageView imageView;

        public MyViewHolder(View itemView,  int viewtype) {
            super(itemView);
            if (viewtype == ITEM_TYPE_HEADER) {

            } else if (viewtype == ITEM_TYPE_CONTENT) {
                this.imageView = (ImageView) itemView.findViewById(R.id.item_consultation_img);
                this.title = (TextView) itemView.findViewById(R.id.item_consultation_title);
                this.desc = (TextView) itemView.findViewById(R.id.item_consultation_desc);
                this.time = (TextView) itemView.findViewById(R.id.item_consultation_time);
                this.watch = (TextView) itemView.findViewById(R.id.item_consultation_view);
                this.collection = (TextView) itemView.findViewById(R.id.item_consultation_like);
                this.zan = (TextView) itemView.findViewById(R.id.item_zan_num_tv);
            }
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Refresh asks for page 0 with no anchor id, and refreshStatus then replaces the whole
        // list.
        Requester.getArticles(type, "", 0, pageSize, new HttpCallBack<ArticleListBean>() {
            @Override
            public void onSucceed(ArticleListBean consultationListBean) {
                refreshStatus(refreshRecyclerView, true, consultationListBean);
            }

            @Override
            protected void onComplete(boolean succeed) {
                loadStatus(refreshRecyclerView, true, succeed);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // Load-more only sends a request when the list ends on a page boundary. With 20 items it
        // asks for page 1, anchored at the last item's id; with 13 items the last page has already
        // arrived and nothing is sent.
        if ((consultationBeanList.size() % pageSize == 0) & (consultationBeanList.size() >= 0)) {
            int page = consultationBeanList.size() / pageSize;
            String beforeNum = "";
            if (consultationBeanList.size() > 0) beforeNum = consultationBeanList.get(consultationBeanList.size()-1).getId();
            Requester.getArticles(type, beforeNum, page, pageSize, new HttpCallBack<ArticleListBean>() {
                @Override
                public void onSucceed(ArticleListBean consultationListBean) {
                    refreshStatus(loadRecyclerView, false, consultationListBean);
                }

                @Override
                protected void onComplete(boolean succeed) {
                    loadStatus(loadRecyclerView, false, succeed);
                }
            });
        }
    }

    /**
     * Clears the list first on refresh and only appends on load-more. A reply under pageSize means
     * no more pages, giving footer state 5 if the list is empty and 4 if not; a full page gives 0.
     * No notify happens here, since loadStatus redraws.
     */
    private void refreshStatus(SuperRefreshLoad loadRecyclerView, boolean first, ArticleListBean consultationListBean) {
        if (first) consultationBeanList.clear();
        consultationBeanList.addAll(consultationListBean.getData());
        if (consultationListBean.getData().size() < pageSize) {//最后一页
            if (consultationBeanList.size() == 0)
                loadRecyclerView.getLoadMoreView().setState(5);
            else
                loadRecyclerView.getLoadMoreView().setState(4);
        } else {
            loadRecyclerView.getLoadMoreView().setState(0);
        }
    }

    /**
     * Called with each request's outcome. A failure sets footer state 3, a refresh resets the
     * header view to state 0, and the list is always redrawn.
     */
    private void loadStatus(SuperRefreshLoad loadRecyclerView, boolean first, boolean succeed) {
        if (!succeed) {
            loadRecyclerView.getLoadMoreView().setState(3);
        }
        if (first) loadRecyclerView.getRefreshView().setState(0);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (ArticleBean)view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(view, (ArticleBean)view.getTag());
        }
        // False leaves the long press unconsumed, so a normal click may follow when the finger
        // lifts.
        return false;
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
