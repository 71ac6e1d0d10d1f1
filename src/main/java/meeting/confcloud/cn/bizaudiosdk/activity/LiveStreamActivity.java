/*
 * Lists the live-stream channels of the running meeting once, when the screen is created, as one
 * three-line row per channel.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InMeetingLiveStreamController;
import us.zoom.sdk.ZoomSDK;

/**
 * Shows the live-stream push addresses of the running meeting: name, push URL and key of each
 * channel.
 */
public class LiveStreamActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        List<String> lines = new ArrayList<>();
        // Channels are read straight from the SDK, not through AudioServers. Channels added
        // afterwards appear only after the activity is recreated.
        for (InMeetingLiveStreamController.LiveStreamItem item : ZoomSDK.getInstance().getInMeetingService()
                .getInMeetingLiveStreamController().getLiveStreamChannels()) {
            // The lines are the name, the push URL and then the key, joined by newlines inside one
            // simple_list_item_1 row.
            lines.add(item.getLiveStreamName() + "\n" + item.getLiveStreamUrl() + "\n" + item.getLiveStreamKey());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
