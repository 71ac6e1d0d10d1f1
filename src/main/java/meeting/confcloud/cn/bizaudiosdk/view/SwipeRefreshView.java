package meeting.confcloud.cn.bizaudiosdk.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView that also loads more: when a scroll stops at the last row of
 * a list of at least itemCount rows, it turns loading on and calls the OnLoadMoreListener. The
 * owner turns loading off with setLoading(false) when the page has arrived.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private ListView mListView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private int mItemCount;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                mListView = (ListView) child;
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE && canLoadMore()) {
                            setLoading(true);
                            mOnLoadMoreListener.onLoadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            }
        }
    }

    private boolean canLoadMore() {
        Adapter adapter = mListView.getAdapter();
        return mOnLoadMoreListener != null && !isLoading && !isRefreshing() && adapter != null
                && adapter.getCount() >= mItemCount
                && mListView.getLastVisiblePosition() == adapter.getCount() - 1;
    }

    /** The fewest rows a list needs before it loads more. */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }
}
