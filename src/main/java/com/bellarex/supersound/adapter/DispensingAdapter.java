/*
 * Feeds a RecyclerView inside a SuperRefreshLoad with pages of ToolBean items fetched through
 * Requester.getMedicineTool, whose first argument is always 4. A pull to refresh asks for page 0
 * and replaces the list. A load-more asks for the next page only when the list holds whole pages,
 * and appends to it. Each response goes through refreshStatus, which updates beanList and the
 * load-more view state, and through loadStatus, which resets the refresh view and notifies the
 * adapter. An optional single header view takes position 0, and item clicks pass the bound
 * ToolBean, read back from the view tag, to the registered listeners.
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
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.bean.ToolListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class DispensingAdapter
        extends SuperRefreshLoad.LoadRefreshAdapter<DispensingAdapter.MyViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * Backing list owned by the adapter: a refresh clears and refills it, a load-more appends to
     * it, and content positions map to it after subtracting mHeaderCount.
     */
    private List<ToolBean> beanList;

    /**
     * Page length sent with every request; it also decides whether another page may exist and
     * which page number to ask for next.
     */
    private int pageSize = 20;
    /**
     * Used as is for the header holder's view; getItemCount adds mHeaderCount only while this is
     * non-null.
     */
    private View headerView;
    private int mHeaderCount = 0;//头部View个数
    private final static int ITEM_TYPE_HEADER = 0;  //说明是带有Header的
    private final static int ITEM_TYPE_CONTENT = 1;  //说明是不带有header和footer的

    /**		@param context 上下文对象 */
    public DispensingAdapter(Context context) {
        this.context = context;
        this.beanList = new ArrayList<>();
    }

    /**
     * Sets the header view and makes position 0 the header row; the adapter is not notified here,
     * so rows only shift on the next notifyDataSetChanged.
     */
    public void addViewHeader(View headerView) {
        this.headerView = headerView;
        mHeaderCount = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below mHeaderCount are header rows. mHeaderCount is 1 once addViewHeader has
        // set a header view, and 0 before, when every position is content.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows wrap the supplied headerView; content rows inflate the item layout and route
        // clicks and long clicks to this adapter, which reads the bound ToolBean from the view
        // tag.
        if (viewType == ITEM_TYPE_HEADER) {
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispensing, null, false), ITEM_TYPE_CONTENT);
            //将创建的View注册点击事件
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
            return holder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {

        } else if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            // With a header, position 1 reads beanList index 0; without one, position 0 does.
            if (mHeaderCount > position || !(beanList.size() + mHeaderCount > position)) {
                //创建的是bottom   不设置为空
                return;
            }
            //正常的cell
            ToolBean bean = beanList.get(position - mHeaderCount);
            GlideUtil.showImage(context, bean.getCover(), holder.imageView);
            holder.title.setText(bean.getTitle());
            holder.time.setText(DateUtil.getInstance().autoFormat(bean.getCreated_at()));
            holder.watch.setText(bean.getTimes() + "");

            // onClick and onLongClick pass this tag to the listeners, so it is reset on every bind
            // to follow recycled views.
            holder.itemView.setTag(bean);
        }
    }

    @Override
    public int getItemCount() {
        // Rows are the data size plus mHeaderCount when a header view is set; a null list counts
        // as empty.
        int count;
        if (headerView != null) {
            if (beanList == null) {
                count = mHeaderCount;
            } else {
                count = beanList.size() + mHeaderCount;
            }
        } else {
            if (beanList == null) {
                count = 0;
            } else {
                count = beanList.size();
            }
        }
        return count;
    }

    @Override
    public void onRefresh(SuperRefreshLoad refreshRecyclerView, RefreshView headView) {
        // A refresh always starts over: page 0 with an empty before-id.
        Requester.getMedicineTool(4, "", 0, pageSize, new HttpCallBack<ToolListBean>() {
            @Override
            public void onSucceed(ToolListBean result) {
                refreshStatus(refreshRecyclerView, true, result);
            }

            @Override
            protected void onComplete(boolean succeed) {
                loadStatus(refreshRecyclerView, true, succeed);
            }
        });
    }

    @Override
    public void onLoadMore(SuperRefreshLoad loadRecyclerView, LoadMoreView bottomView) {
        boolean canLoad = beanList.size() >= 0;
        // Loads more only when the list holds whole pages, that is, when every response so far was
        // full. For example, 40 items give page 2 with the last item's id as before, while 45
        // items send no request; an empty list asks for page 0 with an empty before-id.
        canLoad &= beanList.size() % pageSize == 0;
        if (canLoad) {
            int page = beanList.size() / pageSize;
            String before = "";
            if (beanList.size() > 0) {
                before = beanList.get(beanList.size() - 1).getId();
            }
            Requester.getMedicineTool(4, before, page, pageSize, new HttpCallBack<ToolListBean>() {
                @Override
                public void onSucceed(ToolListBean result) {
                    refreshStatus(loadRecyclerView, false, result);
                }

                @Override
                protected void onComplete(boolean succeed) {
                    loadStatus(loadRecyclerView, false, succeed);
                }
            });
        }
    }

    /**
     * On refresh the list is cleared before the response is appended. A short page (under pageSize
     * items) sets the load-more view to state 5 if the list ended up empty and to 4 otherwise; a
     * full page sets state 0 so loading may continue.
     */
    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, ToolListBean result) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(result.getData());
        if (result.getData().size() < pageSize) {
            if (beanList.size() == 0) {
                load.getLoadMoreView().setState(5);
            } else {
                load.getLoadMoreView().setState(4);
            }
        } else {
            load.getLoadMoreView().setState(0);
        }
    }

    /**
     * Runs whether or not the request succeeded: a failure sets load-more state 3, and a refresh
     * puts the refresh view back to state 0. The notify call is the only place where list changes
     * made by refreshStatus reach the view.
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
        void onItemClick(View view, ToolBean bean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, ToolBean bean);
    }

    /**
     * Both stay null until set; clicks and long clicks are then ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag()方法获取数据
            mOnItemClickListener.onItemClick(v, (ToolBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag()方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (ToolBean) v.getTag());
            return true;
        }
        // Without a long-click listener the long press is left unconsumed, so the click listener
        // can still fire.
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
     * onBindViewHolder touches them only for content rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView time;
        TextView watch;

        MyViewHolder(View view, int viewType) {
            super(view);
            if (viewType == ITEM_TYPE_HEADER) {

            } else if (viewType == ITEM_TYPE_CONTENT) {
                imageView = view.findViewById(R.id.item_dispensing_img);
                title = view.findViewById(R.id.item_dispensing_title);
                time = view.findViewById(R.id.item_dispensing_time);
                watch = view.findViewById(R.id.item_dispensing_watch);
            }
        }
    }
}
