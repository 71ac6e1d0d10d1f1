/*
 * Shows a list of meetings that can be filtered by three drop-down tabs. On creation it sends two
 * requests for the region and time option lists. Only after both have completed and succeeded does
 * initView build the three drop-down ListViews, the SuperRefreshLoad content view and the
 * MeetingAdapter, and hand them to the DropDownMenu. Each drop-down selection records its checked
 * position, updates the tab text, closes the menu and calls resetList, which reads all three
 * checked positions and runs a search whose result replaces the adapter's data. Tapping a meeting
 * opens MeetingDetailsActivity with that meeting's id.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ListDropDownAdapter;
import com.bellarex.supersound.adapter.MeetingAdapter;
import com.bellarex.supersound.bean.MeetingBean;
import com.bellarex.supersound.bean.MeetingListBean;
import com.bellarex.supersound.bean.StringListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.DropDownMenu;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeetingListActivity extends BaseActivity {

    @id(R.id.drop_menu)
    public DropDownMenu dropDownMenu;
    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;
    //==============manage
    private ListDropDownAdapter cityDropDownAdapter;
    private ListDropDownAdapter timeDropDownAdapter;
    private ListDropDownAdapter classDropDownAdapter;
    private SuperRefreshLoad superRefreshLoad;
    private MeetingAdapter meetingAdapter;
    //==============data
    private String headers[] = {"全国", "时间", "类型"};
    private List<View> popupViews = new ArrayList<>();
    /**
     * Status option labels. The chosen index is turned into a request code by getMeetingStatus, so
     * this order must stay in step with that switch.
     */
    private String[] classes = {"全部", "未开始", "进行中", "已结束"};
    /**
     * Replaced wholesale by the startup responses. The click handlers and resetList index these
     * lists with the drop-down's checked position.
     */
    private List<String> citys = new ArrayList<>();
    private List<String> times = new ArrayList<>();
    /**
     * Counts finished startup requests. initView runs once both have reported completion, and
     * only if both succeeded (loaded stays true).
     */
    private int count = 0;
    private boolean loaded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_list);
        loadView();
        back.setOnClickListener(this);
        title.setText("学术会议");
        initData();

    }

    /**
     * Starts both option requests together. They may finish in either order, so each callback runs
     * the same counting logic. Whichever completes second dismisses the loading indicator and, if
     * both succeeded, builds the view. If either request fails, the menu and list are never built.
     */
    private void initData() {

        showLoading();

        Requester.getMeetingTime(new HttpCallBack<StringListBean>() {

            @Override
            public void onSucceed(StringListBean data) {
                times = data.getData();
            }

            @Override
            protected void onComplete(boolean success) {
                // The view is built only when both requests succeeded.
                count++;
                loaded &= success;
                if (count >= 2) {
                    dismissLoading();
                    if (loaded) {
                        initView();
                    }
                }
            }
        });

        Requester.getMeetingRegion(new HttpCallBack<StringListBean>() {

            @Override
            public void onSucceed(StringListBean data) {
                citys = data.getData();
            }

            @Override
            protected void onComplete(boolean success) {
                count++;
                loaded &= success;
                if (count >= 2) {
                    dismissLoading();
                    if (loaded) {
                        initView();
                    }
                }
            }
        });

    }

    /**
     * Builds the menu and list from the loaded option lists. popupViews is appended to and never
     * cleared, so a second call would add three more views.
     */
    private void initView() {

        cityDropDownAdapter = new ListDropDownAdapter(this, citys);
        timeDropDownAdapter = new ListDropDownAdapter(this, times);
        classDropDownAdapter = new ListDropDownAdapter(this, Arrays.asList(classes));

        final ListView cityView = new ListView(this);
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityDropDownAdapter);
        final ListView timeView = new ListView(this);
        timeView.setDividerHeight(0);
        timeView.setAdapter(timeDropDownAdapter);
        final ListView classView = new ListView(this);
        classView.setDividerHeight(0);
        classView.setAdapter(classDropDownAdapter);
        //init popupViews
        popupViews.add(cityView);
        popupViews.add(timeView);
        popupViews.add(classView);

        //add item click event
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityDropDownAdapter.setCheckItem(position);
                // Row 0 restores the header label, so choosing it shows headers[0]. Any other row
                // shows that row's own text from citys, and the same pattern holds for the other
                // two drop-downs.
                dropDownMenu.setTabText(position == 0 ? headers[0] : citys.get(position));
                dropDownMenu.closeMenu();
                //request
                resetList();

            }
        });

        timeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timeDropDownAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[1] : times.get(position));
                dropDownMenu.closeMenu();
                //request
                resetList();

            }
        });

        classView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classDropDownAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[2] : classes[position]);
                dropDownMenu.closeMenu();
                //request
                resetList();

            }
        });

        //init context view

        superRefreshLoad = new SuperRefreshLoad(this);
        superRefreshLoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        superRefreshLoad.setBackgroundColor(Color.WHITE);
        //init data
        meetingAdapter = new MeetingAdapter(this, 0);
        meetingAdapter.setOnItemClickListener(new MeetingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MeetingBean data) {
                startActivity(new Intent(MeetingListActivity.this, MeetingDetailsActivity.class)
                        .putExtra("meeting_id", data.getId()));
            }
        });
        superRefreshLoad.setAdapter(meetingAdapter);

        //init dropdownview
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, superRefreshLoad);

    }

    /**
     * Reruns the search using the current checked position of all three drop-downs, not only the
     * one just changed. It returns early if initView has not created meetingAdapter. setSearch
     * takes city then time, while searchMeeting takes time then city.
     */
    private void resetList() {

        showLoading();
        if (meetingAdapter == null) {
            return;
        }

        meetingAdapter.setSearch(citys.get(cityDropDownAdapter.getCheckItemPosition())
                , times.get(timeDropDownAdapter.getCheckItemPosition())
                , getMeetingStatus(classDropDownAdapter.getCheckItemPosition()));

        Requester.searchMeeting(times.get(timeDropDownAdapter.getCheckItemPosition())
                , citys.get(cityDropDownAdapter.getCheckItemPosition())
                , getMeetingStatus(classDropDownAdapter.getCheckItemPosition())
                , new HttpCallBack<MeetingListBean>() {

                    @Override
                    public void onSucceed(MeetingListBean data) {

                        // On success the new list replaces the adapter's data, the list jumps back
                        // to the top and the load-more view is set to state 4.
                        meetingAdapter.onDateChange(data.getData());
                        superRefreshLoad.getRecyclerView().scrollToPosition(0);
                        superRefreshLoad.getLoadMoreView().setState(4);
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                    }
                });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Maps a status drop-down position to the code sent with the search: 0→3, 1→0, 2→1, 3→2. Any
     * other position also gives 3, the same as row 0. For example, choosing row 2 sends 1.
     */
    private int getMeetingStatus(int selectPosition) {
        switch (selectPosition) {
            case 0:
                return 3;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 3;
        }
    }
}
