/*
 * Lists the user's illness cases page by page in a RecyclerView, with an optional single header
 * row. It also switches the whole list between a browsing mode and a management mode. onRefresh
 * and onLoadMore call Requester; on success refreshStatus merges the page, and on completion
 * loadStatus redraws. The public browsing flag is state shared by every bind and by the handler
 * that refreshStatus installs on the screen's rightText. In management mode each row shows a
 * delete button and the screen's addLl is shown. Deleting a row asks the server first and removes
 * the item only after it succeeds.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.AddIllnessCaseActivity;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.bean.BaseCaseListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click and long-click listener of every content row, telling rows apart by
 * the tag on the view passed in.
 */
public class MyIllnessCaseAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MyIllnessCaseAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * 填充视图
     */
    private View headerView;
    private Context context;
    /**
     * Public and replaceable through onDateChange; refresh clears and refills whichever list it
     * points to at that moment.
     */
    public List<BaseCaseBean> beanList;
    private int pageSize = 20;
    /**
     * True shows each row's next arrow, false its delete button. As a boxed Boolean it is unboxed
     * on each use, so it must not be set to null.
     */
    public Boolean browsing = true;
    /**
     * ClassHeader 的View数量
     */
    private int mHeaderCount = 0;
    /**
     * Screen-level label passed in by the caller; refreshStatus sets its text and installs its
     * click handler.
     */
    private TextView rightText;
    /**
     * Screen-level container shown only in management mode; both row binding and the rightText
     * handler set its visibility.
     */
    private LinearLayout addLl;

    public MyIllnessCaseAdapter(Context c, TextView rightText, LinearLayout addLl) {
        context = c;
        beanList = new ArrayList<>();
        this.rightText = rightText;
        this.addLl = addLl;
    }

    /**
     * Stores the given list object itself, so later refreshes and deletions also change the
     * caller's list.
     */
    public void onDateChange(List<BaseCaseBean> beans) {
        beanList = beans;
        notifyDataSetChanged();
    }

    /***
     * 添加Class HeaderView对象
     */
    public void addViewHeader(View view) {
        // Only one header is supported; calling again only replaces the view.
        headerView = view;
        mHeaderCount = 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //第一行头部view
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            // Each content row inflates item_illness_base, with this adapter as its click and
            // long-click listener.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_illness_base, null);
            MyViewHolder vh = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return vh;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        /*ClassHeader 的View数量*/
        if (mHeaderCount <= position && position < beanList.size() + mHeaderCount) {
            // Position minus header count gives the list index; header positions fall outside the
            // range and bind nothing.
            final BaseCaseBean caseBean = beanList.get(position - mHeaderCount);
            // Row controls follow browsing: the next arrow while browsing, the delete button
            // otherwise. Each branch sets both because holders are reused.
            if (browsing) {
                holder.next.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
                // addLl belongs to the screen, not the row, so every bind sets it again from
                // browsing.
                addLl.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space in the row layout.
                holder.next.setVisibility(View.INVISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                addLl.setVisibility(View.VISIBLE);
            }
            holder.title.setText(caseBean.getTitle());
            // Each case must carry a user object, since its name is read unguarded.
            holder.name.setText(caseBean.getUser().getName());
            // Vote count with the unit appended, so a vote of 12 shows as 12票.
            holder.zan.setText(caseBean.getVote() + "票");
            GlideUtil.showImage(context, caseBean.getCover(), holder.imageView);
            // A new listener on each bind captures this row's caseBean, so a recycled row deletes
            // the case it currently shows.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only cases with approval_status 0 can be deleted; any other status shows a
                    // warning toast and sends no request.
                    if (caseBean.getApproval_status() == 0) {
                        // The single id is sent wrapped in a one-element array.
                        Requester.removeCaseLibrary(new String[]{caseBean.getId()}, new HttpCallBack<DefaultStringBean>() {
                            @Override
                            public void onSucceed(DefaultStringBean bean) {
                                // The item leaves the list only after the server reports success;
                                // remove matches it by equals against the captured bean.
                                beanList.remove(caseBean);
                                notifyDataSetChanged();
                            }

                            @Override
                            protected void onComplete(boolean success) {

                            }
                        });
                    } else {
                        ToastUtil.getInstance().showWarmToast("只有未发布的病例库可以修改删除");
                    }

                }
            });

            // This handler is set again on every bind and only shows a toast.
            addLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.getInstance().showShortToast("优化中，暂停使用");
                }
            });
            // onClick and onLongClick read the case back from this tag.
            holder.itemView.setTag(caseBean);
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // The header row counts only while a header view is set; otherwise the count is the
            // list size alone.
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    /**
     * Fetches page 0 with an empty id. Success replaces the list, and completion redraws and
     * resets the refresh view.
     */
    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        /*下拉刷新*/
        Requester.getMyIllnessCase("", 0, pageSize, new HttpCallBack<BaseCaseListBean>() {
            @Override
            public void onSucceed(BaseCaseListBean bean) {
                refreshStatus(refreshRecyclerView, true, bean);
            }

            @Override
            protected void onComplete(boolean success) {
                loadStatus(refreshRecyclerView, true, success);
            }
        });


    }

    /**
     * Requests a page only when the list size is a multiple of pageSize, so a short last page
     * stops further loading. 40 items gives pageIndex 2 with the 40th case's id, and 35 items
     * sends nothing. An empty list asks for page 0 with an empty id.
     */
    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {

        /**
         * 整除结果为0，pageIndex从0开始
         */
        boolean isDivisor = ((beanList.size() + pageSize) % pageSize == 0 ? true : false)
                & (beanList.size() >= 0 ? true : false);

        /*上拉加载数据*/
        if (isDivisor) {
            /*整除结果为0*/
            int pageIndex = beanList.size() / pageSize;
            String id = beanList.size() > 0 ? beanList.get(beanList.size() - 1).getId() : "";
            Requester.getMyIllnessCase(id, pageIndex, pageSize, new HttpCallBack<BaseCaseListBean>() {
                @Override
                public void onSucceed(BaseCaseListBean bean) {
                    refreshStatus(loadRecyclerView, false, bean);
                }

                @Override
                protected void onComplete(boolean success) {
                    loadStatus(loadRecyclerView, false, success);
                }
            });
        }
    }

    /**
     * Clears the list on refresh and appends the page, then sets the load-more state: 5 when the
     * list is empty, otherwise 4 or 0 by page length. The rightText label changes only in browsing
     * mode, so a refresh during management mode keeps its cancel label.
     */
    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, BaseCaseListBean bean) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(bean.getData());
        if (beanList.size() == 0) {
            load.getLoadMoreView().setState(5);
            if (browsing) {
                rightText.setText("新增");
            }
        } else {
            // A full page leaves more to load; a short one ends the list.
            load.getLoadMoreView().setState(bean.getData().size() < pageSize ? 4 : 0);
            if (browsing) {
                rightText.setText("管理");
            }
        }
        // Installed after every page, full or short. The handler reads beanList when clicked, not
        // when created.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cases and a label other than the cancel text, a tap opens
                // AddIllnessCaseActivity; any other tap toggles the mode. For example, with 3
                // cases and the manage label, a tap enters management mode with the cancel label
                // and shows addLl, and a second tap returns to browsing. A list emptied by
                // deleting in management mode still toggles back, because the label reads cancel.
                if (beanList.size() == 0 && !"取消".equals(rightText.getText().toString())) {
                    context.startActivity(new Intent(context, AddIllnessCaseActivity.class));
                } else {
                    browsing = !browsing;
                    if (browsing) {
                        if (beanList.size() == 0) {
                            rightText.setText("新增");
                        } else {
                            rightText.setText("管理");
                        }
                        addLl.setVisibility(View.GONE);
                    } else {
                        rightText.setText("取消");
                        addLl.setVisibility(View.VISIBLE);
                    }
                    // Rebinding every row makes all arrows and delete buttons switch together with
                    // the new mode.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs on every completion: a failure sets load-more state 3, a refresh resets the refresh
     * view to 0, and notifyDataSetChanged shows what refreshStatus changed.
     */
    private void loadStatus(SuperRefreshLoad load, boolean isRefresh, boolean isSuccess) {
        if (!isSuccess) {
            load.getLoadMoreView().setState(3);
        }
        if (isRefresh) {
            load.getRefreshView().setState(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a listener is registered; the case comes from the row's tag.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (BaseCaseBean) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (BaseCaseBean) v.getTag());
            // Returning true consumes the long press, so it does not also produce a click.
            return true;
        }
        // Without a long-click listener the long press is not reported as consumed.
        return false;
    }

    /**
     * Header holders leave every field null; only content holders look up their subviews, and
     * onBindViewHolder touches content positions only.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView zan;
        TextView name;
        LinearLayout payLl;
        ImageView delete;
        ImageView next;

        MyViewHolder(View view, int viewType) {
            super(view);
            switch (viewType) {
                case ITEM_TYPE_HEADER:
                    break;
                case ITEM_TYPE_CONTENT:
                    imageView = (ImageView) view.findViewById(R.id.item_illness_base_img);
                    title = (TextView) view.findViewById(R.id.item_illness_base_title);
                    zan = (TextView) view.findViewById(R.id.item_illness_base_zan);
                    name = (TextView) view.findViewById(R.id.item_illness_base_name);
                    payLl = (LinearLayout) view.findViewById(R.id.item_case_pay_ll);
                    next = (ImageView) view.findViewById(R.id.next_iv);
                    delete = (ImageView) view.findViewById(R.id.delete_iv);
                    break;
            }
        }
    }

    //点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    //长按事件
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Receives the tapped row view and the case read from its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, BaseCaseBean bean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, BaseCaseBean bean);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

}
