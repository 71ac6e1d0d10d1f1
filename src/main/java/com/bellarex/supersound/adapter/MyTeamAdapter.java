/*
 * Shows the user's team as member rows (avatar, name, hospital) inside a SuperRefreshLoad
 * pull-to-refresh view, optionally preceded by header rows built from one header view. Pull-down
 * calls onRefresh and reaching the end calls onLoadMore; both send the same Requester.team
 * request. Its callback feeds refreshStatus on success and loadStatus on completion. refreshStatus
 * edits teamBeanList and the load-more footer state, and loadStatus settles the refresh header and
 * redraws every row. Row taps read the TeamBean stored as the row's tag and pass it to whichever
 * click or long-click listener was set.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MyTeamBean;
import com.bellarex.supersound.bean.TeamBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.RoundImageView;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyTeamAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MyTeamAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Threshold shared by onLoadMore, which asks again only when the list size is a multiple of
     * it, and by refreshStatus, which checks a reply shorter than it for an empty list.
     */
    private int pageSize = 20;
    /**
     * Public flag turned true by the first successful reply and never reset here, so callers can
     * tell whether data has arrived at least once.
     */
    public boolean firstLoadFinished = false;

    private Context context;
    /**
     * Number of header rows; it counts toward positions only while headerView is non-null, and
     * addViewHeader sets it to 1 whatever the constructor passed.
     */
    private int mHeaderCount = 0;
    private View headerView;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Starts with an empty list so getItemCount and binding work before the first reply arrives.
     */
    public MyTeamAdapter(Context context, int mHeaderCount) {
        this.context = context;
        teamBeanList = new ArrayList<TeamBean>();
        this.mHeaderCount = mHeaderCount;
    }

    /**
     * Backing list that refreshStatus clears and appends to; onDateChange swaps in the caller's
     * own list object, which later replies then edit in place.
     */
    private List<TeamBean> teamBeanList;

    /**
     * Replaces the list reference and redraws every row; binding and onLoadMore call size() on it
     * without a null check, so it must not be null.
     */
    public void onDateChange(List<TeamBean> teamBeanList) {
        this.teamBeanList = teamBeanList;
        notifyDataSetChanged();
    }

    /**
     * Sets the view used for every header row and forces one header, so position 0 becomes the
     * header and teams start at position 1.
     */
    public void addViewHeader(View headView) {
        this.headerView = headView;
        mHeaderCount = 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_CONTENT;
        // Positions below mHeaderCount are header rows only once addViewHeader has set a view,
        // as getItemCount counts them.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers != 0 && position < headers) {
            type = ITEM_TYPE_HEADER;
        } else {
            type = ITEM_TYPE_CONTENT;
        }
        return type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        // Header holders wrap the single headerView from addViewHeader; content rows are inflated
        // fresh and get this adapter as their click and long-click listener.
        if (viewType == ITEM_TYPE_HEADER) {
            holder = new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_team_my_item, null);
            holder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Header positions fall outside this range and are left unbound. Example: with 1 header
        // and 3 teams, positions 1 to 3 map to list indexes 0 to 2. Headers count only while a
        // header view is set.
        int headers = headerView == null ? 0 : mHeaderCount;
        if (headers <= position && position < teamBeanList.size() + headers) {
            final TeamBean bean = teamBeanList.get(position - headers);

            GlideUtil.showImage(context, bean.getUser().getAvatar(), holder.avatar);
            holder.name.setText(bean.getUser().getName());
            // A missing hospital sets empty text so a recycled row does not keep the previous
            // member's hospital.
            if (bean.getUser().getHospital() != null) {
                holder.hospital.setText(bean.getUser().getHospital());
            } else {
                holder.hospital.setText("");
            }

            // The tag carries the bean to onClick and onLongClick, which cast it back to TeamBean.
            holder.itemView.setTag(bean);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with a header view, 1 header and 3 teams give 4 rows; without a header view the
        // same list gives 3. A null list gives only the header count.
        if (headerView != null) {
            return teamBeanList == null ? mHeaderCount : teamBeanList.size() + mHeaderCount;
        } else {
            return teamBeanList == null ? 0 : teamBeanList.size();
        }
    }

    /**
     * Header holders leave the three view fields null; only content rows look them up, and only
     * content positions are bound.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        TextView name;
        TextView hospital;

        MyViewHolder(View view, int type) {
            super(view);
            if (type == ITEM_TYPE_HEADER) {
            } else if (type == ITEM_TYPE_CONTENT) {
                avatar = (RoundImageView) view.findViewById(R.id.item_expert_avatar);
                name = (TextView) view.findViewById(R.id.item_expert_name);
                hospital = (TextView) view.findViewById(R.id.item_expert_status);
            }
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // The reply replaces the list through refreshStatus with isRefresh true, and loadStatus
        // resets the refresh header.
        Requester.team(new HttpCallBack<MyTeamBean>() {
            @Override
            public void onSucceed(MyTeamBean myTeamBean) {
                refreshStatus(refreshRecyclerView, true, myTeamBean);
            }

            @Override
            protected void onComplete(boolean success) {
                loadStatus(refreshRecyclerView, true, success);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {

        // The remainder alone decides, since the second operand is true for any size: 0, 20 or 40
        // teams ask again, 13 or 41 do not.
        boolean canLoad = (teamBeanList.size() % pageSize == 0) & (teamBeanList.size() >= 0 ? true : false);

        if (canLoad) {

            // Same request as onRefresh, but the reply is appended rather than replacing the list.
            Requester.team(new HttpCallBack<MyTeamBean>() {
                @Override
                public void onSucceed(MyTeamBean myTeamBean) {
                    refreshStatus(loadRecyclerView, false, myTeamBean);
                }

                @Override
                protected void onComplete(boolean success) {
                    loadStatus(loadRecyclerView, false, success);
                }
            });
        }
    }

    /**
     * Runs only on a successful reply. Refresh replaces the list and load-more appends to it.
     * Requester.team sends no page, so every reply is the whole list and ends paging. The adapter
     * is not notified here; the redraw comes from loadStatus.
     */
    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, MyTeamBean myTeamBean) {
        if (!firstLoadFinished) {// 首次加载完毕
            firstLoadFinished = true;
        }
        if (isRefresh) {
            teamBeanList.clear();
        }
        teamBeanList.addAll(myTeamBean.getData());
        if (myTeamBean.getData().size() < pageSize) {
            //「数据为空」1.头部加载布局， 2.全屏加载布局
            if (teamBeanList.size() == 0) {
                if (mHeaderCount > 0) {
                    load.getLoadMoreView().setState(3);// 加载结束
                } else {
                    load.getLoadMoreView().setState(5);// 「数据为空」界面
                }
            } else {
                load.getLoadMoreView().setState(4);// 到底部停止加载
            }
        } else {
            load.getLoadMoreView().setState(4);// 整个列表已在此回复中，到底部停止加载
        }
    }

    /**
     * Runs whether or not the request succeeded. A failure puts the footer in state 3, a refresh
     * puts the header back to state 0 either way, and notifyDataSetChanged makes the list changes
     * from refreshStatus visible.
     */
    private void loadStatus(SuperRefreshLoad load, boolean isRefresh, boolean success) {
        if (!success) {
            load.getLoadMoreView().setState(3);// 加载结束,需要处理的是网络连接不上，或者请求失败
        }
        if (isRefresh) {
            load.getRefreshView().setState(0);// 下拉刷新
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // With no listener set the tap is ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (TeamBean) view.getTag());
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so Android can still deliver onClick to
     * the same row when the press ends.
     */
    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(view, (TeamBean) view.getTag());
        }
        return false;
    }

    public void setOnItemClickListener(MyTeamAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyTeamAdapter.OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, TeamBean data);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, TeamBean data);
    }

}
