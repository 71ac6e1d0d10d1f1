/*
 * Shows a paged list of courses in a RecyclerView, optionally below a header view, and keeps live
 * countdowns ticking for items of type 1. Pull-to-refresh and load-more both call
 * Requester.getCourseList. refreshStatus merges each page into beanList and records the type-1
 * indices in prePositionList. loadStatus then updates the footer and refresh views, restarts the
 * per-second rebind chain and redraws. Each rebind runs onBindViewHolder, whose showCountdown
 * drops an index once that item's start time has passed. Row taps reach the registered listeners
 * through the bean stored in each row's tag.
 */
package com.bellarex.supersound.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.CourseBean;
import com.bellarex.supersound.bean.CourseListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassAdapter extends SuperRefreshLoad.LoadRefreshAdapter<ClassAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Course rows in display order; an adapter position minus mHeaderCount indexes into it.
     * refreshStatus clears and appends to whatever list is held, which may be the list a caller
     * passed in.
     */
    private List<CourseBean> beanList;
    // indices in beanList of items whose countdown is still running
    private List<Integer> prePositionList;
    private Context context;
    /**
     * Load-more requests only when the list length is a multiple of this, and a returned page
     * shorter than this marks the end of the data.
     */
    private int pageSize = 20;

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Number of leading positions that getItemViewType and onBindViewHolder treat as header rows.
     */
    private int mHeaderCount = 0;
    /**
     * Must be set through addViewHeader before a header row is created; getItemCount counts header
     * rows only while it is non-null.
     */
    private View headView;

    /**
     * Passed unchanged as the category of every getCourseList request.
     */
    private int type = 0;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CourseBean data);
    }
    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, CourseBean data);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Starts with an empty list, so no countdown index is recorded and no refresh chain begins
     * until data arrives through onDateChange or a refresh.
     */
    public ClassAdapter(Context context, int headerCount, int type) {
        this.context = context;
        beanList = new ArrayList<>();
        prePositionList = new ArrayList<>();
        this.mHeaderCount = headerCount;
        this.type = type;
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getType() == 1) {
                if (beanList.get(i).getType() == 1) {
                    prePositionList.add(i);
                }
            }
        }
    }

    /**
     * Uses the given list directly, without copying it, and starts the refresh chain if any type-1
     * item is present.
     */
    public ClassAdapter(Context context, List<CourseBean> list, int headerCount, int type) {
        this.context = context;
        beanList = list;
        prePositionList = new ArrayList<>();
        this.mHeaderCount = headerCount;
        this.type = type;
        // Stores indices into `beanList`, not adapter positions; `showCountdown` removes them
        // using the same basis.
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getType() == 1) {
                if (beanList.get(i).getType() == 1) {
                    prePositionList.add(i);
                }
            }
        }
        notifyPre();
    }

    /**
     * The list must not be null. Countdown indices are rebuilt from scratch, and each call starts
     * another one-second chain alongside any that is already running.
     */
    public void onDateChange(List<CourseBean> list) {
        prePositionList.clear();
        beanList = list;
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getType() == 1) {
                if (beanList.get(i).getType() == 1) {
                    prePositionList.add(i);
                }
            }
        }
        notifyDataSetChanged();
        notifyPre();
    }

    // refreshes the list every second while countdowns are pending
    private void notifyPre() {
        if (prePositionList.size() > 0) {
            // Each call starts its own one-second chain on the calling thread's Looper, so the
            // first call must be made on a Looper thread. A chain ends when no countdown remains
            // pending or the screen is destroyed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checked on every tick because `showCountdown` removes finished items
                    // during the rebind. The chain also ends once the screen is destroyed.
                    if (prePositionList.size() > 0 && !((Activity) context).isDestroyed()) {
                        notifyDataSetChanged();
                        notifyPre();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Only stores the view; headerCount is given to the constructor separately, so the two must
     * agree.
     */
    public void addViewHeader(View view){
        headView = view;
    }


    @Override
    public int getItemViewType(int position) {
        // With headerCount 1, position 0 is the header and position 1 maps to beanList index 0.
        if (mHeaderCount != 0 && position < mHeaderCount) {//第一行头部view
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public ClassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            // Header holders wrap headView itself and look up no child views, so all their fields
            // stay null.
            holder = new MyViewHolder(headView,ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, null);
            holder = new MyViewHolder(view,ITEM_TYPE_CONTENT);
            // The adapter is the listener for every row; onClick and onLongClick read the bean
            // from the tag set in onBindViewHolder.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return (MyViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Header positions, and any position past the data, are left unbound.
        if (mHeaderCount <= position && position < beanList.size() + mHeaderCount) {//内容部分

            CourseBean bean = beanList.get(position - mHeaderCount);
            holder.title.setText(bean.getTitle());
            holder.time.setText(DateUtil.getInstance().autoFormat(bean.getTime()));
            GlideUtil.showImage(context, bean.getCover(), holder.imageView);

            // Type 1 with vod_status 1 shows the time row and a countdown; any other type-1 item
            // shows only the status row; all other types show both time and status, with no
            // countdown.
            if (bean.getType() == 1) {
                if (bean.getVod_status() == 1) {
                    holder.timeLl.setVisibility(View.VISIBLE);
                    holder.statusLl.setVisibility(View.GONE);
                    holder.countTimeLl.setVisibility(View.VISIBLE);
                    // Passes the adapter position; showCountdown subtracts mHeaderCount to get
                    // back the beanList index stored in prePositionList.
                    showCountdown(position, bean, holder.hh, holder.mm, holder.ss);
                }else {
                    holder.statusLl.setVisibility(View.VISIBLE);
                    holder.countTimeLl.setVisibility(View.GONE);
                    holder.statusImg.setImageResource(R.drawable.meeting_status_start);
                    holder.timeLl.setVisibility(View.GONE);
                    holder.status.setText("直播进行中");
                }
            }else {
                holder.timeLl.setVisibility(View.VISIBLE);
                holder.statusLl.setVisibility(View.VISIBLE);
                holder.countTimeLl.setVisibility(View.GONE);
                holder.statusImg.setImageResource(R.drawable.meeting_status_start);
                holder.status.setText("进行中");
            }
            holder.itemView.setTag(bean);
        }

    }

    private void showCountdown(int position, CourseBean bean, TextView hh, TextView mm, TextView ss) {
        // The bean's time is compared in seconds with the current epoch time. For example, 3725
        // seconds left shows 01, 02, 05, and since hours are not capped at 24, 90000 seconds shows
        // 25 hours.
        long time = bean.getTime() - new Date().getTime() / 1000;
        if (time > 0){
            hh.setText(String.format(Locale.CHINA, "%02d", time / 3600));
            mm.setText(String.format(Locale.CHINA, "%02d", time / 60 % 60));
            ss.setText(String.format(Locale.CHINA, "%02d", time % 60));
        }else {
            hh.setText("00");
            mm.setText("00");
            ss.setText("00");
            // Integer.valueOf makes remove match by value instead of treating the int as a list
            // index; removing an index that is already gone changes nothing.
            prePositionList.remove(Integer.valueOf(position - mHeaderCount));
        }
    }

    @Override
    public int getItemCount() {
        // With a header view set, mHeaderCount positions come before the data; without one, only
        // the data rows are counted.
        if (headView != null) {
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }

    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView mRefreshView) {
        // A refresh asks for page 0 with an empty id; refreshStatus then clears the list and
        // replaces it with the result.
        Requester.getCourseList(type, "", 0, pageSize, new HttpCallBack<CourseListBean>() {
            @Override
            public void onSucceed(CourseListBean courseListBean) {
                refreshStatus(refreshRecyclerView, true, courseListBean);
            }

            @Override
            protected void onComplete(boolean isSucceed) {
                // Resets the refresh indicator and rebinds whether the request succeeded or not.
                loadStatus(refreshRecyclerView, true, isSucceed);
            }
        });


    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView mLoadMoreView) {

        // For example, 40 items with pageSize 20 request page 2 along with the id of the 40th
        // item, while 45 items mean the last page was short and nothing is requested.
        boolean canLoad = beanList.size() % pageSize == 0 && beanList.size() >= 0;
        if (canLoad) {
            int page = beanList.size() / pageSize;
            String id;
            if (beanList.size() > 0){
                // The id of the last item loaded is sent along with the page number.
                id = beanList.get(beanList.size()-1).getId();
            }else {
                id = "";
            }
            Requester.getCourseList(type, id, page, pageSize,
                    new HttpCallBack<CourseListBean>() {
                        @Override
                        public void onSucceed(CourseListBean courseListBean) {
                            refreshStatus(loadRecyclerView, false, courseListBean);
                        }

                        @Override
                        protected void onComplete(boolean isSucceed) {
                            loadStatus(loadRecyclerView, false, isSucceed);
                        }
                    });
        }
    }

    /**
     * A refresh clears both lists first. New items are then appended, and each type-1 index is
     * offset by the items already present: 20 existing items plus a 20-item page put the page's
     * fourth item (i = 3) at index 23.
     */
    private void refreshStatus(SuperRefreshLoad loadRecyclerView, boolean isRefresh, CourseListBean courseListBean) {
        if (isRefresh) {
            beanList.clear();
            prePositionList.clear();
        }
        beanList.addAll(courseListBean.getData());
        for (int i = 0;i < courseListBean.getData().size();i++){
            if (courseListBean.getData().get(i).getType() == 1) {
                if (courseListBean.getData().get(i).getType() == 1) {
                    prePositionList.add(beanList.size() - courseListBean.getData().size() + i);
                }
            }
        }
        // A short page sets the footer to state 3 when the list is empty and a header is set, 5
        // when it is empty with no header, and 4 otherwise. A full page sets state 0, so further
        // loads stay possible.
        if (courseListBean.getData().size() < pageSize) {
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
    }

    /**
     * A failure sets footer state 3 for both refresh and load-more.
     */
    private void loadStatus(SuperRefreshLoad loadRecyclerView, boolean isRefresh, boolean isSucceed) {
        if (!isSucceed) {
            loadRecyclerView.getLoadMoreView().setState(3);
        }
        if (isRefresh){
            loadRecyclerView.getRefreshView().setState(0);

        }
        // Runs before the redraw, so a new chain starts whenever refreshStatus recorded any
        // countdown indices.
        notifyPre();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view,(CourseBean) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null){
            mOnItemLongClickListener.onItemLongClick(view,(CourseBean) view.getTag());
        }
        // Returning false leaves the long press unhandled, so releasing the finger can still
        // trigger onClick.
        return false;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }


    /**
     * Content holders look up every view of item_class; header holders leave every field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView time;
        TextView status;
        ImageView statusImg;
        TextView location;
        RelativeLayout statusLl;
        LinearLayout timeLl;
        LinearLayout countTimeLl;
        TextView hh;
        TextView mm;
        TextView ss;
        MyViewHolder(View view,int type) {
            super(view);
            if (type == ITEM_TYPE_CONTENT) {
                imageView = view.findViewById(R.id.item_class_img);
                title = view.findViewById(R.id.item_class_title);
                time = view.findViewById(R.id.item_class_time);
                timeLl = view.findViewById(R.id.item_class_time_ll);
                status = view.findViewById(R.id.item_class_status_text);
                statusImg = view.findViewById(R.id.item_class_status_img);
                location = view.findViewById(R.id.item_class_location);
                countTimeLl = view.findViewById(R.id.item_class_count_time_ll);
                statusLl = view.findViewById(R.id.item_class_status_ll);
                hh = view.findViewById(R.id.item_class_count_hh_tv);
                mm = view.findViewById(R.id.item_class_count_mm_tv);
                ss = view.findViewById(R.id.item_class_count_ss_tv);
            }
        }
    }

}
