/*
 * Builds the meeting tab: scan and search icons, a drop-down menu field, and a refreshable list of
 * meetings whose header holds a banner and two shortcut entries. onCreateView binds the annotated
 * views via loadView and routes clicks to this fragment. It sets up the banner's image loading and
 * tap routing, then gives the banner and header to the meeting adapter before attaching it to the
 * list. Taps on icons, shortcuts, banner items and list rows each start another activity, passing
 * a meeting id where a single meeting is opened.
 */
package com.bellarex.supersound.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.MeetingDetailsActivity;
import com.bellarex.supersound.activity.MeetingListActivity;
import com.bellarex.supersound.activity.MeetingSearchActivity;
import com.bellarex.supersound.activity.QuestionListActivity;
import com.bellarex.supersound.activity.RegistrationCenterActivity;
import com.bellarex.supersound.activity.ScanActivity;
import com.bellarex.supersound.activity.WebViewActivity;
import com.bellarex.supersound.adapter.HotMeetingAdapter;
import com.bellarex.supersound.bean.BannerBean;
import com.bellarex.supersound.bean.MeetingBean;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.DropDownMenu;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class MeetingFragment extends BaseFragment {
    @id(R.id.search_iv)
    private ImageView search;
    @id(R.id.scan_iv)
    private ImageView scan;


    @id(R.id.super_refresh_load)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.drop_menu)
    public DropDownMenu dropDownMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting, container, false);
        // The annotated fields are used only after loadView has received the inflated view.
        loadView(view);
        scan.setOnClickListener(this);
        search.setOnClickListener(this);

        // The header is inflated separately from the fragment layout, so its banner and shortcut
        // views are looked up here rather than bound by loadView.
        View headerView = inflater.inflate(R.layout.header_meeting, null);
        BGABanner bgaBanner = headerView.findViewById(R.id.banner_guide_content);
        LinearLayout study_meeting_ll = headerView.findViewById(R.id.study_meeting_ll);
        LinearLayout question_ll = headerView.findViewById(R.id.question_ll);

        study_meeting_ll.setOnClickListener(this);
        question_ll.setOnClickListener(this);

        //轮播图
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                // Each banner page loads its model's cover image into that page's ImageView.
                GlideUtil.showImage(getContext(), model.getCover(), itemView);
            }
        });

        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                BannerBean bannerBean = (BannerBean) model;
                // Type 0 opens a web link or warns when it is empty, type 1 opens the banner's
                // meeting by id, and type 2 opens registration; any other type does nothing.
                if (bannerBean.getType() == 0) {
                    if (bannerBean.getLink().isEmpty()) {
                        ToastUtil.getInstance().showWarmToast("参数为空");
                    } else {
                        startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("link", bannerBean.getLink()));
                    }
                } else if (bannerBean.getType() == 1) {//线下会议
                    // Uses the same "meeting_id" extra key as the list item handler below, so
                    // MeetingDetailsActivity is opened the same way from both paths.
                    startActivity(new Intent(getContext(), MeetingDetailsActivity.class).putExtra("meeting_id", bannerBean.getMeeting().getId()));
                } else if (bannerBean.getType() == 2) {//会议中心报名
                    startActivity(new Intent(getContext(), RegistrationCenterActivity.class));
                }
            }
        });

        //创建适配器
        HotMeetingAdapter appointmentAdapter = new HotMeetingAdapter(getContext(), 1);
        // The banner goes to the adapter first, and the header is added after the item click
        // listener but before the adapter is attached to the refresh view.
        appointmentAdapter.setBgaBanner(bgaBanner);

        appointmentAdapter.setOnItemClickListener(new HotMeetingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MeetingBean meetingBean) {
                // A tapped row opens its meeting's details, keyed by the meeting's id.
                Intent intent = new Intent(getContext(), MeetingDetailsActivity.class);
                intent.putExtra("meeting_id", meetingBean.getId());
                startActivity(intent);
            }
        });

        appointmentAdapter.addViewHeader(headerView);

        superRefreshLoad.setAdapter(appointmentAdapter);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Each listed id starts one activity with no extras; any other id does nothing.
        switch (v.getId()) {
            case R.id.scan_iv://扫一扫
                startActivity(new Intent(getActivity(), ScanActivity.class));
                break;
            case R.id.search_iv://搜索
                startActivity(new Intent(getActivity(), MeetingSearchActivity.class));
                break;
            case R.id.study_meeting_ll:
                startActivity(new Intent(getActivity(), MeetingListActivity.class));
                break;
            case R.id.question_ll:
                startActivity(new Intent(getActivity(), QuestionListActivity.class));
                break;
        }
    }
}
