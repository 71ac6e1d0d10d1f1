/*
 * Feeds a list of chat entries into a ListView, one inflated row per entry showing avatar, sender
 * name, time and text. The adapter also registers itself as the list's scroll listener: scroll
 * state changes set a flag, and each notifyDataSetChanged reads that flag to decide whether to
 * jump to the newest row. The entry list is the caller's own object, so callers change it and then
 * call notifyDataSetChanged.
 */
package com.bellarex.supersound.im.play_chatroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.view.RoundImageView;

import java.util.List;

public class TCChatMsgListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private ListView mListView;

    /**
     * Holds the four row views looked up once per inflated row, so recycled rows skip the lookups.
     */
    class ViewHolder {
        /**
         * 头像
         */
        RoundImageView avatar;        // 头像
        /**
         * 姓名
         */
        TextView name;        // 姓名
        /**
         * 时间
         */
        TextView time;        // 时间
        /**
         * 内容
         */
        TextView content;    //内容

        ViewHolder(View view) {
            avatar = view.findViewById(R.id.item_online_avatar);
            name = view.findViewById(R.id.item_online_name);
            time = view.findViewById(R.id.item_online_time);
            content = view.findViewById(R.id.item_online_content);
        }
    }

    /**
     * 消息数据
     */
    private List<TCChatEntity> listMessage = null;
    /**
     * True while the user drags or the list flings, false once it goes idle; only
     * notifyDataSetChanged reads it.
     */
    private boolean isScrolling = false;
    private LayoutInflater inflater;
    private Context context;

    public TCChatMsgListAdapter(Context context, ListView lv, List<TCChatEntity> listMessage) {
        this.context = context;
        mListView = lv;
        inflater = LayoutInflater.from(context);
        this.listMessage = listMessage;
        // A ListView keeps a single scroll listener, so this replaces any listener set on it
        // before.
        mListView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return listMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes when entries are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        TCChatEntity entity = listMessage.get(position);
        // A null convertView means there is no row to recycle: inflate one and store its holder as
        // the tag, which later calls read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_msg_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GlideUtil.showImage(context, entity.getHeadpic(), viewHolder.avatar);
        viewHolder.name.setText(entity.getSenderName());
        viewHolder.time.setText(entity.getTime());
        viewHolder.content.setText(entity.getContext());
        return convertView;
    }


    /**
     * 当ListView被触摸滚动的时候触发该方法  arg1 代表的是 ListView 正在显示Item中   首个Item的索引arg2 代表的是 ListView 正在显示Item中   显示了几个Item arg3代表的是 ListView Item的Item总数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * ListView滚动状态发生改变的时候触发该方法
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Auto-scroll is skipped while the user is scrolling, so the view is not pulled away from
        // older messages they are reading.
        if (isScrolling || mListView == null)
            return;
        // Posted to run after the list handles the change; with 6 entries it smooth-scrolls to
        // position 5, the newest.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(mListView.getCount() - 1);
            }
        });
    }
}
