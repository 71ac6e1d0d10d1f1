/*
 * Builds the course home tab. It is a refreshable list of hot courses whose header holds a banner
 * carousel and four entry tiles, plus a search icon outside the list. Taps on the tiles and the
 * icon go through onClick, which maps each view id to one activity. Banner taps branch on the
 * banner's type: they either open a page straight away or first fetch details through Requester
 * while a loading indicator shows. List item taps open either a web page or the player, depending
 * on the course type and playback status.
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
import com.bellarex.supersound.activity.CaseActivity;
import com.bellarex.supersound.activity.ClassicalCaseActivity;
import com.bellarex.supersound.activity.IllnessBaseActivity;
import com.bellarex.supersound.activity.MedicalToolActivity;
import com.bellarex.supersound.activity.NetCloudClassActivity;
import com.bellarex.supersound.activity.PDFWebActivity;
import com.bellarex.supersound.activity.PlayActivity;
import com.bellarex.supersound.activity.StudySearchActivity;
import com.bellarex.supersound.activity.WebActivity;
import com.bellarex.supersound.adapter.HotCourseAdapter;
import com.bellarex.supersound.bean.BannerBean;
import com.bellarex.supersound.bean.CaseBean;
import com.bellarex.supersound.bean.CourseBean;
import com.bellarex.supersound.bean.CourseDetailsBean;
import com.bellarex.supersound.bean.MyCourseBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class ClassFragment extends BaseFragment {
    @id(R.id.class_refresh_load)
    private SuperRefreshLoad superRefreshLoad;
    @id(R.id.class_search_iv)
    private ImageView searchIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        // Fills the @id-annotated fields from the inflated layout. searchIv is not assigned
        // anywhere else in this class, so this must run before the next line.
        loadView(view);
        searchIv.setOnClickListener(this);
        // The header is inflated without a parent because it is handed to the adapter as a list
        // header rather than attached to container.
        View classHead = inflater.inflate(R.layout.header_class, null);
        BGABanner bannerGuideContent = classHead.findViewById(R.id.banner_guide_content);
        LinearLayout netClassLL = classHead.findViewById(R.id.net_class_ll);
        LinearLayout classicalCaseLL = classHead.findViewById(R.id.classical_case_ll);
        LinearLayout caseBaseLL = classHead.findViewById(R.id.case_base_ll);
        LinearLayout medicalToolLL = classHead.findViewById(R.id.medical_tool_ll);
        netClassLL.setOnClickListener(this);
        classicalCaseLL.setOnClickListener(this);
        caseBaseLL.setOnClickListener(this);
        medicalToolLL.setOnClickListener(this);
        // Each banner page is an ImageView loaded from the model's cover through GlideUtil. The
        // banner's data is never set in this class.
        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                GlideUtil.showImage(getContext(), model.getCover(), itemView);
            }
        });
        bannerGuideContent.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                BannerBean bannerBean = (BannerBean) model;
                // Type 0 opens the link in PDFWebActivity. A null article falls back to empty
                // strings for title, cover and id, and a null link does nothing.
                if (bannerBean.getType() == 0) {
                    if (bannerBean.getLink() != null) {
                        startActivity(new Intent(getContext(), PDFWebActivity.class).putExtra("url", bannerBean.getLink()).putExtra("title", bannerBean.getArticle() == null?"":bannerBean.getArticle().getTitle()).putExtra("cover", bannerBean.getArticle() == null?"":bannerBean.getArticle().getCover()).putExtra("id", bannerBean.getArticle() == null?"":bannerBean.getArticle().getId()).putExtra("flag", 2));
                    }
                } else if (bannerBean.getType() == 1) {
                    // Type 1 needs a target id. The course details are fetched first, and only the
                    // id, title, type and vod_status are copied into a fresh CourseBean for the
                    // next screen.
                    if (bannerBean.getTarget_id() != null) {
                        // The loading indicator is shown here and closed in onComplete rather than
                        // in onSucceed.
                        showLoading();
                        Requester.getCourseDetails(bannerBean.getTarget_id(), new HttpCallBack<CourseDetailsBean>() {
                            @Override
                            public void onSucceed(CourseDetailsBean courseDetailsBean) {
                                CourseBean courseBean = new CourseBean();
                                courseBean.setId(courseDetailsBean.getId());
                                courseBean.setTitle(courseDetailsBean.getTitle());
                                courseBean.setType(courseDetailsBean.getType());
                                courseBean.setVod_status(courseDetailsBean.getVod_status());
                                // A vod_status of 1 ends here with no screen opened, whatever the
                                // course type.
                                if(courseBean.getVod_status() == 1){
                                    return;
                                }
                                // Type 2 courses open in WebActivity, and every other type goes to
                                // PlayActivity.
                                if(courseBean.getType() == 2){
                                    startActivity(new Intent(getContext(), WebActivity.class).putExtra("courseBean", courseBean));
                                }else{
                                    startActivity(new Intent(getContext(), PlayActivity.class).putExtra("courseBean", courseBean));
                                }
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                dismissLoading();
                            }
                        });
                    }
                }else if(bannerBean.getType() == 2){
                    // Type 2 banners fetch the classical case by target id and open CaseActivity
                    // with it. Any other banner type, or a null target id, does nothing.
                    if(bannerBean.getTarget_id() != null){
                        showLoading();
                        Requester.getClassicalCaseDetails(bannerBean.getTarget_id(), new HttpCallBack<CaseBean>() {
                            @Override
                            public void onSucceed(CaseBean data) {
                                startActivity(new Intent(getContext(), CaseActivity.class).putExtra("caseBean", data));
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                dismissLoading();
                            }
                        });
                    }
                }
            }
        });

        // The banner is passed to the adapter and the header view is added to it, so both scroll
        // as part of the hot-course list.
        HotCourseAdapter hotCourseAdapter = new HotCourseAdapter(getContext(), 1);
        hotCourseAdapter.setBgaBanner(bannerGuideContent);
        hotCourseAdapter.addViewHeader(classHead);
        hotCourseAdapter.setOnItemClickListener(new HotCourseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MyCourseBean data) {
                // Unlike the banner path, here the vod_status 1 check applies only to type 0
                // courses. Type 2 goes to WebActivity, type 0 with vod_status 1 does nothing, and
                // everything else goes to PlayActivity, so a type 1 course with vod_status 1 still
                // opens the player.
                if(data.getCourse().getType() == 2){
                    startActivity(new Intent(getContext(), WebActivity.class).putExtra("courseBean", data.getCourse()));
                }else {
                    if(data.getCourse().getType() == 0){
                        if(data.getCourse().getVod_status() == 1){
                            return;
                        }
                    }
                    startActivity(new Intent(getContext(), PlayActivity.class).putExtra("courseBean", data.getCourse()));
                }

            }
        });
        superRefreshLoad.setAdapter(hotCourseAdapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Routes the four header tiles and the search icon, all registered with this fragment as
        // listener, to one activity each. Other ids fall through and are ignored.
        switch (v.getId()) {
            case R.id.net_class_ll:
                startActivity(new Intent(getActivity(), NetCloudClassActivity.class));
                break;
            case R.id.classical_case_ll:
                startActivity(new Intent(getActivity(), ClassicalCaseActivity.class));
                break;
            case R.id.medical_tool_ll:
                startActivity(new Intent(getActivity(), MedicalToolActivity.class));
                break;
            case R.id.case_base_ll:
                startActivity(new Intent(getActivity(), IllnessBaseActivity.class));
                break;
            case R.id.class_search_iv:
                startActivity(new Intent(getActivity(), StudySearchActivity.class));
                break;
        }
    }
}
