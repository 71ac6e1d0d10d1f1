/*
 * Adapts a list of TeamBean for a ListView, showing each member's avatar and name. Recycled rows
 * keep a ViewHolder in their tag, so findViewById runs only when a row is first inflated.
 */
package com.bellarex.supersound.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.TeamBean;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.view.RoundImageView;

import java.util.List;

public class TeamAdapter extends BaseAdapter {

    private Context context;
    private List<TeamBean> teamBeanList;
    private LayoutInflater inflater;

    public TeamAdapter(Context context, List<TeamBean> teamBeanList) {
        this.context = context;
        this.teamBeanList = teamBeanList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * are seen on the next redraw.
     */
    public void onDateChange(List<TeamBean> dataList) {
        this.teamBeanList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teamBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return teamBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so it is not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TeamBean teamBean = teamBeanList.get(i);
        ViewHolder holder;
        // A null view means a new row to inflate and tag. Otherwise the stored holder is reused.
        // Both cases then rebind the avatar and name for position i.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_team_my_item, null);
            holder.avatar = (RoundImageView) view.findViewById(R.id.item_expert_avatar);
            holder.name = (TextView) view.findViewById(R.id.item_expert_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GlideUtil.showImage(context, teamBean.getUser().getAvatar(), holder.avatar);
        holder.name.setText(teamBean.getUser().getName());
        return view;
    }

    class ViewHolder {
        RoundImageView avatar;
        TextView name;
    }
}
