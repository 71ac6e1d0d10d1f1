/*
 * Binds each Conversation in the list to a row showing its name, avatar, last-message summary,
 * formatted time, a star icon and an unread badge. A row is inflated from the layout id given to
 * the constructor only when no recycled view is passed in. Its child views are looked up once,
 * kept in a ViewHolder stored as the view's tag, and every later call only rebinds data into them.
 */
package com.bellarex.supersound.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.im.model.Conversation;
import com.bellarex.supersound.im.utils.TimeUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.view.RoundImageView;

import java.util.List;

public class ConversationAdapter extends ArrayAdapter<Conversation> {

    /**
     * Layout inflated for each new row; the same id is also handed to ArrayAdapter.
     */
    private int resourceId;
    /**
     * Both fields only hold the row being bound in the current getView call; each call overwrites
     * them before use.
     */
    private ViewHolder viewHolder;
    private View view;

    public ConversationAdapter(Context context, int textViewResourceId, List<Conversation> objects){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if(convertView != null){
            view = convertView;
            // A recycled view already carries a holder, because the inflate branch below sets the
            // tag on every view it creates.
            viewHolder = (ViewHolder) view.getTag();
        }else{
            view = LayoutInflater.from(getContext()).inflate(resourceId,null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.name);
            viewHolder.avatar = view.findViewById(R.id.avatar);
            viewHolder.lastMessage = (TextView) view.findViewById(R.id.last_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_time);
            viewHolder.unread = (TextView) view.findViewById(R.id.unread_num);
            viewHolder.star = view.findViewById(R.id.star_iv);
            view.setTag(viewHolder);
        }

        Conversation conversation = getItem(position);
        viewHolder.tvName.setText(conversation.getName());
        GlideUtil.showImage(getContext(),conversation.getAvatar(),viewHolder.avatar);
        viewHolder.lastMessage.setText(conversation.getLastMessageSummary());
        viewHolder.time.setText(TimeUtil.getTimeStr(conversation.getLastMessageTime()));
        // The star shows only when sign is exactly "1"; any other value hides it as GONE, so it
        // takes no space.
        if(conversation.getSign().equals("1")){
            viewHolder.star.setVisibility(View.VISIBLE);
        }else{
            viewHolder.star.setVisibility(View.GONE);
        }
        long unreadNum = conversation.getUnreadNum();
        // Zero or negative counts hide the badge as INVISIBLE, which keeps its space so the other
        // views do not shift.
        if (unreadNum <= 0){
            viewHolder.unread.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unread.setVisibility(View.VISIBLE);
            String unread = String.valueOf(unreadNum);
            // Example: 7 gets point1 and text "7"; 42 gets point2 and "42"; 150 gets point2 and
            // the time_more string instead of the number.
            if (unreadNum < 10){
                viewHolder.unread.setBackground(getContext().getResources().getDrawable(R.drawable.point1));
            } else {
                viewHolder.unread.setBackground(getContext().getResources().getDrawable(R.drawable.point2));
                if (unreadNum > 99){
                    unread = getContext().getResources().getString(R.string.time_more);
                }
            }
            viewHolder.unread.setText(unread);
        }
        return view;
    }

    /**
     * Fields are filled once, when a row is inflated, and reused whenever that row is recycled.
     */
    public class ViewHolder{
        TextView tvName;
        RoundImageView avatar;
        TextView lastMessage;
        TextView time;
        TextView unread;
        ImageView star;
    }


}
