/*
 * Feeds a paged list of registration events to a SuperRefreshLoad RecyclerView. Each row shows a
 * cover, title, address, sign-up count and creation time. Refresh fetches the first page and
 * replaces beanList, and load-more fetches the next page by last id and page index and appends it.
 * loadStatus calls notifyDataSetChanged to redraw after either. onDateChange can also replace the
 * whole list from outside, and clicks pass the RegistrationBean stored as each content row's tag
 * to the registered listeners.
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
import com.bellarex.supersound.bean.RegistrationBean;
import com.bellarex.supersound.bean.RegistrationListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class RegistrationAdapter extends SuperRefreshLoad.LoadRefreshAdapter<RegistrationAdapter.MyViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    //设置两种不同的Item类型
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    private Context context;
    /**
     * Held by reference. After onDateChange it is the caller's list, which refresh then clears and
     * load-more appends to.
     */
    private List<RegistrationBean> beanList;
    private View headerView;
    private int pageSize = 20;
    /**
     * Header offset subtracted from positions in getItemViewType and onBindViewHolder.
     * getItemCount adds it only when headerView is set.
     */
    private int mHeaderCount = 0;

    public RegistrationAdapter(Context context) {
        this.context = context;
        beanList = new ArrayList<>();
    }

    /**
     * Replaces the held list and redraws. Later paging goes on from this list's size and last id.
     */
    public void onDateChange(List<RegistrationBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    public void addViewHeader(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderCount != 0 && position < mHeaderCount) {//头部View
            return ITEM_TYPE_HEADER;
        } else {//内容布局
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER)
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registration, null);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return new MyViewHolder(view, ITEM_TYPE_CONTENT);
        } else
            return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Example with mHeaderCount 1: position 3 binds beanList index 2. Positions outside the
        // content range are left unbound.
        if (mHeaderCount <= position && position < beanList.size() + mHeaderCount) {
            RegistrationBean bean = beanList.get(position - mHeaderCount);
            holder.title.setText(bean.getTitle());
            holder.locationTv.setText(bean.getAddress());
            // Shows the count as 已报名N人, so a getSign_num of 12 gives 已报名12人.
            holder.registrationNumTv.setText("已报名" + bean.getSign_num() + "人");
            holder.time.setText(DateUtil.getInstance().autoFormat(bean.getCreated_at()));
            // A null cover falls back to default_img. Because an image is set in both branches, a
            // recycled row does not keep the previous event's cover.
            if (bean.getCover() != null)
                GlideUtil.showImage(context, bean.getCover(), holder.imageView);
            else
                holder.imageView.setImageResource(R.drawable.default_img);
            // onClick and onLongClick cast this tag back to RegistrationBean.
            holder.itemView.setTag(bean);
        }
    }

    @Override
    public int getItemCount() {
        //返回内容+头部View
        if (headerView != null) {
            // With headerView set, mHeaderCount 1 and 20 events, the count is 21.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView locationTv;
        TextView registrationNumTv;
        TextView time;

        MyViewHolder(View view, int itemType) {
            super(view);
            if (itemType == ITEM_TYPE_CONTENT) {
                imageView = itemView.findViewById(R.id.item_registration_img);
                title = itemView.findViewById(R.id.item_registration_title);
                locationTv = itemView.findViewById(R.id.item_registration_location_tv);
                registrationNumTv = itemView.findViewById(R.id.item_registration_num_tv);
                time = itemView.findViewById(R.id.item_registration_time_tv);
            }
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // An empty id and skip 0 ask for the first page.
        Requester.getRegistrationList("", 0, pageSize, new HttpCallBack<RegistrationListBean>() {

            @Override
            public void onSucceed(RegistrationListBean registrationListBean) {
                refreshStatus(refreshRecyclerView, true, registrationListBean);
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                loadStatus(refreshRecyclerView, true, isSuccess);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {
        // Loads more only when the list holds whole pages. With 20 events, skip is 1 and rid is
        // the id at index 19. With 33 events nothing is requested. An empty list asks for page 0
        // with an empty rid.
        if (beanList.size() % pageSize == 0 && beanList.size() >= 0) {
            int skip = beanList.size() / pageSize;
            //调用网络进行数据加载
            String rid = "";
            if (beanList.size() > 0)
                rid = beanList.get(beanList.size() - 1).getId();
            Requester.getRegistrationList(rid, skip, pageSize, new HttpCallBack<RegistrationListBean>() {

                @Override
                public void onSucceed(RegistrationListBean registrationListBean) {
                    refreshStatus(loadRecyclerView, false, registrationListBean);
                }

                @Override
                protected void onComplete(boolean isSuccess) {
                    loadStatus(loadRecyclerView, false, isSuccess);
                }
            });
        }
    }

    /**
     * A page shorter than pageSize ends paging: the footer gets state 5 when nothing has loaded
     * and 4 otherwise. A full page sets 0 so load-more stays available. Refresh clears the list
     * first, so the fresh first page replaces the old rows.
     */
    private void refreshStatus(SuperRefreshLoad srl, boolean refresh, RegistrationListBean registrationListBean) {
        if (refresh)
            beanList.clear();
        beanList.addAll(registrationListBean.getData());

        if (registrationListBean.getData().size() < pageSize) {
            if (beanList.size() == 0)
                srl.getLoadMoreView().setState(5);
            else
                srl.getLoadMoreView().setState(4);
        } else
            srl.getLoadMoreView().setState(0);
    }

    /**
     * Any failure sets the footer to 3, and only a refresh resets the refresh header to 0. This
     * notify is what redraws the rows after refreshStatus edits beanList.
     */
    private void loadStatus(SuperRefreshLoad srl, boolean refresh, boolean isSuccess) {
        if (!isSuccess)
            srl.getLoadMoreView().setState(3);
        if (refresh)
            srl.getRefreshView().setState(0);
        notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, RegistrationBean bean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, RegistrationBean bean);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (RegistrationBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (RegistrationBean) v.getTag());
            return true;
        }
        // Returning false leaves a long press that no listener took unconsumed.
        return false;
    }

    //点击选项回调
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
