/*
 * Lists courses of one kind, chosen by the intent's "flag" extra (0, 1 or 2, each with its own
 * title and ClassAdapter). A tapped course opens in a video meeting, a web page or the player.
 * onCreate also gets the BizVideoService instance, registers meeting, finish and SDK-init
 * listeners, and requests SDK authorization; onDestroy removes those same listeners. For flag 0, a
 * course that is a video meeting the user may join fetches the meeting details and joins by URL.
 * If that request fails, the course falls back to the same WebActivity/PlayActivity choice used
 * for every other course.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ClassAdapter;
import com.bellarex.supersound.bean.CourseBean;
import com.bellarex.supersound.bean.VideoMeetingBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

import meeting.confcloud.cn.bizaudiosdk.BizMeetingFinishedListener;
import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.SDKInitializeListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingServiceListener;
import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;

public class CourseListActivity extends BaseActivity {
    @BaseActivity.id(R.id.back)
    private ImageView back;
    @BaseActivity.id(R.id.title)
    private TextView title;
    @BaseActivity.id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;

    /**
     * Assigned near the end of onCreate, after the adapter's click listener is installed. The join
     * callback therefore checks it for null before use.
     */
    private BizVideoService videoService;
    /**
     * These listener fields keep the exact instances that were added, so onDestroy can remove them
     * again.
     */
    private BizConfMeetingServiceListener meetingServiceListener;
    private BizMeetingFinishedListener meetingFinishedListener;
    private SDKInitializeListener initializeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);
        loadView();
        back.setOnClickListener(this);

        ClassAdapter adapter = null;
        // A missing extra yields -1 and falls to the default branch, which leaves adapter null.
        switch (getIntent().getIntExtra("flag", -1)) {
            case 0:
                title.setText("公开课");
                // The third argument follows the flag value: 0, 1 or 2 in the three cases.
                adapter = new ClassAdapter(this, 0, 0);
                break;
            case 1:
                title.setText("国际课");
                adapter = new ClassAdapter(this, 0, 1);
                break;
            case 2:
                title.setText("培训视频");
                adapter = new ClassAdapter(this, 0, 2);
                break;
            default:
                showWarmToast("缺少参数");
                finish();
        }

        // adapter stays null only on the default path. Otherwise the list gets its adapter and
        // click handling.
        if (adapter == null) {
            showWarmToast("缺少参数");
            finish();
        } else {
            adapter.setOnItemClickListener(new ClassAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, CourseBean courseBean) {
                    // Courses with vod_status 1 ignore taps entirely; they open nothing.
                    if (courseBean.getVod_status() == 1) {
                        return;
                    }

                    // All three must hold: the list was opened with flag 0, the course is a video
                    // meeting, and it is joinable. If any one fails, the course opens in
                    // WebActivity or PlayActivity below.
                    if ((getIntent().getIntExtra("flag",-1) == 0) && courseBean.getIs_video_meeting() == 1
                            && courseBean.getIs_auth_join() == 1) {
                        Requester.showMeetingDetail(courseBean.getVideo_meeting_id(), new HttpCallBack<VideoMeetingBean>() {
                            @Override
                            public void onSucceed(VideoMeetingBean bean) {
                                super.onSucceed(bean);
                                if (videoService != null) {
                                    // Joins through the protocol_join_url returned by
                                    // showMeetingDetail, not through any field of the course
                                    // itself.
                                    videoService.joinMeetingUrl(CourseListActivity.this, bean.getProtocol_join_url());
                                }
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                super.onComplete(success);
                                // Fallback when the meeting lookup fails. For example, a type-2
                                // course whose detail request fails opens WebActivity, and any
                                // other type opens PlayActivity.
                                if (!success) {
                                    if (courseBean.getType() == 2) {
                                        startActivity(new Intent(CourseListActivity.this, WebActivity.class)
                                                .putExtra("courseBean", courseBean));
                                    } else {
                                        startActivity(new Intent(CourseListActivity.this, PlayActivity.class)
                                                .putExtra("courseBean", courseBean));
                                    }
                                }
                            }
                        });
                    } else {
                        // Type 2 goes to the web view. Every other type goes to the player. Both
                        // receive the course as the "courseBean" extra.
                        if (courseBean.getType() == 2) {
                            startActivity(new Intent(CourseListActivity.this, WebActivity.class)
                                    .putExtra("courseBean", courseBean));
                        } else {
                            startActivity(new Intent(CourseListActivity.this, PlayActivity.class)
                                    .putExtra("courseBean", courseBean));
                        }
                    }
                }
            });

            superRefreshLoad.setAdapter(adapter);
        }

        // This runs on every path through onCreate, including after finish() on a missing flag. So
        // onDestroy always has a service to remove listeners from.
        videoService = BizVideoService.getInstance(this);
        // The meeting and SDK listeners only log; they take no action. The service outlives this
        // screen, so onDestroy removes them again.
        videoService.addBizConfMeetingServiceListener(meetingServiceListener = new BizConfMeetingServiceListener() {
            @Override
            public void onMeetingStatusChanged(BizconfMeetingStatus meetingStatus, int action, int meetingFailedCode) {
                Log.d("MeetingSdk", "onMeetingStatusChanged: ");
            }
        });
        videoService.authSdk("YOUR_APP_ID", "YOUR_APP_SECRET");
        videoService.addMeetingFinishedListener(meetingFinishedListener = new BizMeetingFinishedListener() {
            @Override
            public void onMeetingFinished() {
                Log.d("", "onMeetingFinished: ");
            }

            @Override
            public void inMeetingStatus() {
                Log.d("", "inMeetingStatus: ");
            }
        });
        videoService.addSDKInitializeListener(initializeListener = new SDKInitializeListener() {
            @Override
            public void onSDKInitializeResult(int errCode, int errMsgCode) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes each of the three listeners added in onCreate.
        videoService.removeListener(meetingServiceListener);
        videoService.removeListener(meetingFinishedListener);
        videoService.removeListener(initializeListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
