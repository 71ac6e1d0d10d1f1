/*
 * Shows the comments on one course inside a SuperRefreshLoad pull-to-refresh view, each row with
 * the author's avatar, name, time, text and a thumb count. onRefresh and onLoadMore both call
 * Requester.getComment for this courseId in pages of 20, and load-more is keyed by the last
 * comment's id and a page offset. refreshStatus applies a successful reply to the list, the footer
 * and an outside empty-message frame, and loadStatus resets the refresh header and redraws. Each
 * row's thumb area sends Requester.commentThumb and updates the bean and row in place when the
 * server agrees. Row taps pass the CommentBean kept in the view tag to the registered listeners.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.CommentBean;
import com.bellarex.supersound.bean.CommentListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class OnlineQuestionAdapter extends SuperRefreshLoad.LoadRefreshAdapter<OnlineQuestionAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Page size for both refresh and load-more; a reply shorter than it goes through the
     * end-of-list checks in refreshStatus.
     */
    private int pageSize = 20;

    private Context context;
    /**
     * Course whose comments are fetched; set once by the constructor and sent with every
     * getComment call.
     */
    private String courseId = "";
    /**
     * Header rows are typed and skipped in binding by this count alone, but getItemCount adds them
     * only once addViewHeader has set a view, so a nonzero count expects addViewHeader before the
     * list is shown.
     */
    private int mHeaderCount = 0;
    private View headerView;
    /**
     * Frame owned by the screen. It is made visible for an empty list with no headers and hidden
     * as soon as a reply brings comments.
     */
    private FrameLayout emptyMessageFl;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Starts with an empty list of its own, which is never replaced afterwards, only cleared and
     * appended.
     */
    public OnlineQuestionAdapter(Context context, String courseId, int mHeaderCount, FrameLayout emptyMessageFl) {
        this.context = context;
        this.courseId = courseId;
        beanList = new ArrayList<CommentBean>();
        this.mHeaderCount = mHeaderCount;
        this.emptyMessageFl = emptyMessageFl;
    }

    private List<CommentBean> beanList;

    /**
     * Stores the view that every header row wraps; setting it is what makes getItemCount include
     * mHeaderCount.
     */
    public void addViewHeader(View headView) {
        this.headerView = headView;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_CONTENT;
        if (mHeaderCount != 0 && position < mHeaderCount) {
            type = ITEM_TYPE_HEADER;
        } else {
            type = ITEM_TYPE_CONTENT;
        }
        return type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            holder = new MyViewHolder(headerView, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_question, null);
            holder = new MyViewHolder(view, ITEM_TYPE_CONTENT);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Example: with 1 header and 5 comments, positions 1 to 5 bind list indexes 0 to 4, and
        // position 0 is left to the header view.
        if (mHeaderCount <= position && position < beanList.size() + mHeaderCount) {
            final CommentBean commentBean = beanList.get(position - mHeaderCount);

            holder.nick.setText(commentBean.getUser().getName());
            holder.content.setText(commentBean.getContent());
            holder.zanTv.setText(commentBean.getThumb_count() + "");

            // A thumb value of 0 draws the blue icon and colour, any other value the grey ones;
            // the tap handler below flips a nonzero value to 0 once the server accepts.
            if (commentBean.getThumb() == 0) {
                holder.zanIv.setImageResource(R.drawable.zan_blue);
                holder.zanTv.setTextColor(0xFF36AFF9);
            } else {
                holder.zanIv.setImageResource(R.drawable.zan);
                holder.zanTv.setTextColor(0xFF999999);
            }

            // A new listener is set on each bind, so the tap acts on the bean now bound to this
            // holder and not on one from an earlier binding.
            holder.zanLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a nonzero thumb sends the request, so a row already drawn blue ignores
                    // taps. Example: with count 7 and thumb 1, a tap and a true reply give count
                    // 8, the blue icon and thumb 0, and further taps send nothing.
                    if (commentBean.getThumb() != 0) {
                        // 如果没赞过，那么可以点赞
                        Requester.commentThumb(commentBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                            @Override
                            public void onSucceed(DefaultBooleanBean booleanBean) {
                                // A false reply leaves the bean and row unchanged and only shows a
                                // toast.
                                if (booleanBean.getData()) {
                                    // The bean is changed in place, so rebinding this row later
                                    // shows the new count and colour without refetching.
                                    commentBean.setThumb_count(commentBean.getThumb_count() + 1);

                                    holder.zanIv.setImageResource(R.drawable.zan_blue);
                                    holder.zanTv.setText(commentBean.getThumb_count() + "");
                                    holder.zanTv.setTextColor(0xFF36AFF9);
                                    commentBean.setThumb(0);
                                } else {
                                    ToastUtil.getInstance().showSuccessToast("点赞失败了，请重试");
                                }
                            }
                        });
                    }

                }
            });

            GlideUtil.showImage(context, commentBean.getUser().getAvatar(), holder.avatar);
            holder.time.setText(DateUtil.getInstance().autoFormatSecond(commentBean.getCreated_at()));

            // Stored for onClick and onLongClick, which read it back as a CommentBean.
            holder.itemView.setTag(commentBean);
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            return beanList == null ? mHeaderCount : beanList.size() + mHeaderCount;
        } else {
            return beanList == null ? 0 : beanList.size();
        }
    }

    /**
     * Header holders keep null fields; only content holders look up the seven row views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nick;
        TextView time;
        TextView content;
        LinearLayout zanLl;
        TextView zanTv;
        ImageView zanIv;

        MyViewHolder(View view, int type) {
            super(view);
            if (type == ITEM_TYPE_HEADER) {
            } else if (type == ITEM_TYPE_CONTENT) {
                avatar = (ImageView) view.findViewById(R.id.item_online_avatar);
                time = (TextView) view.findViewById(R.id.item_online_time);
                nick = (TextView) view.findViewById(R.id.item_online_name);
                zanLl = (LinearLayout) view.findViewById(R.id.item_online_zan_ll);
                zanTv = (TextView) view.findViewById(R.id.item_online_zan_tv);
                zanIv = (ImageView) view.findViewById(R.id.item_online_zan_iv);
                content = (TextView) view.findViewById(R.id.item_online_content);
            }
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad refreshRecyclerView, RefreshView refreshView) {
        // First page: empty id, offset 0 and 20 comments for this course.
        Requester.getComment(courseId, "", 0, pageSize, new HttpCallBack<CommentListBean>() {
            @Override
            public void onSucceed(CommentListBean commentListBean) {
                refreshStatus(refreshRecyclerView, true, commentListBean);
            }

            @Override
            protected void onComplete(boolean success) {
                loadStatus(refreshRecyclerView, true, success);
            }
        });
    }

    @Override
    public void onLoadMore(final SuperRefreshLoad loadRecyclerView, LoadMoreView loadMoreView) {

        // Requests only when the list size is a multiple of 20, 0 included; after a short page,
        // such as 33 comments, nothing more is requested until a refresh reloads the list.
        boolean canLoad = (beanList.size() % pageSize == 0) & (beanList.size() >= 0 ? true : false);

        if (canLoad) {

            // Pages already loaded: 40 comments give offset 2, sent with the last comment's id.
            int offset = beanList.size() / pageSize;

            String id = "";
            if (beanList.size() > 0) {
                id = beanList.get(beanList.size() - 1).getId();
            }
            Requester.getComment(courseId, id, offset, pageSize, new HttpCallBack<CommentListBean>() {
                @Override
                public void onSucceed(CommentListBean commentListBean) {
                    refreshStatus(loadRecyclerView, false, commentListBean);
                }

                @Override
                protected void onComplete(boolean success) {
                    loadStatus(loadRecyclerView, false, success);
                }
            });
        }
    }

    /**
     * Runs only for a successful reply: a refresh replaces the list and a load-more appends to it.
     * For a reply shorter than 20, an empty list with no headers shows emptyMessageFl with footer
     * state 5, and an empty list with headers sets state 3 and leaves the frame as it was. A
     * non-empty list hides the frame with state 4, and a full page of 20 hides it with state 0.
     * The redraw comes from loadStatus.
     */
    private void refreshStatus(SuperRefreshLoad load, boolean isRefresh, CommentListBean commentListBean) {
        if (isRefresh) {
            beanList.clear();
        }
        beanList.addAll(commentListBean.getData());
        if (commentListBean.getData().size() < pageSize) {
            //「数据为空」1.头部加载布局， 2.全屏加载布局
            if (beanList.size() == 0) {
                if (mHeaderCount > 0) {
                    load.getLoadMoreView().setState(3);
                } else {
                    emptyMessageFl.setVisibility(View.VISIBLE);
                    load.getLoadMoreView().setState(5);
                }
            } else {
                //到底部停止加载
                emptyMessageFl.setVisibility(View.GONE);
                load.getLoadMoreView().setState(4);
            }
        } else {
            // 向下加载更多，需要loadmore有head为0
            emptyMessageFl.setVisibility(View.GONE);
            load.getLoadMoreView().setState(0);
        }
    }

    /**
     * Runs after every request, success or not: a failure puts the footer in state 3, and a
     * refresh returns the header to state 0 either way. notifyDataSetChanged then shows what
     * refreshStatus changed.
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
            mOnItemClickListener.onItemClick(view, (CommentBean) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so Android can still deliver onClick
        // to the row when the press ends.
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(view, (CommentBean) view.getTag());
        }
        return false;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CommentBean data);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, CommentBean data);
    }
}
