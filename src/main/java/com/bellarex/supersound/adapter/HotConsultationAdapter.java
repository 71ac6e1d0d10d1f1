/*
 * Feeds a SuperRefreshLoad list with hot articles, with an optional single header row above them
 * that holds a banner. Pull-to-refresh asks for page 0 and replaces beanList. Load-more asks for
 * the next page, keyed by the last article's id, and appends to beanList. When a header and banner
 * exist, a banner request runs first and the list is applied only when it completes. refreshStatus
 * sets the footer state from the page length, and loadStatus handles failure and resets the
 * refresh header. Row clicks reach the listeners with the bound bean, which is stored in the row's
 * view tag.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.BannerListBean;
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
import java.util.Arrays;
import java.util.List;

public class HotConsultationAdapter extends SuperRefreshLoad.LoadRefreshAdapter<HotConsultationAdapter.MyViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private Context context;

    /**
     * Loaded articles in display order: cleared on refresh and appended on load-more. Its size
     * also sets the next page number.
     */
    private List<MyArticleBean> beanList;

    /**
     * Filled only when mHeaderCount > 0, during a refresh or during a load-more that starts from
     * an empty list.
     */
    private BGABanner bgaBanner;

    private View headerView;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * A reply shorter than this marks the end of the data. The list size then stops being a
     * multiple of it, so onLoadMore stops requesting.
     */
    private int pageSize = 20;
    private boolean isFirst = true;

    private int mHeaderCount = 0;//头部View个数

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * headerCount is only the starting value, because addViewHeader later sets the count to one.
     */
    public HotConsultationAdapter(Context context, int headerCount) {
        this.context = context;
        beanList = new ArrayList<>();
        this.mHeaderCount = headerCount;
    }

    public void setBgaBanner(BGABanner mBgaBanner) {
        this.bgaBanner = mBgaBanner;
    }

    /**
     * Fixes the header count at one, whatever the constructor was given, so positions shift by
     * exactly one row.
     */
    public void addViewHeader(View headerView) {
        this.headerView = headerView;
        mHeaderCount = 1;
    }

    /**
     * Positions below mHeaderCount are header rows (only while a header view is set, as in
     * getItemCount), and every later position maps to beanList index position - mHeaderCount.
     */
    public int getItemViewType(int position) {
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers != 0 && position < headers) {
            // 头部View
            return ITEM_TYPE_HEADER;
        } else {
            // 内容
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // The holder reuses the one headerView instance and looks up no child views, so its
            // text and image fields stay null.
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        }else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation, null);
            MyViewHolder myViewHolder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            // Content rows send clicks to this adapter, which reads the bound bean back from the
            // view tag.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return myViewHolder;
        }
        // Not reached, since getItemViewType returns only the two handled types.
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Header positions fall outside this range and are left untouched. With one header,
        // position 1 binds beanList index 0. Headers count only while a header view is set.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers <= position && position < beanList.size() + headers) {
            MyArticleBean bean = beanList.get(position - headers);
            holder.title.setText(bean.getArticle().getTitle());
            holder.desc.setText(bean.getArticle().getIntroduction());
            // The count is joined with "" because setText with a bare int would treat it as a
            // string resource id.
            holder.zan.setText(bean.getArticle().getPraise_num() + "");
            holder.time.setText(DateUtil.getInstance().autoFormat(bean.getArticle().getCreated_at()));
            holder.watch.setText(bean.getArticle().getWatch() + "");
            holder.collection.setText(bean.getArticle().getCollection() + "");
            // Without a cover the default image is set, so a recycled row does not keep a picture
            // from an earlier article.
            if (bean.getArticle().getCover() != null) {
                GlideUtil.showImage(context, bean.getArticle().getCover(), holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.default_img);
            }
            // onClick and onLongClick read this tag back and cast it to MyArticleBean.
            holder.itemView.setTag(bean);
        }
    }

    @Override
    public int getItemCount() {
        // With a header, the count is list size plus mHeaderCount, so 20 articles and 1 header
        // give 21 rows. Without a header it is the list size alone.
        if (headerView != null) {
            return (beanList == null ? mHeaderCount : beanList.size() + mHeaderCount);
        } else {
            return (beanList == null ? 0 : beanList.size());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView desc;
        TextView time;
        TextView watch;
        TextView collection;
        ImageView imageView;
        TextView zan;

        MyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == ITEM_TYPE_HEADER) {

            } else if (viewType == ITEM_TYPE_CONTENT) {
                imageView = itemView.findViewById(R.id.item_consultation_img);
                title = itemView.findViewById(R.id.item_consultation_title);
                desc = itemView.findViewById(R.id.item_consultation_desc);
                time = itemView.findViewById(R.id.item_consultation_time);
                watch = itemView.findViewById(R.id.item_consultation_view);
                collection = itemView.findViewById(R.id.item_consultation_like);
                zan = itemView.findViewById(R.id.item_zan_num_tv);
            }
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // A refresh always asks for the first page, with an empty id and page 0.
        Requester.getHotArticles("", 0, pageSize, new HttpCallBack<MyArticleListBean>() {
            @Override
            public void onSucceed(final MyArticleListBean data) {
                // The list is applied in the banner call's onComplete rather than its onSucceed,
                // so the articles still show when the banner request does not succeed.
                if (mHeaderCount > 0 && bgaBanner != null) {
                    Requester.getHomeBanner(new HttpCallBack<BannerListBean>() {
                        @Override
                        public void onSucceed(BannerListBean bean) {
                            bgaBanner.setData(bean.getData(), Arrays.asList("", "", ""));
                        }

                        @Override
                        protected void onComplete(boolean ok) {
                            refreshStatus(refreshRecyclerView, true, data);
                        }
                    });
                } else {
                    refreshStatus(refreshRecyclerView, true, data);
                }
            }

            @Override
            protected void onComplete(boolean ok) {
                // Gets the article request's ok flag. A failed refresh sets footer state 3, and
                // the refresh view is reset either way.
                loadStatus(refreshRecyclerView, true, ok);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {

        // Asks for more only while the list holds whole pages. 40 items request page 2. 35 items
        // mean the last page was short, so nothing is sent. An empty list requests page 0 with an
        // empty id.
        if (beanList.size() % pageSize == 0 & beanList.size() >= 0) {
            final int page = beanList.size() / pageSize;
            String id = "";
            if (beanList.size() > 0) {
                // The last loaded article's id goes with the page number as a cursor.
                id = beanList.get(beanList.size() - 1).getId();
            }
            Requester.getHotArticles(id, page, pageSize, new HttpCallBack<MyArticleListBean>() {
                @Override
                public void onSucceed(final MyArticleListBean data) {
                    // The banner is fetched here only when the list is still empty, that is, when
                    // load-more makes the first fill.
                    if (mHeaderCount > 0 && beanList.size() == 0 && bgaBanner != null) {
                        Requester.getHomeBanner(new HttpCallBack<BannerListBean>() {
                            @Override
                            public void onSucceed(BannerListBean bean) {
                                bgaBanner.setData(bean.getData(), Arrays.asList("", "", ""));
                                isFirst = false;
                            }

                            @Override
                            protected void onComplete(boolean ok) {
                                refreshStatus(loadRecyclerView, false, data);
                            }
                        });
                    } else {
                        refreshStatus(loadRecyclerView, false, data);
                    }
                }

                @Override
                protected void onComplete(boolean ok) {
                    loadStatus(loadRecyclerView, false, ok);
                }
            });

        }
    }

    /**
     * Footer state follows the page length. A full page of 20 sets 0. A short page that leaves the
     * list empty sets 3 with a header and 5 without. A short page with items sets 4, so a refresh
     * returning 7 articles gives 7 rows and state 4.
     */
    private void refreshStatus(SuperRefreshLoad superRefreshLoad, boolean isRefresh, MyArticleListBean data) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(data.getData());
        if (data.getData().size() < pageSize) {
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
        // The banner answers after loadStatus has redrawn, so the new list is redrawn here.
        notifyDataSetChanged();
    }

    /**
     * On failure this sets footer state 3, the same value refreshStatus uses for an empty list
     * with a header. After a refresh it also sets the refresh view to state 0.
     */
    private void loadStatus(SuperRefreshLoad superRefreshLoad, boolean isRefresh, boolean ok) {
        if (!ok) {
            superRefreshLoad.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            superRefreshLoad.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Only content rows have a tag, set to the article in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (MyArticleBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (MyArticleBean) v.getTag());
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MyArticleBean data);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, MyArticleBean data);
    }

    /**
     * While no listener is set, clicks on rows do nothing.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
