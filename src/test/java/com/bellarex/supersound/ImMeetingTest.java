/*
 * Exercises the IM chat room through TCChatRoomMgr and joining a video meeting through
 * BizVideoService. The room test switches the logged-in IM account with imLogin, so one process
 * acts as both sender and receiver. A single listener turns every callback into one line in got,
 * and the lines are compared in order. The meeting test authorises the SDK and waits for it,
 * checks that a badly formed link is refused, then joins with the join URL that the server's
 * meeting detail provides.
 */
package com.bellarex.supersound;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellarex.supersound.bean.VideoMeetingBean;
import com.bellarex.supersound.im.play_chatroom.TCChatRoomMgr;
import com.bellarex.supersound.im.play_chatroom.TCSimpleUserInfo;
import com.bellarex.supersound.util.Requester;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;

/** IM login and the live chat room; joining a video meeting. */
public class ImMeetingTest extends AppTest {

    /** A live-chat message reaches the room's other members, through TCChatRoomMgr once they log in; the sender gets no copy. */
    @Test
    public void chatRoomMessageReachesListener() {
        List<String> got = new ArrayList<>();
        // A single manager instance holds the room and the listener while the logged-in account
        // changes underneath it.
        TCChatRoomMgr room = TCChatRoomMgr.getInstance();
        TCChatRoomMgr.TCChatRoomListener listener = new TCChatRoomMgr.TCChatRoomListener() {
            public void onReceiveMsg(int cmd, TCSimpleUserInfo user, String msg) {
                got.add(cmd + " " + user.getUserid() + " " + msg);
            }

            public void onReceiveGift(int cmd, TCSimpleUserInfo user, String msg) {
                got.add("gift");
            }

            public void onJoinGroupCallback(int code, String msg) {
                got.add("join " + code);
            }

            public void onSendMsgCallback(int code, TIMMessage message) {
                got.add("sent " + code);
            }

            public void onGroupDelete() {
            }
        };
        room.setMessageListener(listener);
        // Each joinGroup reports for whichever account is logged in at that moment; both joins
        // must answer code 0.
        imLogin("13800000002");
        room.joinGroup("room_1");
        imLogin("13800000001");
        room.joinGroup("room_1");
        // Sent as the second account, which is logged in at this point.
        room.sendTextMessage("你好");
        // Checked before switching accounts: the sender received its send result but no copy of
        // its own message.
        assertEquals(asList("join 0", "join 0", "sent 0"), got);
        // Logging back in as the receiver delivers the message as cmd 1 with sender id 100002,
        // which HttpTest asserts for 13800000001.
        imLogin("13800000002");
        // The delivered message is already in got at this point, so the assertion below sees it
        // even though the listener has been removed.
        room.removeMsgListener();
        assertEquals(asList("join 0", "join 0", "sent 0", "1 100002 你好"), got);

        // The answer to quitting a room comes after the next room was joined: that room still sends.
        room.setMessageListener(listener);
        // room_2 is joined while the quit of room_1 is still unanswered; the send that follows
        // must still succeed.
        room.joinGroup("room_2");
        room.quitGroup("room_1");
        room.sendTextMessage("再见");
        // subList(4) skips the four entries already checked, so only the callbacks after
        // re-registering are compared.
        assertEquals(asList("join 0", "sent 0"), got.subList(4, got.size()));
    }

    /** The app's join link of a video meeting opens the meeting screen in that meeting; a malformed link opens nothing. */
    @Test
    public void meetingLinkJoinsMeeting() {
        BizVideoService service = BizVideoService.getInstance(app);
        service.authSdk("app-key", "app-secret");
        // Joining needs a finished SDK auth; isAutoSuccess is polled while the looper runs.
        await("sdk", service::isAutoSuccess);

        service.joinMeetingUrl(app, "http://127.0.0.1:8090/meeting?confno=80010001");
        // A URL that does not have the expected join format only shows a toast and starts no
        // screen.
        assertEquals("格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Reply<VideoMeetingBean> detail = new Reply<>();
        // The meeting detail with id 1 supplies a join URL in the form the service accepts.
        Requester.showMeetingDetail("1", detail);
        await("meeting detail", detail::done);
        service.joinMeetingUrl(app, detail.bean.getProtocol_join_url());
        Intent screen = shadowOf(app).getNextStartedActivity();
        // The number is read before leaveCurrentMeeting, which ends the meeting that the link
        // joined.
        String number = service.getMeetingNumber();
        service.leaveCurrentMeeting(false);
        assertEquals(CustomMeetingActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("80010001", number);
    }
}
