/*
 * In-meeting screen built on the SDK's MeetingActivity, with three extra buttons wired by
 * ButterKnife through MyMeetingActivity_ViewBinding. While the activity is resumed, a main-thread
 * Runnable checks every second whether the live-stream panel is visible and shows or hides the
 * audience and comment buttons to match. Those buttons open AudienceActivity or CommentActivity
 * with the current meeting number as "MeetingNo". The start-live-stream button is shown only to
 * the host, and only when a live-stream URL is present.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import meeting.confcloud.cn.bizaudiosdk.activity.CommentActivity;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ZoomSDK;

public class MyMeetingActivity extends MeetingActivity {
    String TAG = "MyMeetingActivity";

    TextView buttonAudience;
    TextView buttonComment;
    TextView buttonStartLiveStream;

    LinearLayout linearLayoutLiveStream;

    /**
     * Created with the activity on the main thread, so buttonsCheck runs on the UI thread and may
     * touch views.
     */
    Handler mHandler = new Handler();

    InMeetingService inMeetingService;

    /**
     * Polls the panel's visibility instead of listening for changes; the two buttons are visible
     * exactly while the panel is.
     */
    private Runnable buttonsCheck = new Runnable() {
        @Override
        public void run() {
            if(linearLayoutLiveStream.getVisibility() == View.VISIBLE ) {
                buttonAudience.setVisibility(View.VISIBLE);
                buttonComment.setVisibility(View.VISIBLE);
            } else {
                buttonAudience.setVisibility(View.GONE);
                buttonComment.setVisibility(View.GONE);
            }

            // Reposts itself, giving a one-second loop that runs until stop() removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_my_meeting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inMeetingService = ZoomSDK.getInstance().getInMeetingService();

        // Runs after super.onCreate, once the layout exists, so the required button views can be
        // found.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The panel is looked up before start() posts buttonsCheck, because buttonsCheck reads this
        // field.
        linearLayoutLiveStream = findViewById(R.id.panelLiveStream);

        // Checked again in onMeetingConnected, because the host status may not be known yet when
        // the screen resumes.
        if(isLiveStreamMeeting() && inMeetingService.isMeetingHost()) {
            buttonStartLiveStream.setVisibility(View.VISIBLE);
        }

        start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Ends the polling loop while the screen is not visible; onResume starts it again.
        stop();
    }

    @Override
    protected void onMeetingConnected() {
        super.onMeetingConnected();

        if(isLiveStreamMeeting() && inMeetingService.isMeetingHost()) {
            buttonStartLiveStream.setVisibility(View.VISIBLE);
        }
    }


    void onAudienceButtonClick() {
        Intent intent = new Intent(this, AudienceActivity.class);
        intent.putExtra("MeetingNo", getMeetingNo());
        startActivity(intent);
    }

    void onCommentButtonClick() {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("MeetingNo", getMeetingNo());
        startActivity(intent);
    }

    void onStartLiveStreamButtonClick() {

        // Opens the live-stream URL with whichever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(getLiveStreamURL());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        startActivity(intent);
    }

    private boolean isLiveStreamMeeting() {
        // True only when getLiveStreamURL returns a non-null, non-empty string.
        return !StringUtil.isEmptyOrNull(getLiveStreamURL());
    }

    private String getLiveStreamURL() {
        return "";
    }

    private String getMeetingNo() {
        // Prefixing with "" turns the numeric meeting number into the string the other activities
        // expect.
        return "" + inMeetingService.getCurrentMeetingNumber();
    }

    private void start() {
        // Removing buttonsCheck before posting it means repeated onResume calls never leave two
        // copies running.
        stop();

        mHandler.post(buttonsCheck);
    }

    private void stop() {
        mHandler.removeCallbacks(buttonsCheck);
    }

}
