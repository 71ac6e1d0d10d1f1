/*
 * Shows a paged list of hot courses, each row with cover, title, formatted time and a status area
 * that depends on the course type, under optional header rows such as a banner. Pull-down refresh
 * fetches page 0 through Requester and replaces the list. The footer's load-more fetches the next
 * page, identified by page number and the id of the last loaded course, and appends it. When
 * header rows exist and a BGABanner is set, the banner data is fetched after the course page, and
 * the course page is applied only once that banner request completes. refreshStatus changes the
 * list and footer, and loadStatus marks failures and resets the pull-down header; both redraw, and
 * clicked rows pass their tagged MyCourseBean to the registered listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MyCourseBean;
import com.bellarex.supersound.bean.MyCourseListBean;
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

public class HotClassAdapter extends SuperRefreshLoad.LoadRefreshAdapter<HotClassAdapter.MyViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * Created by the constructor and never null; refresh clears it and load-more appends to it.
     */
    private List<MyCourseBean> beanList;
    private int pageSize = 20;

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Number of leading header rows, set once by the constructor; every content position is
     * shifted by it.
     */
    private int mHeaderCount = 0;//头部View个数

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;//点击事件
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;//长按事件
    private View headerView;
    private BGABanner bgaBanner;
    private boolean isFirst = true;


    /**
     * A count above 0 relies on addViewHeader to supply the view, since header holders wrap
     * headerView and getItemCount counts header rows only once it is set.
     */
    public HotClassAdapter(Context context, int mHeaderCount) {
        this.context = context;
        this.beanList = new ArrayList<>();
        this.mHeaderCount = mHeaderCount;
    }

    /**
     * The banner is filled from getCloudBanner only while mHeaderCount is above 0.
     */
    public void setBgaBanner(BGABanner bgaBanner) {
        this.bgaBanner = bgaBanner;
    }


    public void addViewHeader(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // With mHeaderCount 1, position 0 is the header and positions from 1 on are content.
        return (mHeaderCount != 0 && position < mHeaderCount) ? ITEM_TYPE_HEADER : ITEM_TYPE_CONTENT;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // Every header position wraps the same headerView instance.
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, null);
            MyViewHolder holder = new MyViewHolder(v, ITEM_TYPE_CONTENT);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // With one header and 5 courses, position 0 and positions 6 and up return early, and
        // position 3 binds course 2.
        if (mHeaderCount > position || beanList.size() + mHeaderCount <= position) {
            return;
        }
        MyCourseBean bean = beanList.get(position - mHeaderCount);
        holder.title.setText(bean.getCourse().getTitle());
        holder.time.setText(DateUtil.getInstance().autoFormat(bean.getCourse().getTime()));
        GlideUtil.showImage(context, bean.getCourse().getCover(), holder.imageView);
        // Each branch sets the visibility of timeLl, statusLl and countTimeLl, so a recycled
        // holder never keeps the layout of the course it showed before.
        if (bean.getCourse().getType() == 1) {
            //直播
            if (bean.getCourse().getVod_status() == 1) {
                holder.timeLl.setVisibility(View.VISIBLE);
                holder.statusLl.setVisibility(View.GONE);
                holder.countTimeLl.setVisibility(View.VISIBLE);
            } else {
                holder.statusLl.setVisibility(View.VISIBLE);
                holder.countTimeLl.setVisibility(View.GONE);
                holder.statusImg.setImageResource(R.drawable.meeting_status_start);
                holder.timeLl.setVisibility(View.GONE);
                holder.status.setText("直播进行中");
            }
        } else {
            // Any other type shows both time and status, with the countdown hidden.
            holder.timeLl.setVisibility(View.VISIBLE);
            holder.statusLl.setVisibility(View.VISIBLE);
            holder.countTimeLl.setVisibility(View.GONE);
            holder.statusImg.setImageResource(R.drawable.meeting_status_start);
            holder.status.setText("进行中");
        }
        holder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // With a header view and 5 courses this returns 6; without headerView the header rows
            // are left out.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        }
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public void onRefresh(SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Refresh always starts again from page 0 with an empty last id.
        Requester.getHotCourse("", 0, pageSize, new HttpCallBack<MyCourseListBean>() {
            @Override
            public void onSucceed(MyCourseListBean data) {
                // The list is replaced in the banner's onComplete, which gets isSucceed, not in
                // its onSucceed, so applying the course page does not depend on the banner
                // succeeding.
                if (mHeaderCount > 0 && bgaBanner != null) {
                    Requester.getCloudBanner(new HttpCallBack<MyCourseListBean>() {
                        @Override
                        public void onSucceed(MyCourseListBean bean) {
                            bgaBanner.setData(bean.getData(), Arrays.asList("", "", ""));
                        }

                        @Override
                        protected void onComplete(boolean isSucceed) {
                            refreshStatus(refreshRecyclerView, true, data);
                        }
                    });
                } else {
                    refreshStatus(refreshRecyclerView, true, data);
                }


            }

            @Override
            protected void onComplete(boolean isSucceed) {
                // isRefreshView true also returns the pull-down header to state 0.
                loadStatus(refreshRecyclerView, true, isSucceed);
            }
        });
    }

    @Override
    public void onLoadMore(SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // Only a list of whole pages asks for more: 40 courses requests page 2 with the id of the
        // course at index 39, while 33 courses sends nothing.
        if (((beanList.size() % pageSize == 0) & (beanList.size() >= 0))) {
            int page = beanList.size() / pageSize;
            String lastId = "";
            if (beanList.size() > 0) {
                lastId = beanList.get(beanList.size() - 1).getId();
            }
            Requester.getHotCourse(lastId, page, pageSize, new HttpCallBack<MyCourseListBean>() {
                @Override
                public void onSucceed(MyCourseListBean data) {
                    // An empty list with header rows also fetches the banner, and again the page
                    // is applied only once the banner request completes.
                    if (mHeaderCount > 0 && beanList.size() == 0 && bgaBanner != null) {
                        Requester.getCloudBanner(new HttpCallBack<MyCourseListBean>() {
                            @Override
                            public void onSucceed(MyCourseListBean bean) {
                                bgaBanner.setData(bean.getData(), Arrays.asList("", "", ""));
                                isFirst = false;
                            }

                            @Override
                            protected void onComplete(boolean isSucceed) {
                                refreshStatus(loadRecyclerView, false, data);
                            }
                        });
                    } else {
                        refreshStatus(loadRecyclerView, false, data);
                    }


                }

                @Override
                protected void onComplete(boolean isSucceed) {
                    // isRefreshView false leaves the pull-down header alone.
                    loadStatus(loadRecyclerView, false, isSucceed);
                }
            });
        }
    }

    /**
     * isRefresh true replaces the list, as on refresh, and false appends to it, as on load more.
     * Footer state follows the size of the page received, so a 13-item page gives 4 and a full
     * page gives 0.
     */
    private void refreshStatus(SuperRefreshLoad loadRecyclerView, boolean isRefresh, MyCourseListBean bean) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(bean.getData());
        if (bean.getData().size() < pageSize) {
            if (beanList.size() == 0) {
                if (mHeaderCount > 0) {
                    // With header rows an empty result uses state 3, the same value loadStatus
                    // sets on failure, instead of 5.
                    loadRecyclerView.getLoadMoreView().setState(3);//无数据
                } else {
                    loadRecyclerView.getLoadMoreView().setState(5);//无数据
                }
            } else {
                loadRecyclerView.getLoadMoreView().setState(4);//加载全部
            }
        } else {
            loadRecyclerView.getLoadMoreView().setState(0);//正常
        }
        // The banner answers after loadStatus has redrawn, so the new list is redrawn here.
        notifyDataSetChanged();
    }

    /**
     * Sets the footer and pull-down states and redraws; refreshStatus redraws the list it changes.
     */
    private void loadStatus(SuperRefreshLoad loadRecyclerView, boolean isRefreshView, boolean isSucceed) {
        if (!isSucceed) {
            loadRecyclerView.getLoadMoreView().setState(3);//加载错误
        }
        if (isRefreshView) {
            loadRecyclerView.getRefreshView().setState(0);//下拉刷新成功
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (MyCourseBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (MyCourseBean) v.getTag());
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, time, status, location;
        ImageView imageView, statusImg;
        LinearLayout countTimeLl, timeLl;

        RelativeLayout statusLl;

        /**
         * Header holders look up no child views, so all fields stay null; onBindViewHolder returns
         * for header positions before using them.
         */
        MyViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case ITEM_TYPE_HEADER:
                    break;
                case ITEM_TYPE_CONTENT:
                    imageView = itemView.findViewById(R.id.item_class_img);
                    title = itemView.findViewById(R.id.item_class_title);
                    timeLl = itemView.findViewById(R.id.item_class_time_ll);
                    time = itemView.findViewById(R.id.item_class_time);
                    status = itemView.findViewById(R.id.item_class_status_text);
                    statusImg = itemView.findViewById(R.id.item_class_status_img);
                    location = itemView.findViewById(R.id.item_class_location);
                    countTimeLl = itemView.findViewById(R.id.item_class_count_time_ll);
                    statusLl = itemView.findViewById(R.id.item_class_status_ll);
                    break;
            }
        }
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MyCourseBean bean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, MyCourseBean bean);
    }
}
