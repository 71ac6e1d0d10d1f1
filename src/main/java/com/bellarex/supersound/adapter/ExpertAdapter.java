/*
 * Feeds a RecyclerView inside a SuperRefreshLoad with pages of UserInfoBean experts fetched
 * through Requester.getExperts, sending the current type and keyword with every request. onRefresh
 * asks for page 0 and replaces the list, and onLoadMore appends the next page when the list holds
 * whole pages. Each response passes through refreshStatus and loadStatus, which update beanList
 * and the load-more and refresh view states and then notify the adapter. changeType shows a
 * loading indicator on a BaseActivity context and reruns onRefresh, whose completion dismisses it.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.ExpertDetailsActivity;
import com.bellarex.supersound.activity.TeamDetailsActivity;
import com.bellarex.supersound.bean.ExpertListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.RoundImageView;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged expert list. type and keyword go with every request, and the header row count comes from
 * the constructor (addViewHeader makes it one).
 */
public class ExpertAdapter extends SuperRefreshLoad.LoadRefreshAdapter<ExpertAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * The three-argument constructor and onDateChange install the caller's list object itself, so
     * later refreshes clear and append to that same list.
     */
    private List<UserInfoBean> beanList;

    private int pageSize = 20;
    /**
     * First argument of every getExperts call; a change takes effect on the next request.
     */
    private int type = 6;
    /**
     * Search keyword sent with every request; setting it does not reload, so a refresh has to
     * follow for it to apply.
     */
    private String keyword;
    /**
     * Set to true once the first response reaches refreshStatus, and never reset.
     */
    public boolean firstLoadFinished = false;

    private View headerView;
    private int mHeaderCount = 0;//头部View个数
    private final static int ITEM_TYPE_HEADER = 0;  //说明是带有Header的
    private final static int ITEM_TYPE_CONTENT = 1;  //说明是不带有header和footer的

    /**		@param context 上下文对象 */
    public ExpertAdapter(Context context,int headerCount) {
        this.context = context;
        this.beanList = new ArrayList<>();
        // This count only adds rows once a header view is set, because row counting checks
        // headerView first; it still chooses the empty-list state in refreshStatus.
        mHeaderCount = headerCount;
    }
    /**
     *
     * @param context 上下文对象
     * @param beanList 专家数据列表
     */
    public ExpertAdapter(Context context, List<UserInfoBean> beanList,int headerCount) {
        this.context = context;
        this.beanList = beanList;
        mHeaderCount = headerCount;
    }

    /**
     * Swaps in the given list and notifies, then stores type for later requests; a null list makes
     * getItemCount report no data rows.
     */
    public void onDateChange(List<UserInfoBean> date, int type) {
        this.beanList = date;
        notifyDataSetChanged();
        this.type = type;
    }

    /**
     * Reloads with the new type only when getReference() returns a view; the loading indicator
     * shown here is dismissed in onRefresh's onComplete.
     */
    public void changeType(int type) {
        this.type = type;
        if(getReference() !=null){
            if(context instanceof BaseActivity){
                ((BaseActivity)context).showLoading();
            }
            onRefresh(getReference(),getReference().getRefreshView());
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sets the header view and fixes the header count at one, replacing the count given to the
     * constructor.
     */
    public void addViewHeader(View headerView){
        this.headerView=headerView;
        mHeaderCount = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows exist only while a header view is set, as in getItemCount.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers != 0 && position < headers) {
            //头部
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        }else if (viewType == ITEM_TYPE_CONTENT) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert, parent, false), ITEM_TYPE_CONTENT);
            //将创建的View注册点击事件
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {

        }else if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            // Skips positions outside beanList after removing the header offset (counted only
            // while a header view is set); with two headers, position 2 reads index 0.
            int headers = headerView == null ? 0 : mHeaderCount;
            if(headers>position||!(beanList.size()+headers>position)){
                //创建的是bottom   不设置为空
                return;
            }
            final UserInfoBean userInfoBean = beanList.get(position-headers);
            holder.serviceNumTv.setText("接诊次数："+userInfoBean.getNum());
            // Team status 1 appends the team name and shows the team badge and team link; any
            // other value hides both, which also clears them on a recycled row.
            if (userInfoBean.getUser().getTeam_status() == 1) {
                holder.name.setText(userInfoBean.getUser().getName() + " - "
                        + userInfoBean.getUser().getTeam_name());
                holder.tuan.setVisibility(View.VISIBLE);
                holder.teamInfo.setVisibility(View.VISIBLE);
            } else {
                holder.name.setText(userInfoBean.getUser().getName());
                holder.tuan.setVisibility(View.GONE);
                holder.teamInfo.setVisibility(View.GONE);
            }
            GlideUtil.showImage(context, userInfoBean.getUser().getAvatar(), holder.avatar);
            // Statuses 0 and 3 disable the status icon, 1 enables it, and 2 enables and selects
            // it; each case also sets its own label and color.
            switch (userInfoBean.getStatus()) {
                case 0: {
                    holder.status.setText("停诊");
                    holder.status.setTextColor(context.getResources().getColor(R.color.doctor_stop));
                    holder.statusIv.setSelected(false);
                    holder.statusIv.setEnabled(false);
                    break;
                }
                case 1: {
                    holder.status.setText("在线");
                    holder.status.setTextColor(context.getResources().getColor(R.color.doctor_online));
                    holder.statusIv.setSelected(false);
                    holder.statusIv.setEnabled(true);
                    break;
                }
                case 2: {
                    holder.status.setText("接诊中");
                    holder.status.setTextColor(context.getResources().getColor(R.color.doctor_busy));
                    holder.statusIv.setSelected(true);
                    holder.statusIv.setEnabled(true);
                    break;
                }
                case 3: {
                    holder.status.setText("离线");
                    holder.status.setTextColor(context.getResources().getColor(R.color.doctor_stop));
                    holder.statusIv.setSelected(false);
                    holder.statusIv.setEnabled(false);
                    break;
                }
            }

            // Title and area fall back to the none label when the value is null or empty.
            if (userInfoBean.getUser().getTitle() != null && !userInfoBean.getUser().getTitle().isEmpty()) {
                holder.userTitle.setText("头衔：" + userInfoBean.getUser().getTitle());
            } else {
                holder.userTitle.setText("头衔：无");
            }

            if (userInfoBean.getUser().getAreas_of_expertise() != null && !userInfoBean.getUser().getAreas_of_expertise().isEmpty()) {
                holder.userArea.setText("领域：" + userInfoBean.getUser().getAreas_of_expertise());
            } else {
                holder.userArea.setText("领域：无");
            }

            // The listeners are set again on each bind, so a recycled row opens the expert it now
            // shows; both screens receive the whole bean under the key user.
            holder.userInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ExpertDetailsActivity.class)
                            .putExtra("user", userInfoBean));
                }
            });
            holder.teamInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, TeamDetailsActivity.class)
                            .putExtra("user", userInfoBean));
                }
            });
            // The visit count is shown only when the expert's is_display_num is 1.
            if(userInfoBean.getIs_display_num()==1) {
                holder.serviceNumTv.setVisibility(View.VISIBLE);
            }else{
                holder.serviceNumTv.setVisibility(View.GONE);
            }

            // onClick and onLongClick read this tag, so it has to be reset on every bind.
            holder.itemView.setTag(userInfoBean);
        }
    }

    @Override
    public int getItemCount() {
        // Header rows are counted only while a header view is set; a null list counts as empty.
        int count;
        if(headerView!=null){
            if(beanList == null){
                count = mHeaderCount;
            }else{
                count = beanList.size() + mHeaderCount;
            }
        }else{
            if(beanList == null){
                count = 0;
            }else{
                count = beanList.size();
            }
        }
        return count;
    }

    @Override
    public void onRefresh(SuperRefreshLoad refreshRecyclerView, RefreshView headView) {
        // A refresh starts over at page 0 with an empty before-id, using the current type and
        // keyword.
        Requester.getExperts(type, "", 0, pageSize, keyword, new HttpCallBack<ExpertListBean>() {
            @Override
            public void onSucceed(ExpertListBean result) {
                refreshStatus(refreshRecyclerView, true, result);
            }

            @Override
            protected void onComplete(boolean succeed) {
                loadStatus(refreshRecyclerView, true, succeed);
                // Dismisses the indicator that changeType showed; a pull to refresh also ends
                // here.
                if(ExpertAdapter.this.context instanceof BaseActivity){
                    ((BaseActivity)ExpertAdapter.this.context).dismissLoading();
                }
            }
        });
    }

    @Override
    public void onLoadMore(SuperRefreshLoad loadRecyclerView, LoadMoreView bottomView) {
        int len = beanList.size();
        // Requests only when the list holds whole pages: 20 items give page 1, while 25 items send
        // nothing. Unlike a refresh, the before-id sent here is null.
        if (!(len % pageSize == 0))
            return;
        final int page = len / pageSize;
        String before = null;

        Requester.getExperts(type, before, page, pageSize,keyword, new HttpCallBack<ExpertListBean>() {
            @Override
            public void onSucceed(ExpertListBean result) {
                refreshStatus(loadRecyclerView, false, result);
            }

            @Override
            protected void onComplete(boolean succeed) {
                loadStatus(loadRecyclerView, false, succeed);
            }
        });
    }

    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, ExpertListBean result) {
        if (!firstLoadFinished)
            firstLoadFinished = true;
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(result.getData());
        // For a short page, an empty list gets state 3 when mHeaderCount is positive, even if no
        // header view is set, and 5 otherwise; a non-empty list gets 4. A full page sets 0 so
        // loading can continue.
        if (result.getData().size() < pageSize) {
            if (beanList.size() == 0 ) {
                if(mHeaderCount>0){
                    load.getLoadMoreView().setState(3);
                }else {
                    load.getLoadMoreView().setState(5);
                }
            } else {
                load.getLoadMoreView().setState(4);
            }
        } else {
            load.getLoadMoreView().setState(0);
        }
    }

    /**
     * Runs whether or not the request succeeded: a failure sets load-more state 3, and a refresh
     * puts the refresh view back to state 0. The notify call is what makes changes made in
     * refreshStatus visible.
     */
    private void loadStatus(SuperRefreshLoad load, boolean isRefresh, boolean succeed) {
        if (!succeed) {
            load.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            load.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, UserInfoBean date);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, UserInfoBean date);
    }

    /**
     * Both stay null until set; clicks are then ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag()方法获取数据
            mOnItemClickListener.onItemClick(v, (UserInfoBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag()方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (UserInfoBean) v.getTag());
        }
        // Returns false even after notifying the listener, so the long press is left unconsumed.
        return false;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * Header holders leave every field null; only content holders look up the item views, and
     * binding touches them only for content rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        TextView name, tuan, status,userTitle,userArea,userInfo,teamInfo,serviceNumTv;
        ImageView statusIv;

        MyViewHolder(View view,int viewType) {
            super(view);
            if(viewType==ITEM_TYPE_HEADER){

            }else if(viewType==ITEM_TYPE_CONTENT){
                avatar = view.findViewById(R.id.item_expert_avatar);
                name = view.findViewById(R.id.item_expert_name);
                tuan = view.findViewById(R.id.item_expert_tuan);
                status = view.findViewById(R.id.item_expert_status);
                userTitle = view.findViewById(R.id.user_title_tv);
                userArea = view.findViewById(R.id.user_area_tv);
                userInfo = view.findViewById(R.id.user_info_tv);
                teamInfo = view.findViewById(R.id.team_info_tv);
                statusIv = view.findViewById(R.id.item_expert_status_iv);
                serviceNumTv = view.findViewById(R.id.user_receive_num_tv);
            }
        }
    }
}
