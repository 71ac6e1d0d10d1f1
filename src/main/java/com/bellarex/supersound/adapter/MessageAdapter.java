/*
 * Shows a paged list of notice messages, fetched through Requester.showNoticeList, inside a
 * SuperRefreshLoad view that calls onRefresh and onLoadMore. Both paths write into the shared
 * contentModelList and set the footer state from the size of the returned page: exactly ten items
 * set 0, and a shorter page sets 4. An empty first page sets 5 instead. The page field is a
 * zero-based counter: refresh resets it and load-more moves it forward. Each bound row keeps its
 * MessageBean as the item view's tag, and onClick uses that tag to find the row's index for the
 * registered OnAdapterClickListener.
 */
package com.bellarex.supersound.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MessageBean;
import com.bellarex.supersound.bean.MessageListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends SuperRefreshLoad.LoadRefreshAdapter<MessageAdapter.MyViewHolder> implements View.OnClickListener {

    private OnAdapterClickListener onAdapterClickListener;
    /**
     * Zero-based number of the page last requested. onRefresh sets it to 0, onLoadMore raises it
     * before each request and lowers it again when that request fails.
     */
    private int page = 0;
    /**
     * Backing list for every row. A successful refresh clears it and load-more appends to it.
     * getContentModelList returns this same field, so the caller sees and shares these items.
     */
    private List<MessageBean> contentModelList = new ArrayList<>();

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row XML's layout params
        // without adding the view to the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sys_message, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MessageBean model = null;
        if (contentModelList != null && position < contentModelList.size()) {
            model = contentModelList.get(position);
        } else {
            // When position lies past the list, the holder falls back to the MessageBean stored
            // earlier as its tag and shows that again. If there is no such tag, model stays null
            // and none of the views are touched.
            if (holder.itemView.getTag() != null && holder.itemView.getTag() instanceof MessageBean) {
                model = (MessageBean) holder.itemView.getTag();
            }
        }

        if (model != null) {
            holder.tvType.setText(model.getName());
            // is_read equal to 0 shows the unread marker. Any other value hides it with INVISIBLE,
            // which keeps its layout space.
            holder.count.setVisibility(model.getIs_read() == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.tvContent.setText(model.getTitle());
            // A null or empty image string collapses the cover with GONE, so the row keeps no
            // space for it. Otherwise Glide loads the image into the cover.
            if (model.getImage() != null && !"".equals(model.getImage())) {
                holder.cover.setVisibility(View.VISIBLE);
                GlideUtil.showImage(holder.cover.getContext(), model.getImage(), holder.cover);
            } else {
                holder.cover.setVisibility(View.GONE);
            }
            holder.tvTime.setText(DateUtil.getInstance().autoFormat2(model.getCreated_at()));
            // onClick reads this tag back, and so does the fallback branch above.
            holder.itemView.setTag(model);
        }
        // The adapter itself is the listener for every row, so a single onClick serves all items.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return contentModelList == null ? 0 : contentModelList.size();
    }

    public List<MessageBean> getContentModelList() {
        return contentModelList;
    }

    @Override
    public void onClick(View v) {
        // Rows that were never bound with a model have no tag and are ignored. indexOf compares
        // with equals and gives -1 if the bean is no longer in the list.
        if (v.getTag() != null && null != onAdapterClickListener) {
            onAdapterClickListener.onAdapterClick(this, v, contentModelList.indexOf(v.getTag()));
        }
    }

    @Override
    public void onRefresh(final SuperRefreshLoad superRefreshLoad, RefreshView refreshView) {
        // Refresh always restarts at page 0, discarding the position reached by load-more.
        page = 0;
        requestList(page, new HttpCallBack<MessageListBean>() {
            @Override
            public void onSucceed(MessageListBean msgListBean) {
                super.onSucceed(msgListBean);
                // The old rows are cleared only once a reply has arrived, so a failed refresh
                // leaves them on screen.
                contentModelList.clear();
                if (msgListBean == null || msgListBean.getData() == null || msgListBean.getData().size() == 0) {
                    superRefreshLoad.getLoadMoreView().setState(5);
                } else {
                    contentModelList.addAll(msgListBean.getData());
                    // Exactly ten items counts as a full page and sets footer state 0. A page of 7
                    // sets 4 instead.
                    if (msgListBean.getData().size() == 10) {
                        superRefreshLoad.getLoadMoreView().setState(0);
                    } else {
                        superRefreshLoad.getLoadMoreView().setState(4);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            protected void onComplete(boolean isSucceed) {
                super.onComplete(isSucceed);
                // This runs after onSucceed. A failure sets footer state 3, and either outcome
                // resets the header to 0. Both paths notify again.
                if (!isSucceed) {
                    superRefreshLoad.getLoadMoreView().setState(3);
                }
                superRefreshLoad.getRefreshView().setState(0);
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onLoadMore(final SuperRefreshLoad superRefreshLoad, LoadMoreView loadMoreView) {
        // With rows present the next page is requested; for example, after pages 0 and 1, page
        // becomes 2. With an empty list, load-more starts again from page 0.
        if (contentModelList != null && contentModelList.size() != 0)
            page++;
        else
            page = 0;
        requestList(page, new HttpCallBack<MessageListBean>() {
            @Override
            public void onSucceed(MessageListBean msgListBean) {
                super.onSucceed(msgListBean);
                // Unlike refresh, an empty but non-null data list reaches the else branch: it adds
                // nothing and sets state 4, because 0 is not 10.
                if (msgListBean == null || msgListBean.getData() == null) {
                    superRefreshLoad.getLoadMoreView().setState(4);
                } else {
                    contentModelList.addAll(msgListBean.getData());
                    if (msgListBean.getData().size() == 10) {
                        superRefreshLoad.getLoadMoreView().setState(0);
                    } else {
                        superRefreshLoad.getLoadMoreView().setState(4);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            protected void onComplete(boolean isSucceed) {
                super.onComplete(isSucceed);
                // A failed page is asked for again by the next load-more.
                if (!isSucceed) {
                    superRefreshLoad.getLoadMoreView().setState(3);
                    page--;
                }
                // The header is reset to 0 only on success. A failed load-more leaves the header
                // state alone.
                if (isSucceed == true)
                    superRefreshLoad.getRefreshView().setState(0);
                notifyDataSetChanged();
            }
        });
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvContent;
        private TextView tvTime;
        private ImageView cover;
        private View line, count;

        public MyViewHolder(View view) {
            super(view);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            count = view.findViewById(R.id.view_count);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            cover = (ImageView) view.findViewById(R.id.iv_cover);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            line = view.findViewById(R.id.view_line);

        }

        /**
         * Looks up views that have no field in the holder. The cast is unchecked, so choosing the
         * wrong V fails with a ClassCastException where the caller assigns the result.
         */
        public <V extends View> V getView(int resid) {
            return (V) itemView.findViewById(resid);
        }
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    public interface OnAdapterClickListener {
        /**
         * indexOf is the row's position in contentModelList, or -1 when its bean is not found
         * there.
         */
        void onAdapterClick(RecyclerView.Adapter adapter, View v, int indexOf);
    }

    /**
     * Both paging paths fetch their pages through this single method.
     */
    private void requestList(int page, HttpCallBack<MessageListBean> httpCallBack) {
        Requester.showNoticeList(page, httpCallBack);
    }
}
