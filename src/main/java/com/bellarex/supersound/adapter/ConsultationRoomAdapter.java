/*
 * Shows a paged list of expert rooms in a pull-to-refresh RecyclerView, each row giving the room
 * name and the names of the experts who joined it. onRefresh and onLoadMore fetch pages through
 * Requester.getExpertRooms. refreshStatus clears or appends the shared list and sets the load-more
 * footer state, and loadStatus resets the views and redraws. Header positions come from the
 * constructor's headerCount and the view given to addViewHeader. Rows are tagged with their
 * RoomBean, which the click handlers pass to the registered listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.RoomBean;
import com.bellarex.supersound.bean.RoomListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class ConsultationRoomAdapter extends SuperRefreshLoad.LoadRefreshAdapter<ConsultationRoomAdapter.MyViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<RoomBean> beanList; // 数据源
    /**
     * Items per request. A shorter reply ends paging, and load-more only sends a request when the
     * list length is a multiple of this.
     */
    private int pageSize = 20;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Leading header positions, set by the constructor; the list index is position minus this.
     */
    private int mHeaderCount = 0;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, RoomBean data);
    }

    public static interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, RoomBean data);
    }

    public ConsultationRoomAdapter(Context context, int headerCount) {
        this.context = context;
        beanList = new ArrayList<>();
        this.mHeaderCount = headerCount;
    }

    //设置headerView
    private View headerView;

    /**
     * The one view behind all header positions. getItemCount counts header rows only once this is
     * set.
     */
    public void addViewHeader(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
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
            // Each room row reports clicks and long clicks to this adapter, which finds the room
            // through the view tag.
            View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_room, null);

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
        // Binds only list positions; for example, with one header, position 2 shows room 1.
        if ((mHeaderCount <= position) && (position < (beanList.size()+ mHeaderCount))) {
            RoomBean bean = beanList.get(position - mHeaderCount);
            viewHolder.name.setText(bean.getName());
            String experts = "";
            // Joins the joiner names with an enumeration comma and puts a fixed note after the
            // last one, so names A and B give A、B followed by the note. With no joiners only the
            // label prefix is shown.
            for(int i=0;i<bean.getJoiner().size();i++){
                if(i==bean.getJoiner().size()-1){
                    experts += bean.getJoiner().get(i).getUser().getName()+"（排名不分先后）";
                }else {
                    experts += bean.getJoiner().get(i).getUser().getName()+"、";
                }
            }
            viewHolder.experts.setText("坐诊专家："+experts);
            // onClick and onLongClick read this tag to pass the room to the listeners.
            viewHolder.itemView.setTag(bean);
        }
    }

    /**
     * A null list counts as empty, and header rows add to the count only after addViewHeader.
     */
    @Override
    public int getItemCount() {
        //header 的数量
        if (headerView != null) {
            //header不为空
            if (beanList == null)
                return mHeaderCount;
            else
                return beanList.size() + mHeaderCount;
        } else {
            //headers  为空,加载的数据
            if (beanList == null)
                return 0;
            else
                return beanList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,experts;


        public MyViewHolder(View itemView,  int viewtype) {
            super(itemView);
            if (viewtype == ITEM_TYPE_HEADER) {

            } else if (viewtype == ITEM_TYPE_CONTENT) {
                this.name = (TextView) itemView.findViewById(R.id.item_room_name_tv);
                this.experts = (TextView) itemView.findViewById(R.id.item_room_experts_tv);
            }
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // Refresh requests page 0 with no anchor id, so refreshStatus replaces the whole list.
        Requester.getExpertRooms("", 0, pageSize, new HttpCallBack<RoomListBean>() {
            @Override
            public void onSucceed(RoomListBean consultationListBean) {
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
        // Only sends a request when the list ends on a page boundary. With 20 rooms it asks for
        // page 1, anchored at the last room's id; with 7 rooms the last page has come and nothing
        // is sent.
        if ((beanList.size() % pageSize == 0) & (beanList.size() >= 0)) {
            int page = beanList.size() / pageSize;
            String beforeNum = "";
            if (beanList.size() > 0) beforeNum = beanList.get(beanList.size()-1).getId();
            Requester.getExpertRooms(beforeNum, page, pageSize, new HttpCallBack<RoomListBean>() {
                @Override
                public void onSucceed(RoomListBean consultationListBean) {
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
     * On refresh the list is cleared first. A reply under pageSize ends paging, with footer state
     * 5 if nothing is listed and 4 otherwise, while a full page sets 0. The redraw is left to
     * loadStatus.
     */
    private void refreshStatus(SuperRefreshLoad loadRecyclerView, boolean first, RoomListBean consultationListBean) {
        if (first) beanList.clear();
        beanList.addAll(consultationListBean.getData());
        if (consultationListBean.getData().size() < pageSize) {//最后一页
            if (beanList.size() == 0)
                loadRecyclerView.getLoadMoreView().setState(5);
            else
                loadRecyclerView.getLoadMoreView().setState(4);
        } else {
            loadRecyclerView.getLoadMoreView().setState(0);
        }
    }

    /**
     * A failure sets footer state 3, a refresh resets the header view to 0, and the adapter always
     * redraws to show the list as refreshStatus left it.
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
            mOnItemClickListener.onItemClick(view, (RoomBean)view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(view, (RoomBean)view.getTag());
        }
        // False leaves the long press unconsumed, so a click may follow on release.
        return false;
    }


    public void setOnItemClickListener(ConsultationRoomAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ConsultationRoomAdapter.OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
