/*
 * Lists the in-meeting chat as one text line per message, taken from a copy that AudioServers
 * returns when the screen is created.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.AudioServers;

import us.zoom.sdk.InMeetingChatMessage;

/**
 * Shows the chat of the running meeting that AudioServers has collected, oldest first, as
 * "sender：text".
 */
public class ChatMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        List<String> lines = new ArrayList<>();
        // The chat is read once in onCreate, so messages that arrive later show only after the
        // activity is recreated.
        for (InMeetingChatMessage message : AudioServers.getInstance(this).getChatInfo()) {
            // The separator is a full-width colon, for example "host：hello".
            lines.add(message.getSenderDisplayName() + "：" + message.getContent());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
