package com.bellarex.supersound.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.im.model.Message;

import java.util.List;

/**
 * Row adapter of the chat: each message draws itself into the row's ViewHolder. The context must
 * be the chat screen, which the messages start other screens from.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    private int resourceId;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.leftPanel = view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = view.findViewById(R.id.rightPanel);
            viewHolder.leftMessage = view.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = view.findViewById(R.id.rightMessage);
            viewHolder.sender = view.findViewById(R.id.sender);
            viewHolder.sending = view.findViewById(R.id.sending);
            viewHolder.error = view.findViewById(R.id.sendError);
            viewHolder.systemMessage = view.findViewById(R.id.systemMessage);
            view.setTag(viewHolder);
        }
        getItem(position).showMessage(viewHolder, getContext());
        return view;
    }

    public static class ViewHolder {
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        /** The bubbles the message content goes into. */
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        /** Sender's name, shown in group chats. */
        public TextView sender;
        public ProgressBar sending;
        public ImageView error;
        /** The time, or the revoked notice. */
        public TextView systemMessage;
    }
}
