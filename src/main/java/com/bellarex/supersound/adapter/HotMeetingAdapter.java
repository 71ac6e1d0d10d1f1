/*
 * Feeds a refresh-and-load-more list of meetings, with header rows ahead of them once a header
 * view is set. A refresh runs a search if setSearch has been called; otherwise it fetches the
 * first page of hot meetings. A load-more fetches the next page only when no search was set.
 * Hot-meeting replies are unwrapped into plain meeting beans. When headers are counted, a banner
 * request is chained before refreshStatus merges the page into beanList and sets the footer state,
 * and loadStatus resets the refresh header and marks failure. Each content row tags its view with
 * its bean, so the click and long-click handlers can pass it to the registered listeners.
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
import com.bellarex.supersound.bean.MeetingBean;
import com.bellarex.supersound.bean.MeetingListBean;
import com.bellarex.supersound.bean.MyMeetingBean;
import com.bellarex.supersound.bean.MyMeetingListBean;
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

public class HotMeetingAdapter extends SuperRefreshLoad.LoadRefreshAdapter<HotMeetingAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private Context context;
    private List<MeetingBean> beanList;
    private View headerView;
    private BGABanner bgaBanner;
    /**
     * Page length for hot-meeting requests. A reply shorter than this ends paging in
     * refreshStatus, and onLoadMore only asks again when the list size is a whole multiple of it.
     */
    private int pageSize = 20;
    private boolean isFirst = true;
    private String city = "";
    private String time = "";
    /**
     * Search filters sent by onRefresh once searched is true; setSearch sets all three together.
     */
    private int status = 3;
    /**
     * Set by setSearch and never cleared here, so from then on refresh always searches and
     * load-more stops at once.
     */
    private boolean searched = false;
    /**
     * Number of header rows counted before the meetings when a header view is set. Above zero, it
     * also makes every refresh fetch the banner.
     */
    private int mHeaderCount = 0;

    /**
     * Starts with an empty list, so getItemCount is 0, or mHeaderCount with a header view, until
     * the first reply arrives.
     */
    public HotMeetingAdapter(Context context, int headerCount) {
        this.context = context;
        beanList = new ArrayList<>();
        this.mHeaderCount = headerCount;
    }

    /**
     * Only stores the filters; the next onRefresh is what uses them.
     */
    public void setSearch(String city, String time, int status) {
        this.city = city;
        this.time = time;
        this.status = status;
        searched = true;
    }

    public void setBgaBanner(BGABanner bgaBanner) {
        this.bgaBanner = bgaBanner;
    }

    /**
     * Keeps the caller's list object itself, so later refreshes clear and refill that same list.
     */
    public void onDateChange(List<MeetingBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    /**
     * The one view is reused for every header row, and header rows are only counted once it is
     * set.
     */
    public void addViewHeader(View view) {
        this.headerView = view;
    }

    //因为多了headerview,所以需要加个判断
    @Override
    public int getItemViewType(int position) {
        // Header rows exist only while a header view is set, as in getItemCount.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers != 0 && position < headers) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // Every header position shares the single headerView, and its holder looks up no child
            // views.
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, null);
            final MyViewHolder myViewHolder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            // The adapter itself is the click target; the bean is read back from the view tag set
            // in onBindViewHolder.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return myViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Skips header rows and any position past the data. Otherwise a position maps to list
        // index position - headers: with one header view, position 1 shows beanList[0].
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers > position) {
            return;
        } else if (beanList.size() + headers <= position) {
            return;
        }
        MeetingBean meetingBean = beanList.get(position - headers);
        GlideUtil.showImage(context, meetingBean.getCover(), holder.imageView);
        holder.title.setText(meetingBean.getTitle());
        holder.time.setText(DateUtil.getInstance().autoFormat(meetingBean.getTime()));
        // Status 0 and any status other than 1 share the same image; only status 1 uses the
        // started image.
        if (meetingBean.getStatus() == 0) {//未开始
            holder.status.setText("未开始");
            holder.statusImg.setImageResource(R.drawable.meeting_status_over);
        } else if (meetingBean.getStatus() == 1) {//进行中
            holder.status.setText("进行中");
            holder.statusImg.setImageResource(R.drawable.meeting_status_start);
        } else {//已结束
            holder.status.setText("已结束");
            holder.statusImg.setImageResource(R.drawable.meeting_status_over);
        }
        // This tag is what onClick and onLongClick hand to the listeners.
        holder.itemView.setTag(meetingBean);
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // Example: header set, mHeaderCount 1 and 20 meetings gives 21 rows.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        }
        return beanList == null ? 0 : beanList.size();
    }



    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Search branch: one request with the stored filters, whose reply is already a
        // MeetingListBean.
        if (searched) {
            Requester.searchMeeting(time, city, status, new HttpCallBack<MeetingListBean>() {
                @Override
                public void onSucceed(final MeetingListBean data) {
                    // With headers, the banner is fetched after the list arrives, and the list is
                    // applied in the banner's onComplete, so it is shown whether the banner
                    // request succeeds or fails.
                    if (mHeaderCount > 0) {
                        Requester.getMeetingBanner(new HttpCallBack<BannerListBean>() {
                            @Override
                            public void onSucceed(BannerListBean data2) {
                                bgaBanner.setData(data2.getData(), Arrays.asList("", "", ""));
                            }

                            @Override
                            protected void onComplete(boolean isSuccess) {
                                refreshStatus(refreshRecyclerView, true, data);
                            }
                        });
                    } else {
                        refreshStatus(refreshRecyclerView, true, data);
                    }
                }

                @Override
                protected void onComplete(boolean isSuccess) {
                    // Runs on success and failure alike; on failure the footer goes to state 3 and
                    // refreshStatus is not reached.
                    loadStatus(refreshRecyclerView, true, isSuccess);
                }
            });
        } else {
            // First page: empty reference id and page 0.
            Requester.getHotMeetings("", 0, pageSize, new HttpCallBack<MyMeetingListBean>() {
                @Override
                public void onSucceed(MyMeetingListBean data) {
                    MeetingListBean data2 = new MeetingListBean();
                    List<MeetingBean> list = new ArrayList<>();
                    // Each entry wraps one meeting; only the inner meeting is kept, in reply
                    // order.
                    for (MyMeetingBean me : data.getData()) {
                        list.add(me.getMeeting());
                    }
                    data2.setData(list);
                    if (mHeaderCount > 0) {
                        Requester.getMeetingBanner(new HttpCallBack<BannerListBean>() {
                            @Override
                            public void onSucceed(BannerListBean data3) {
                                bgaBanner.setData(data3.getData(), Arrays.asList("", "", ""));
                            }

                            @Override
                            protected void onComplete(boolean isSuccess) {
                                refreshStatus(refreshRecyclerView, true, data2);
                            }
                        });
                    } else {
                        refreshStatus(refreshRecyclerView, true, data2);
                    }
                }

                @Override
                protected void onComplete(boolean isSuccess) {
                    loadStatus(refreshRecyclerView, true, isSuccess);
                }
            });
        }
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // Only asks for more when the list holds whole pages. For example, 40 items gives page 2
        // with the last item's id as reference, while 35 items makes no request.
        if (beanList.size() >= 0 & beanList.size() % pageSize == 0) {
            int page = beanList.size() / pageSize;
            String refId = beanList.size() > 0 ? beanList.get(beanList.size() - 1).getId() : "";
            if (searched) {
                // Search results are not paged, so load-more just sets the footer to state 4.
                loadRecyclerView.getLoadMoreView().setState(4);
            } else {
                Requester.getHotMeetings(refId, page, pageSize, new HttpCallBack<MyMeetingListBean>() {
                    @Override
                    public void onSucceed(MyMeetingListBean data) {
                        MeetingListBean data2 = new MeetingListBean();
                        List<MeetingBean> list = new ArrayList<>();
                        for (MyMeetingBean me : data.getData()) {
                            list.add(me.getMeeting());
                        }
                        data2.setData(list);
                        // Here the banner is fetched only when the list is still empty, so this
                        // load-more is the first load, and only if a banner view was given.
                        if (mHeaderCount > 0 && beanList.size() == 0 && bgaBanner != null) {
                            Requester.getMeetingBanner(new HttpCallBack<BannerListBean>() {
                                @Override
                                public void onSucceed(BannerListBean data3) {
                                    bgaBanner.setData(data3.getData(), Arrays.asList("", "", ""));
                                    isFirst = false;
                                }

                                @Override
                                protected void onComplete(boolean isSuccess) {
                                    // Passing false keeps the existing items and appends the new
                                    // page.
                                    refreshStatus(loadRecyclerView, false, data2);
                                }
                            });
                        } else {
                            refreshStatus(loadRecyclerView, false, data2);
                        }
                    }

                    @Override
                    protected void onComplete(boolean isSuccess) {
                        // isRefresh false leaves the refresh header untouched.
                        loadStatus(loadRecyclerView, false, isSuccess);
                    }
                });
            }
        }
    }

    /**
     * Holds a row's child views. Header holders leave all of them null, so onBindViewHolder
     * returns before touching them for header positions.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView time;
        TextView status;
        TextView location;
        ImageView statusImg;

        MyViewHolder(View view, int type) {
            super(view);
            if (type == ITEM_TYPE_HEADER) {

            } else if (type == ITEM_TYPE_CONTENT) {
                imageView = (ImageView) view.findViewById(R.id.item_meeting_img);
                title = (TextView) view.findViewById(R.id.item_meeting_title);
                time = (TextView) view.findViewById(R.id.item_meeting_time);
                status = (TextView) view.findViewById(R.id.item_meeting_status_text);
                statusImg = (ImageView) view.findViewById(R.id.item_meeting_status_img);
                location = (TextView) view.findViewById(R.id.item_meeting_location);
            }
        }
    }

    /**
     * Refresh replaces the list and load-more appends to it. A reply shorter than pageSize ends
     * paging: an empty list gets state 3 with headers or 5 without, and a non-empty one gets state
     * 4. A full page sets state 0 so load-more can fire again. Example: with pageSize 20, a reply
     * of 20 gives state 0 and a reply of 7 gives state 4.
     */
    private void refreshStatus(SuperRefreshLoad loadRecyclerView, boolean isRefresh, MeetingListBean data) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(data.getData());
        // Search results come unpaged, so they are always the last of the list.
        if (data.getData().size() < pageSize || searched) {
            if (beanList.size() == 0) {
                if (mHeaderCount > 0) {
                    loadRecyclerView.getLoadMoreView().setState(3);
                } else {
                    loadRecyclerView.getLoadMoreView().setState(5);
                }
            } else {
                loadRecyclerView.getLoadMoreView().setState(4);
            }
        } else {
            loadRecyclerView.getLoadMoreView().setState(0);
        }
        // The banner answers after loadStatus has redrawn, so the new list is redrawn here.
        notifyDataSetChanged();
    }

    /**
     * Called from each request's onComplete. On failure it sets footer state 3, and on a refresh
     * it sets the refresh header to state 0 whatever the outcome.
     */
    private void loadStatus(SuperRefreshLoad refreshRecyclerView, boolean isRefresh, boolean isSuccess) {
        if (!isSuccess) {
            refreshRecyclerView.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            refreshRecyclerView.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped row's view and the bean stored in its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MeetingBean data);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, MeetingBean data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (MeetingBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (MeetingBean) v.getTag());
            return true;
        }
        // Returning false leaves a long press that no listener took unconsumed.
        return false;
    }

    //设置监听事件
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
