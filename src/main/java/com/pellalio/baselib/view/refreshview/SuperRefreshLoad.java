package com.pellalio.baselib.view.refreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;
import com.pellalio.baselib.view.refreshview.headfoot.impl.DefaultLoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.impl.DefaultRefreshView;

import java.lang.ref.WeakReference;

/**
 * A vertical RecyclerView with a pull-down refresh header and a load-more footer.
 * Pulling the list down from its top past the header height and releasing sets the header to
 * state 1, which calls the adapter's onRefresh. The footer is the last row of the list: when it is
 * on screen in state 0, or when anyone sets it to state 1, the adapter's onLoadMore is called.
 * The adapter ends each request by setting the header / footer state. A null header or footer
 * turns that part off.
 */
public class SuperRefreshLoad extends FrameLayout {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView recyclerView;
    private final Wrapper wrapper = new Wrapper();
    private LoadRefreshAdapter<?> adapter;
    private RefreshView refreshView;
    private LoadMoreView loadMoreView;

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    //头部露出的高度
    private int headerOffset;

    /**
     * Loads the next page when the footer is on screen in state 0 and no layout is pending;
     * a pending layout reports back through the scroll listener or the footer attach.
     */
    private final Runnable loadCheck = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && loadMoreView != null && loadMoreView.getState() == 0
                    && loadMoreView.getParent() == recyclerView
                    && !recyclerView.isLayoutRequested() && !recyclerView.hasPendingAdapterUpdates()) {
                loadMoreView.setState(1);
            }
        }
    };

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        // The footer is the last row, so the adapter's positions are the list's positions.
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapper.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapper.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public SuperRefreshLoad(Context context) {
        this(context, null);
    }

    public SuperRefreshLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        // Rows and headers that adapters inflate without a parent take the list's width.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Also called after a layout that changed the visible rows.
                postLoadCheck();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setRefreshView(new DefaultRefreshView(context));
        setLoadMoreView(new DefaultLoadMoreView(context));
    }

    /**
     * Shows the adapter; its first page is loaded through onLoadMore once the empty list shows the
     * footer.
     */
    public void setAdapter(LoadRefreshAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.reference = new WeakReference<>(this);
        adapter.registerAdapterDataObserver(observer);
        if (recyclerView.getAdapter() != wrapper) {
            recyclerView.setAdapter(wrapper);
        } else {
            wrapper.notifyDataSetChanged();
        }
        if (loadMoreView != null) {
            loadMoreView.setState(0);
        }
        postLoadCheck();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshView getRefreshView() {
        return refreshView;
    }

    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    /**
     * Replaces the pull-down header; null turns pull-to-refresh off.
     */
    public void setRefreshView(final RefreshView view) {
        if (refreshView != null) {
            refreshView.setOnStateChangeListener(null);
            removeView(refreshView);
        }
        refreshView = view;
        headerOffset = 0;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            view.setOnStateChangeListener(new RefreshView.OnStateChangeListener() {
                @Override
                public void onStateChange(int state) {
                    if (state == 1) {
                        setHeaderOffset(view.getMeasuredHeight());
                        if (adapter != null) adapter.onRefresh(SuperRefreshLoad.this, view);
                    } else if (state == 0 && !dragging) {
                        setHeaderOffset(0);
                    }
                }
            });
        }
        requestLayout();
    }

    /**
     * Replaces the load-more footer; null turns loading more off.
     */
    public void setLoadMoreView(final LoadMoreView view) {
        if (loadMoreView != null) {
            loadMoreView.setOnStateChangeListener(null);
            loadMoreView.setOnClickListener(null);
        }
        loadMoreView = view;
        if (view != null) {
            view.setOnStateChangeListener(new LoadMoreView.OnStateChangeListener() {
                @Override
                public void onStateChange(int state) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (lp != null && lp.height != footerHeight()) {
                        lp.height = footerHeight();
                        view.setLayoutParams(lp);
                    }
                    if (state == 1) {
                        if (adapter != null) adapter.onLoadMore(SuperRefreshLoad.this, view);
                    } else if (state == 0) {
                        postLoadCheck();
                    }
                }
            });
            // 加载失败或「数据为空」时点击重新加载
            view.setOnClickListener(v -> {
                if (view.getState() == 3 || view.getState() == 5) view.setState(1);
            });
        }
        wrapper.notifyDataSetChanged();
    }

    /**
     * The empty state (5) fills the list's height, other states wrap their content.
     */
    private int footerHeight() {
        return loadMoreView != null && loadMoreView.getState() == 5
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void postLoadCheck() {
        removeCallbacks(loadCheck);
        post(loadCheck);
    }

    private void setHeaderOffset(int offset) {
        if (headerOffset != offset) {
            headerOffset = offset;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // The list moves down by the shown part of the header, which sits right above it.
        recyclerView.layout(0, headerOffset, width, headerOffset + bottom - top);
        if (refreshView != null) {
            refreshView.layout(0, headerOffset - refreshView.getMeasuredHeight(), width, headerOffset);
        }
        // A check that found a layout pending (rows still loading images) is repeated after it.
        postLoadCheck();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshView == null || adapter == null || refreshView.getState() == 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag while the list is at its top pulls the header.
                if (ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    downY = ev.getY();
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || refreshView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = Math.max(0, (int) (ev.getY() - downY) / 2);
                setHeaderOffset(offset);
                refreshView.setState(offset >= refreshView.getMeasuredHeight() ? 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (refreshView.getState() == 2) {
                    refreshView.setState(1);
                } else {
                    setHeaderOffset(0);
                }
                break;
        }
        return true;
    }

    /**
     * Puts the footer after the adapter's rows.
     */
    private class Wrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            if (adapter == null) return 0;
            return adapter.getItemCount() + (loadMoreView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            if (loadMoreView.getParent() != null) {
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            }
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, footerHeight()));
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(loadMoreView) {
            };
            // The footer view is one instance: never pool its holder.
            holder.setIsRecyclable(false);
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                ((RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter).onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                postLoadCheck();
            }
        }
    }

    /**
     * Base of the adapters shown by SuperRefreshLoad.
     */
    public static abstract class LoadRefreshAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        private WeakReference<SuperRefreshLoad> reference;

        /**
         * The SuperRefreshLoad showing this adapter, or null before setAdapter.
         */
        public SuperRefreshLoad getReference() {
            return reference == null ? null : reference.get();
        }

        /**
         * Reload from the first page; end with getRefreshView().setState(0).
         */
        public abstract void onRefresh(SuperRefreshLoad load, RefreshView refreshView);

        /**
         * Load the next page; end with a footer state other than 1.
         */
        public abstract void onLoadMore(SuperRefreshLoad load, LoadMoreView loadMoreView);
    }
}
