/*
 * Builds the course home screen: a header with a banner and three category entries is placed above
 * a course list in a refresh-and-load view. Banner taps and list taps both open course content,
 * chosen by the item's type, the course's replay status and the course's type. Category entries
 * open CourseListActivity with flag 0, 1 or 2, and the search icon opens StudySearchActivity. The
 * adapter gets both the banner object and the header view before it is attached to the refresh
 * view.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.HotClassAdapter;
import com.bellarex.supersound.bean.MyCourseBean;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class NetCloudClassActivity extends BaseActivity {

    @id(R.id.net_cloud_refresh_load)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.back)
    private ImageView back;

    @id(R.id.search_iv)
    private ImageView searchIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_cloud_class);
        loadView();

        back.setOnClickListener(this);
        searchIv.setOnClickListener(this);

        // Inflated with no parent because the view is handed to the adapter as a header, not
        // attached here.
        View headerView = getLayoutInflater().inflate(R.layout.header_net_cloud, null);
        BGABanner bgaBanner = (BGABanner) headerView.findViewById(R.id.banner_guide_content);
        LinearLayout llPublic = (LinearLayout) headerView.findViewById(R.id.public_class_ll);
        LinearLayout llStandard = (LinearLayout) headerView.findViewById(R.id.standard_class_ll);
        LinearLayout llTrain = (LinearLayout) headerView.findViewById(R.id.train_video_ll);
        llPublic.setOnClickListener(this);
        llStandard.setOnClickListener(this);
        llTrain.setOnClickListener(this);

        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, MyCourseBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, MyCourseBean model, int position) {
                // Each banner page shows its course cover, loaded through GlideUtil into the
                // page's ImageView.
                GlideUtil.showImage(NetCloudClassActivity.this, model.getCover(), itemView);
            }
        });

        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                MyCourseBean item = (MyCourseBean) model;
                // Type 0 opens the item's link in WebViewActivity. Any other type needs a course:
                // type 2 opens WebActivity, and type 1 goes through the replay check. Other types
                // with a course do nothing.
                if (item.getType() == 0) {
                    startActivity(new Intent(NetCloudClassActivity.this, WebViewActivity.class).putExtra("link", item.getLink()));
                } else {
                    if (item.getCourse() == null) {
                        showWarmToast("无效参数");
                        return;
                    } else {
                        if (item.getType() == 2) {
                            startActivity(new Intent(NetCloudClassActivity.this, WebActivity.class).putExtra("courseBean", item.getCourse()));
                        } else if (item.getType() == 1) {
                            // A course whose status is 1 ignores the tap, the same rule the list
                            // items use.
                            if (item.getCourse().getVod_status() == 1)
                                return;
                            // Course type 2 opens in WebActivity and any other course type in
                            // PlayActivity, matching the list item routing.
                            if (item.getCourse().getType() == 2)
                                startActivity(new Intent(NetCloudClassActivity.this, WebActivity.class).putExtra("courseBean", item.getCourse()));
                            else
                                startActivity(new Intent(NetCloudClassActivity.this, PlayActivity.class).putExtra("courseBean", item.getCourse()));
                        }
                    }
                }
            }
        });

        HotClassAdapter adapter = new HotClassAdapter(this, 1);
        // The banner is given to the adapter as well as shown in the header.
        adapter.setBgaBanner(bgaBanner);
        adapter.addViewHeader(headerView);
        adapter.setOnItemClickListener(new HotClassAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View mView, MyCourseBean courseBean) {
                // Uses the same status and course-type routing as banner items of type 1.
                if (courseBean.getCourse().getVod_status() == 1) {
                    return;
                } //0有回放 1暂未回放
                if (courseBean.getCourse().getType() == 2)
                    startActivity(new Intent(NetCloudClassActivity.this, WebActivity.class).putExtra("courseBean", courseBean.getCourse()));
                else
                    startActivity(new Intent(NetCloudClassActivity.this, PlayActivity.class).putExtra("courseBean", courseBean.getCourse()));
            }
        });
        // Attached last, after the header, banner and click listener are in place.
        superRefreshLoad.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.public_class_ll:
                // Flags 0, 1 and 2 tell CourseListActivity which of the three category entries was
                // tapped.
                startActivity(new Intent(this, CourseListActivity.class).putExtra("flag", 0));
                break;
            case R.id.standard_class_ll:
                startActivity(new Intent(this, CourseListActivity.class).putExtra("flag", 1));
                break;
            case R.id.train_video_ll:
                startActivity(new Intent(this, CourseListActivity.class).putExtra("flag", 2));
                break;
            case R.id.search_iv:
                startActivity(new Intent(this, StudySearchActivity.class));
                break;
        }
    }
}
