package com.bellarex.supersound.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ClassImgAdapter;
import com.bellarex.supersound.adapter.VideoAdapter;
import com.bellarex.supersound.bean.CourseDetailsBean;
import com.bellarex.supersound.bean.LiveCutEvent;
import com.bellarex.supersound.util.CurLiveInfo;
import com.pellalio.baselib.base.BaseFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassDetailsFragment extends BaseFragment {

    @id(R.id.class_details_lv)
    private ListView listView;

    private View             mHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_class_details,container,false);
        loadView(view);
        // CurLiveInfo.courseDetailsBean must be set before this view is created, because it is
        // dereferenced here.
        listView.setAdapter(new ClassImgAdapter(getContext(),CurLiveInfo.courseDetailsBean.getImgs()));

        // Keeps a header already inflated by onHeaderDateSet, so data set before the view existed
        // is not lost.
        if(mHeader==null)
            mHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_info, listView, false);
        listView.addHeaderView(mHeader);
        // Registration is paired with the unregister in onDestroyView, because registering the
        // same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
        return view ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHeaderDateSet(final CourseDetailsBean courseDetailsBean){
        if(mHeader==null)
            mHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_info, null, false);
        TextView tv_video_title = (TextView) mHeader.findViewById(R.id.tv_video_title);
        TextView play_num_tv =(TextView) mHeader.findViewById(R.id.play_num_tv);
        LinearLayout view_count_bar = (LinearLayout) mHeader.findViewById(R.id.view_count_bar);
        TextView tv_video_nun = (TextView) mHeader.findViewById(R.id.tv_video_nun);
        RecyclerView recycler_video_series = (RecyclerView) mHeader.findViewById(R.id.recycler_video_series);
        tv_video_title.setText(courseDetailsBean.getTitle());
        // The fixed locale keeps the %d count formatting independent of the device locale.
        play_num_tv.setText(String.format(Locale.CHINA,"观看人数：%d",courseDetailsBean.getTimes()));

        // Type 1 courses never show the segment bar; other courses show it only when there is at
        // least one cut.
        if(courseDetailsBean.getType()!=1) {
            if(courseDetailsBean.getVod().getVodCuts()!=null&&courseDetailsBean.getVod().getVodCuts().size()>0){
                view_count_bar.setVisibility(View.VISIBLE);
                tv_video_nun.setText(getString(R.string.video_num, courseDetailsBean.getVod().getVodCuts().size()));
                final VideoAdapter adapter =new VideoAdapter(getContext(),courseDetailsBean.getVod().getVodCuts());
                adapter.setOnitemclickListener(position -> {
                    // Marks the row first, then sends the cut's video to the player and saves it
                    // as the current play URL.
                    adapter.setSelectPos(position);
                    EventBus.getDefault().post(new LiveCutEvent(courseDetailsBean.getVod().getVodCuts().get(position).getVideo()));
                    CurLiveInfo.playUrl = courseDetailsBean.getVod().getVodCuts().get(position).getVideo();
                });
                recycler_video_series.setAdapter(adapter);
            }else view_count_bar.setVisibility(View.GONE);
        }else view_count_bar.setVisibility(View.GONE);

        // listView is null when the event arrives before the view is created; otherwise the list
        // is notified so the changed header is redrawn.
        if(listView!=null){
            if(listView.getAdapter() instanceof BaseAdapter)
                ((BaseAdapter)((listView.getAdapter()))).notifyDataSetChanged();
        }
    }
}
