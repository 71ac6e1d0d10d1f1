/*
 * Robolectric tests drive screens from the cloud-class hub and player through shared-link routing,
 * settings, questionnaires, the Q&A centre, account applications, event sign-up and video
 * meetings, against served data that serverRow and serverRows read and edit in place. Most screens
 * start through open, which parcels the intent as the system would and records the controller in
 * opened, so closeScreens can end them newest first after each test. resetMeetingLayer runs before
 * each test and again at the end of closeScreens, leaving any current meeting and nulling three
 * static fields of the meeting layer. The helpers lay lists out at a fixed 1080 by 20000 size so
 * rows exist to click, and next polls for the next started screen because many navigations wait on
 * a reply first.
 */
package com.bellarex.supersound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellarex.supersound.activity.BindActivity;
import com.bellarex.supersound.activity.CaseActivity;
import com.bellarex.supersound.activity.CourseListActivity;
import com.bellarex.supersound.activity.HospitalSearchActivity;
import com.bellarex.supersound.activity.LoginActivity;
import com.bellarex.supersound.activity.MainActivity;
import com.bellarex.supersound.activity.NetCloudClassActivity;
import com.bellarex.supersound.activity.PDFActivity;
import com.bellarex.supersound.activity.PDFWebActivity;
import com.bellarex.supersound.activity.PlayActivity;
import com.bellarex.supersound.activity.ProfessionInfoActivity;
import com.bellarex.supersound.activity.ProtocolActivity;
import com.bellarex.supersound.activity.QccodeActivity;
import com.bellarex.supersound.activity.QuestionActivity;
import com.bellarex.supersound.activity.QuestionCenterActivity;
import com.bellarex.supersound.activity.QuestionCenterAddActivity;
import com.bellarex.supersound.activity.QuestionDetailsActivity;
import com.bellarex.supersound.activity.QuestionListActivity;
import com.bellarex.supersound.activity.ReceiveShareActivity;
import com.bellarex.supersound.activity.RegisterInfoActivity;
import com.bellarex.supersound.activity.RegistrationApplyActivity;
import com.bellarex.supersound.activity.RegistrationCenterActivity;
import com.bellarex.supersound.activity.RegistrationDetailsActivity;
import com.bellarex.supersound.activity.SettingActivity;
import com.bellarex.supersound.adapter.QuestionFirstAdapter;
import com.bellarex.supersound.adapter.QuestionListAdapter;
import com.bellarex.supersound.adapter.RegistrationAdapter;
import com.bellarex.supersound.bean.CourseDetailsBean;
import com.bellarex.supersound.bean.QuestionBean;
import com.bellarex.supersound.im.play_chatroom.TCChatEntity;
import com.bellarex.supersound.util.CurLiveInfo;
import com.bellarex.supersound.util.Requester;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import apiserver.ApiServer;
import meeting.confcloud.cn.bizaudiosdk.AudienceActivity;
import meeting.confcloud.cn.bizaudiosdk.AudioServers;
import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;
import meeting.confcloud.cn.bizaudiosdk.activity.LiveStreamActivity;
import meeting.confcloud.cn.bizaudiosdk.bean.BeanAudience;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

import cn.bingoogolapple.bgabanner.BGABanner;

/** Screens N–R (by activity name), the meeting layer and the share library. */
public class ScreensNToRTest extends AppTest {

    /**
     * Controllers of screens started through open, in start order. A test that ends a screen
     * itself removes it from this list first, so closeScreens does not destroy it a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens a test opened and the download service, so none stays bound (EventBus, IM) for the next. */
    @After
    public void closeScreens() throws Exception {
        // Walks backwards so a screen ends before the one that started it; each goes through
        // pause, stop and destroy in lifecycle order.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        // Unbinds only when a connection exists, which here means a test bound the download
        // service by hand, as the PDF test does.
        if (FileDownloader.getImpl().isServiceConnected()) FileDownloader.getImpl().unBindService();
        // Clears the meeting layer once the screens are gone, so the next test inherits neither
        // this test's meeting nor its static instances.
        resetMeetingLayer();
    }

    /** The meeting layer keeps its first application in statics; Robolectric makes one per test. */
    @Before
    public void resetMeetingLayer() throws Exception {
        // Leaves any meeting still current before the static fields below are cleared.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
        // Each of the three static fields is set to null through reflection, so nothing the
        // meeting layer kept from an earlier test's application stays reachable through them.
        for (Field f : new Field[]{AudioServers.class.getDeclaredField("instance"),
                BizVideoService.class.getDeclaredField("audioServers"), BizVideoService.class.getDeclaredField("videoService")}) {
            // The fields are private, so setAccessible must come before set; passing null as the
            // target of set works because the fields are static.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Starts the screen with a parcelled copy of the intent, as the system does. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Writing the intent to a Parcel and reading it back makes extras that cannot be parcelled
        // fail here, as they would between processes, and the screen receives a copy rather than
        // the test's own object.
        Parcel parcel = Parcel.obtain();
        // setClass changes the caller's intent as well as the copy, so the intent the test passed
        // in now carries the component too.
        intent.setClass(app, cls).writeToParcel(parcel, 0);
        // Rewinds to the first byte written, or createFromParcel would read from the end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy no longer needs the parcel, so it goes back to the pool.
        parcel.recycle();
        // setup drives create, start, resume and visible, so views exist and the screen's first
        // requests are under way when open returns.
        ActivityController<T> screen = Robolectric.buildActivity(cls, copy).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Lays a list out tall enough for all its rows. */
    private static <V extends View> V laidOut(V list) {
        // Exactly 1080 wide and 20000 tall, far taller than any list here: a RecyclerView or
        // ListView only creates child views for rows that fit, so this size binds every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Layout after measure places the children; without it findViewHolderForAdapterPosition
        // and getChildAt find nothing.
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static View row(RecyclerView rv, int position) {
        // A position with no bound holder gives null here, and the itemView access then throws a
        // NullPointerException.
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The adapter a SuperRefreshLoad shows inside its wrapper. */
    @SuppressWarnings("unchecked")
    private static <T> T adapter(SuperRefreshLoad list) throws Exception {
        // The recycler view's own adapter is the wrapper, so listeners of the inner adapter are
        // reached through this private field.
        Field f = SuperRefreshLoad.class.getDeclaredField("adapter");
        f.setAccessible(true);
        // Unchecked cast: the caller's type argument picks the type, so a wrong one fails only
        // where the result is used.
        return (T) f.get(list);
    }

    private static View listRow(ListView list, int position) {
        // getChildAt counts from the first visible row, so the position is shifted by it; after
        // laidOut nothing is scrolled, and a position maps to the child at that same index.
        return laidOut(list).getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The next screen started, waiting for it if a reply must come first. */
    private Intent next() {
        // A one-slot array, because the lambda may only capture effectively final locals; each
        // call to getNextStartedActivity takes the intent off the queue, so the one it returns
        // must be stored.
        Intent[] next = new Intent[1];
        // await keeps retrying until some screen has been started, which covers starts that follow
        // a server reply.
        await("next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String url(Activity screen, int id) {
        // The shadow records the URL handed to loadUrl and fetches nothing, so this checks what
        // was requested, not what a page showed.
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    private static String text(Activity screen, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text a share dialog's target hands to the system share sheet. */
    private String share(Activity screen, int button, String target) {
        // Opens the share dialog; the target is then looked up by its label in the newest dialog's
        // window.
        screen.findViewById(button).performClick();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any text that contains target,
        // ignoring case, and the first match is the one clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, target, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The target starts a chooser, so the shared text sits on the intent inside EXTRA_INTENT,
        // not on the started intent itself.
        return next().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The hot-course list of the cloud-class hub, loaded. */
    private RecyclerView hub() {
        SuperRefreshLoad list = open(NetCloudClassActivity.class, new Intent()).findViewById(R.id.net_cloud_refresh_load);
        // Polls until the load-more view reports state 4, the same condition every list test here
        // waits on before reading rows.
        await("hot courses", () -> list.getLoadMoreView().getState() == 4);
        return list.getRecyclerView();
    }

    /** Picks province, city and region in the location dialog. */
    private static void pickRegion(String... places) {
        // The dialog's content root holds one child, and the list of places is that child's second
        // child; the list is reached by position in the view tree.
        ViewGroup root = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView list = (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        // Places are picked in order, province first; the await lets the list show each next name
        // before it is clicked.
        for (String place : places) {
            int[] at = {-1};
            await(place, () -> {
                for (int i = 0; i < list.getCount(); i++) {
                    // If a name repeats, the last matching row wins; at stays -1 until some row
                    // matches, and the await keeps polling until then.
                    if (list.getItemAtPosition(i).toString().equals(place)) at[0] = i;
                }
                return at[0] >= 0;
            });
            // performItemClick needs only the position; a null view, with the position reused as
            // the id, is enough to reach the list's item listener.
            list.performItemClick(null, at[0], at[0]);
        }
    }

    /** The cloud-class hub lists hot courses under the course banner; a row opens the player. */
    @Test
    public void cloudClassHubPlaysRecordedCourse() {
        storeLogin("13800000001", "123456");
        RecyclerView rv = hub();
        // Six items: the banner row, four course rows and one further row after them.
        assertEquals(1 + 4 + 1, rv.getAdapter().getItemCount());
        // Row 0 is the banner, which holds two pages from served data.
        assertEquals(2, row(rv, 0).<BGABanner>findViewById(R.id.banner_guide_content).getItemCount());
        // Row 1 is the first course row.
        View first = row(rv, 1);
        assertEquals("甲状腺超声规范化扫查", ((TextView) first.findViewById(R.id.item_class_title)).getText());
        first.performClick();
        Intent intent = next();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());

        // The recorded course plays its first segment; a tap on the second switches to it.
        PlayActivity play = open(PlayActivity.class, intent);
        TextView now = play.findViewById(R.id.video_cur_time);
        // The time label is compared as a string; with zero-padded two-digit fields, string order
        // matches time order, so "00:10" compares as later than "00:02" and the wait ends once
        // playback has passed two seconds.
        await("playing", () -> now.getText().toString().compareTo("00:02") >= 0);
        assertEquals("观看人数：36", text(play, R.id.play_num_tv));
        // Tapping series row 1, the second segment, must change CurLiveInfo.playUrl, the static
        // the player reads its address from.
        row(play.findViewById(R.id.recycler_video_series), 1).performClick();
        assertTrue(CurLiveInfo.playUrl.endsWith("/video/course1_2.mp4"));
        await("second segment", () -> now.getText().toString().compareTo("00:02") >= 0);

        // The comments list, and a new comment posted.
        SuperRefreshLoad comments = play.findViewById(R.id.swipe_load);
        // Three served comments; the count moving from three to four shows the post reached the
        // list.
        await("comments", () -> comments.getRecyclerView().getAdapter().getItemCount() == 3);
        ((TextView) play.findViewById(R.id.comment_et)).setText("请问有课件吗");
        click(play, R.id.comment_tv);
        await("comment posted", () -> comments.getRecyclerView().getAdapter().getItemCount() == 4);

        // Share to QQ hands the course link to the share sheet.
        assertTrue(share(play, R.id.share_iv, "QQ").endsWith("type=4&id=1&nickname=%E5%BC%A0%E5%8C%BB%E7%94%9F"));

        // Leaving reports the position, which the next visit reads back.
        SeekBar bar = play.findViewById(R.id.seekbar);
        // The progress must be above zero first, so the position reported on leaving is a real
        // one.
        await("progress", () -> bar.getProgress() > 0);
        int at = bar.getProgress();
        play.onBackPressed();
        await("left", play::isFinishing);
        // Reads the details back with a fresh request, as the next visit would; await on done
        // comes before the bean is read.
        Reply<CourseDetailsBean> again = new Reply<>();
        Requester.getCourseDetails("1", again);
        await("details", again::done);
        // The stored last_play_time must equal the seek bar's progress at leaving.
        assertEquals(at, again.bean.getLast_play_time());
    }

    /** A live class shows its not-started tip until a poll finds it live; its room chat and gifts. */
    @Test
    public void liveClassPollsAndChats() throws Exception {
        imLogin("13800000001");
        // Row 2 of the hub opens the live course.
        row(hub(), 2).performClick();
        Intent course = next();
        PlayActivity play = open(PlayActivity.class, course);
        // The controller is kept so the test can end this player itself later.
        ActivityController<?> player = opened.get(opened.size() - 1);
        TextView tip = play.findViewById(R.id.live_tip_tv);
        await("details", () -> tip.getText().toString().equals("直播尚未开始，请稍候"));
        assertTrue(tip.isShown());

        // Polls whose details hold no live object change nothing.
        JsonObject served = serverRow("courses", "2");
        // Edits the served course row in place: the live object is removed and held, so the
        // following polls get details with no live object.
        JsonElement live = served.remove("live");
        served.addProperty("live_status", 0);
        int[] ticks = {0};
        // A condition that passes only on the 251st check gives the screen's polling that many
        // rounds of waiting; through all of them the tip must stay shown.
        await("polls", () -> ++ticks[0] > 250);
        assertTrue(tip.isShown());
        // Restoring the live object lets the next poll find it, and the tip then hides.
        served.add("live", live);
        serverRow("courses", "2").addProperty("live_status", 0);
        await("live started", () -> tip.getVisibility() == View.GONE);

        TextView input = play.findViewById(R.id.comment_et);
        input.setText("老师好");
        // onEditorAction with IME_ACTION_SEND is the path the keyboard's send key takes to the
        // screen's editor listener.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView messages = play.findViewById(R.id.im_msg_listview);
        await("message shown", () -> messages.getCount() > 0);
        // The chat entity's getContext holds the sent text.
        assertEquals("老师好", ((TCChatEntity) messages.getItemAtPosition(0)).getContext());
        // Draining the main looper runs anything still queued; the count staying at one shows the
        // message was not listed twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.getCount());

        click(play, R.id.gift_iv);
        Dialog gifts = ShadowDialog.getLatestDialog();
        ViewGroup gallery = gifts.findViewById(R.id.gift_ll);
        // The last child of the gift gallery is the grid the test picks from.
        GridView grid = (GridView) gallery.getChildAt(gallery.getChildCount() - 1);
        // Selects gift 1 in that grid before send is pressed.
        grid.performItemClick(null, 1, 1);
        gifts.findViewById(R.id.dialog_gift_send).performClick();
        // The line is added to the screen's own gift_ll, not the dialog's, and exactly one such
        // line must appear.
        assertTrue(((TextView) play.<ViewGroup>findViewById(R.id.gift_ll).getChildAt(0)).getText().toString().startsWith("张明 送出"));
        assertEquals(1, play.<ViewGroup>findViewById(R.id.gift_ll).getChildCount());

        // The screen closes while a poll (or the first request of another) is out: their answers reach no closed screen.
        served.addProperty("live_status", 1);
        await("not live", () -> tip.getVisibility() == View.VISIBLE);
        served.addProperty("live_status", 0);
        // Five seconds of main-looper time pass so a poll is out when the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Removed from opened first, so closeScreens does not destroy it again.
        opened.remove(player);
        player.pause().stop().destroy();
        // A second player is created and destroyed at once, so its first request is still out
        // after it ends.
        Robolectric.buildActivity(PlayActivity.class, course).create().destroy();
        ticks[0] = 0;
        // A further 250 checks give those answers time to arrive; any answer reaching the closed
        // screen would hide the tip, so the tip must still be visible.
        await("answers", () -> ++ticks[0] > 250);
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** Opens a shared link as the system does (the manifest's filter) and returns the screen it routes to. */
    private Intent openLink(String query) {
        // The query decides the target screen, the type and id pairs being the same ones the share
        // texts end with.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("supersound://share/index?" + query));
        // Resolving through the package manager checks that the manifest really routes this link
        // to the receiving screen.
        assertEquals(ReceiveShareActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        open(ReceiveShareActivity.class, link);
        // The receiving screen starts the routed target, and that intent is returned.
        return next();
    }

    /** A shared PDF article link opens the downloaded document, which shares on to Weibo. */
    @Test
    public void sharedArticleLinkOpensPdf() throws Exception {
        storeLogin("13800000001", "123456");
        Intent intent = openLink("type=1&id=4");
        assertEquals(PDFWebActivity.class.getName(), intent.getComponent().getClassName());
        // The file extra is the PDF's address under IMAGE_HOST.
        assertEquals(Constants.IMAGE_HOST + "file/abdomen_guide.pdf", intent.getStringExtra("file"));

        // Robolectric binds no service: hand FileDownloader its service, as Android would. Here the
        // service shares the app's process, and so its message flow: give that back to the app's side.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent()));
        // Set after the service's setup, which takes over the shared message flow; in the other
        // order the service's receiver would stay in place.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Constants keeps the first test's storage folder; a device has one.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.SAVE_PDF_PATH).getParentFile().getParentFile().toPath());
        PDFWebActivity pdf = open(PDFWebActivity.class, intent);
        // The title appears once the download finishes, so it serves as the wait condition.
        await("download", () -> text(pdf, R.id.tv_title).equals("腹部超声检查操作规范"));
        // Saved where the viewer reads it (PdfRenderer is native: it draws nothing here).
        String file = intent.getStringExtra("file");
        // The saved name is the address with IMAGE_HOST and three more characters cut from the
        // front and four from the end, the last four being ".pdf".
        File saved = new File(Constants.SAVE_PDF_PATH + file.substring(Constants.IMAGE_HOST.length() + 3, file.length() - 4));
        // ISO_8859_1 maps each byte to one char, so any bytes decode and the check of the PDF
        // header is exact.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        assertTrue(share(pdf, R.id.iv_share, "微博").endsWith("type=1&id=4&nickname=%E5%BC%A0%E5%8C%BB%E7%94%9F"));
    }

    /** A shared link asks for a login first; a shared case shows its slides full screen; a shared CNKI search. */
    @Test
    public void sharedCaseAndSearchLinks() {
        // No login has been stored yet, so the link routes to the login screen with a toast.
        assertEquals(LoginActivity.class.getName(), openLink("type=4&id=1").getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

        storeLogin("13800000001", "123456");
        // After the login, type 5 routes to the case screen.
        Intent caseIntent = openLink("type=5&id=1");
        assertEquals(CaseActivity.class.getName(), caseIntent.getComponent().getClassName());
        CaseActivity sharedCase = open(CaseActivity.class, caseIntent);
        assertTrue(share(sharedCase, R.id.iv_share, "QQ").endsWith("type=5&id=1&nickname=%E5%BC%A0%E5%8C%BB%E7%94%9F"));
        sharedCase.findViewById(R.id.click_view_ppt_tv).performClick();
        PDFActivity slides = open(PDFActivity.class, next());
        // The slides come from the local server's file folder, loaded into the screen's WebView.
        assertEquals("http://127.0.0.1:8090/file/case1.pdf", url(slides, R.id.article_web));
        click(slides, R.id.full_iv);
        // The full-screen button must switch the slides screen to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, slides.getRequestedOrientation());

        PDFWebActivity search = open(PDFWebActivity.class, openLink("type=7&id=甲状腺"));
        // The search term reaches the kw parameter percent-encoded as UTF-8.
        assertEquals("http://wap.cnki.net/touch/web/Article/Search?kw=%E7%94%B2%E7%8A%B6%E8%85%BA", url(search, R.id.article_web));
        String shared = share(search, R.id.iv_share, "QQ");
        // The shared text doubles as the assertion message, so a failure prints it.
        assertTrue(shared, shared.startsWith("知网分享") && shared.endsWith("type=7&id=%E7%94%B2%E7%8A%B6%E8%85%BA&nickname=%E5%BC%A0%E5%8C%BB%E7%94%9F"));
    }

    /** From the settings screen: my professional card, the agreement and privacy policy, my invite QR code. */
    @Test
    public void settingsProfileAgreementAndInviteCode() throws Exception {
        storeLogin("13800000001", "123456");
        // Every screen below is opened from this one settings screen.
        SettingActivity settings = open(SettingActivity.class, new Intent());
        click(settings, R.id.setting_profession_info_ll);
        ProfessionInfoActivity card = open(ProfessionInfoActivity.class, next());
        // Six fields joined with single spaces are compared in one assertion.
        assertEquals("张明 市第一人民医院 超声科 zhangming@example.com 主治医师 13800000001", String.join(" ",
                text(card, R.id.info_name), text(card, R.id.info_hospital), text(card, R.id.info_department),
                text(card, R.id.info_email), text(card, R.id.info_profession_post), text(card, R.id.info_mobile)));

        click(settings, R.id.tv_protocol);
        ProtocolActivity agreement = open(ProtocolActivity.class, next());
        await("agreement", () -> text(agreement, R.id.protocol_tv).startsWith("用户服务协议"));
        // Opened from settings, the agreement screen hides its agree button, unlike the forced
        // case below.
        assertEquals(View.GONE, agreement.findViewById(R.id.agree_btn).getVisibility());

        click(settings, R.id.tv_protocol_private);
        ProtocolActivity privacy = open(ProtocolActivity.class, next());
        assertEquals("隐私政策", text(privacy, R.id.tv_title));
        // The privacy page is a URL on the local server, not text set on a view.
        String page = url(privacy, R.id.web_view);
        assertEquals("http://127.0.0.1:8090/protocol/privacy", page);
        // The shadow WebView loads nothing, so the page is fetched over a real connection;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>隐私政策</title>"));
        }

        click(settings, R.id.bar_code);
        QccodeActivity code = open(QccodeActivity.class, next());
        ImageView image = code.findViewById(R.id.iv_code);
        // The image is set later than the screen's setup; waiting for a BitmapDrawable waits for
        // it.
        await("QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills ARGB ints row by row, with a stride of w.
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // The drawn code is decoded back to text, so content is checked, not pixels.
        assertEquals("http://127.0.0.1:8090/share/register?inviter=100002", new QRCodeReader()
                .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
    }

    /** Forced mode: a user who has not signed the agreement is shown it from the main screen and accepts it. */
    @Test
    public void unsignedUserAcceptsAgreement() {
        UserConfig.setFirstUse(false);
        storeLogin("13800000005", "123456");
        // Built directly, not through open, so it is not in opened and closeScreens does not end
        // it.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent shown;
        // The main screen may start other screens first; they are skipped until the agreement
        // screen, each next call waiting for a start.
        do shown = next(); while (!shown.getComponent().getClassName().equals(ProtocolActivity.class.getName()));
        ProtocolActivity agreement = open(ProtocolActivity.class, shown);
        // Back is ignored while the agreement is unsigned, so the screen must not finish.
        agreement.onBackPressed();
        assertFalse(agreement.isFinishing());
        click(agreement, R.id.agree_btn);
        await("agreed", agreement::isFinishing);
        Reply<UserBean> me = new Reply<>();
        Requester.getUserInfo(me);
        await("user", me::done);
        // The account must read back as signed once agree is clicked.
        assertEquals(1, me.bean.getAgreement_status());

        // Opened with a bare intent; the right-hand title text refuses the agreement.
        open(ProtocolActivity.class, new Intent()).findViewById(R.id.right_text_tv).performClick();
        Intent refused = next();
        assertEquals(LoginActivity.class.getName(), refused.getComponent().getClassName());
        // Refusal logs the user out and starts login on a cleared task.
        assertTrue((refused.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserConfig.isLogined());
    }

    /** The questionnaire list opens a questionnaire; its answers are posted and the row turns filled. */
    @Test
    public void questionnaireFilledIn() throws Exception {
        storeLogin("13800000001", "123456");
        QuestionListActivity list = open(QuestionListActivity.class, new Intent());
        SuperRefreshLoad rows = list.findViewById(R.id.superRefresh);
        await("questionnaires", () -> rows.getLoadMoreView().getState() == 4);
        // A no-op listener on the inner adapter takes the long click, so performLongClick returns
        // true.
        this.<QuestionListAdapter>adapter(rows).setOnItemLongClickListener((v, q) -> { });
        assertTrue(row(rows.getRecyclerView(), 0).performLongClick()); // taken by its listener, so no click follows
        row(rows.getRecyclerView(), 0).performClick();
        // Started for result, so the intent is taken from the list's own shadow and the result is
        // handed back by hand later.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("1", intent.getStringExtra("question_id"));

        // An id with no served questionnaire, so the load fails.
        QuestionActivity missing = open(QuestionActivity.class, new Intent().putExtra("question_id", "999"));
        // The loading dialog closing marks the end of the failed load.
        await("failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(missing, R.id.question_btn); // nothing loaded: the tap is ignored
        QuestionActivity form = open(QuestionActivity.class, intent);
        ListView questions = form.findViewById(R.id.question_list_view);
        await("questions", () -> questions.getCount() == 2);
        // The first question picks option row 1; the second question picks rows 0 and 2.
        listRow(questions, 0).<ListView>findViewById(R.id.item_question_list).performItemClick(null, 1, 1);
        ListView multiple = listRow(questions, 1).findViewById(R.id.item_question_list);
        multiple.performItemClick(null, 0, 0);
        multiple.performItemClick(null, 2, 2);
        click(form, R.id.question_btn);
        await("submitted", () -> form.findViewById(R.id.success_ll).isShown());
        // The stored answers are compared as one JSON string, so key order and values must both
        // match.
        assertEquals("{\"questionnaire[1][0]\":\"2\",\"questionnaire[2][0]\":\"4\",\"questionnaire[2][1]\":\"6\"}",
                serverRows("questionnaire_answers").get(0).get("answers").toString());
        QuestionFirstAdapter first = (QuestionFirstAdapter) questions.getAdapter();
        QuestionBean one = (QuestionBean) first.getItem(0), two = (QuestionBean) first.getItem(1);
        // A new list holding the second question twice replaces the rows; row 2's options must
        // then match the second question's first answer, so rows are rebound from the new data.
        first.onDateChange(Arrays.asList(two, one, two));
        assertEquals(two.getAnswer().get(0), listRow(questions, 2).<ListView>findViewById(R.id.item_question_list).getItemAtPosition(0));

        form.onBackPressed();
        // The form's result code goes back to the list by hand, as the system would do on finish.
        shadowOf(list).receiveResult(intent, shadowOf(form).getResultCode(), null);
        row(rows.getRecyclerView(), 0).performClick();
        // A filled questionnaire no longer opens; its row answers with a toast.
        assertEquals("您已填写过该问卷", ShadowToast.getTextOfLatestToast());
        // the list recreated while the questionnaire was open gets its result before any row was tapped
        shadowOf(open(QuestionListActivity.class, new Intent())).callOnActivityResult(2, Activity.RESULT_OK, null);
    }

    /** The Q&A centre shows my question and its reply; a new question with a full grid of photos is posted. */
    @Test
    public void questionCentreAsksWithPhotos() throws Exception {
        storeLogin("13800000001", "123456");
        QuestionCenterActivity centre = open(QuestionCenterActivity.class, new Intent());
        RecyclerView rows = centre.<SuperRefreshLoad>findViewById(R.id.super_refresh_load).getRecyclerView();
        // The adapter is null until the first reply, so it is checked before its count.
        await("my questions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        QuestionDetailsActivity details = open(QuestionDetailsActivity.class, next());
        assertEquals("在病例详情中点击“补充资料”即可上传视频。", text(details, R.id.answer_tv));

        click(centre, R.id.right_img);
        // Started for result, so the same intent later carries the result back to the centre.
        Intent ask = shadowOf(centre).getNextStartedActivityForResult().intent;
        QuestionCenterAddActivity add = open(QuestionCenterAddActivity.class, ask);
        ((TextView) add.findViewById(R.id.question_et)).setText("如何上传病例视频？");
        GridView grid = add.findViewById(R.id.question_gv);
        File photo = new File(app.getCacheDir(), "photo.png");
        // The embedded image bytes are written to photo.png in the cache dir, the file every pick
        // returns.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        int picked = 0;
        click(add, R.id.select_img);
        // Each round answers the picker with the same file; while the last grid item is still the
        // "00" entry it is tapped to pick again, and the loop ends once the last item is a photo.
        while (true) {
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            picked++;
            int last = grid.getCount() - 1;
            if (!"00".equals(grid.getItemAtPosition(last))) break;
            grid.performItemClick(null, last, last);
        }
        // Nine picks fill the grid before the "00" entry leaves its last slot.
        assertEquals(9, picked);
        click(add, R.id.question_submit_btn);
        await("posted", add::isFinishing);
        // All nine images reach the stored record.
        assertEquals(9, serverRows("qa_records").get(0).getAsJsonArray("img").size());

        // The add screen's result lets the centre list the new question as a second row.
        shadowOf(centre).receiveResult(ask, shadowOf(add).getResultCode(), null);
        await("listed", () -> rows.getAdapter().getItemCount() == 2);
    }

    /** With no account yet, the bind screen leads to the application form: hospital, its departments, devices, region. */
    @Test
    public void accountApplicationPosted() throws Exception {
        // No login is stored: this flow runs without an account.
        open(BindActivity.class, new Intent()).findViewById(R.id.no_account_tv).performClick();
        RegisterInfoActivity form = open(RegisterInfoActivity.class, next());
        click(form, R.id.hospital_iv);
        Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(HospitalSearchActivity.class.getName(), search.getComponent().getClassName());
        // The hospital search answers with a name extra, which fills the hospital field.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("name", "省人民医院"));
        assertEquals("省人民医院", text(form, R.id.hospital_et));

        click(form, R.id.location_et);
        pickRegion("广东省", "深圳市", "南山区");
        // The three picked names are joined with no separator.
        assertEquals("广东省深圳市南山区", text(form, R.id.location_et));
        int[] fields = {R.id.name_et, R.id.department_et, R.id.set_et, R.id.business_et, R.id.email_et,
                R.id.professional_post_et, R.id.mobile_et, R.id.address_et, R.id.edt_card, R.id.edt_job};
        String[] values = {"陈静", "肝胆外科", "彩色多普勒超声诊断仪", "进口品牌丙", "chenjing@example.com", "住院医师", "13800000009", "南山大道1号",
                "440305199001011234", "科主任"};
        // fields and values pair by index, so both arrays must keep the same length and order.
        for (int i = 0; i < fields.length; i++) ((TextView) form.findViewById(fields[i])).setText(values[i]);
        click(form, R.id.bar_sex);
        // The sex choices show in a popup window whose content is a ListView; item 0 is picked.
        ListView sexes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        sexes.performItemClick(null, 0, 0);
        assertEquals("女", text(form, R.id.tv_sex));
        click(form, R.id.register_complete_btn);
        await("applied", () -> form.findViewById(R.id.success_ll).isShown());
        // fields joins the stored values in the order of the keys given, so the expected string
        // lists them in that order.
        assertEquals("陈静 省人民医院 肝胆外科 彩色多普勒超声诊断仪 进口品牌丙 3 32 321 0 440305199001011234 科主任", fields(serverRows("applies").get(0),
                "name", "hospital", "department", "device_number", "manufacturer", "province", "city", "region", "gender", "id_card", "job"));
    }

    /** The registration centre lists events; one is viewed and signed up for, and both screens count the sign-up. */
    @Test
    public void registrationSignUp() throws Exception {
        storeLogin("13800000001", "123456");
        RegistrationCenterActivity centre = open(RegistrationCenterActivity.class, new Intent());
        SuperRefreshLoad rows = centre.findViewById(R.id.superRefresh);
        await("events", () -> rows.getLoadMoreView().getState() == 4);
        // Same long-click check as the questionnaire list, here on the registration adapter.
        this.<RegistrationAdapter>adapter(rows).setOnItemLongClickListener((v, r) -> { });
        assertTrue(row(rows.getRecyclerView(), 0).performLongClick()); // taken by its listener, so no click follows
        row(rows.getRecyclerView(), 0).performClick();
        Intent view = shadowOf(centre).getNextStartedActivityForResult().intent;
        RegistrationDetailsActivity details = open(RegistrationDetailsActivity.class, view);
        // 35 people before this sign-up; 36 after it.
        assertEquals("35", text(details, R.id.registration_num_tv));

        click(details, R.id.registration_tv);
        Intent signUp = shadowOf(details).getNextStartedActivityForResult().intent;
        RegistrationApplyActivity apply = open(RegistrationApplyActivity.class, signUp);
        // The sign-up form arrives filled with the logged-in user's name.
        assertEquals("张明", text(apply, R.id.name_et));
        click(apply, R.id.location_et);
        pickRegion("广东省", "广州市", "天河区");
        ((TextView) apply.findViewById(R.id.address_et)).setText("中关村大街1号");
        click(apply, R.id.register_complete_btn);
        await("signed up", apply::isFinishing);
        // The stored sign-up carries the event id and the picked region's ids.
        assertEquals("1 3 31 311", fields(serverRows("registration_applies").get(0), "sign_center_id", "province", "city", "region"));

        // The apply screen's result lets the details screen count the sign-up and refuse a second
        // one.
        shadowOf(details).receiveResult(signUp, shadowOf(apply).getResultCode(), null);
        assertEquals("36", text(details, R.id.registration_num_tv));
        click(details, R.id.registration_tv);
        assertEquals("您已报名", ShadowToast.getTextOfLatestToast());
        details.onBackPressed();
        // The details screen's result reaches the centre, whose row must show the new count.
        shadowOf(centre).receiveResult(view, shadowOf(details).getResultCode(), null);
        assertEquals("已报名36人", ((TextView) row(rows.getRecyclerView(), 0).findViewById(R.id.item_registration_num_tv)).getText());
    }

    /** A course that is a video meeting joins that meeting, as an attendee under the user's name, from the course list. */
    @Test
    public void courseJoinsVideoMeeting() throws Exception {
        storeLogin("13800000001", "123456");
        CourseListActivity courses = open(CourseListActivity.class, new Intent().putExtra("flag", 0));
        BizVideoService service = BizVideoService.getInstance(app);
        // The meeting SDK's authentication must succeed before a row can join a meeting.
        await("sdk", service::isAutoSuccess);
        SuperRefreshLoad rows = courses.findViewById(R.id.superRefresh);
        await("courses", () -> rows.getLoadMoreView().getState() == 4);
        // Row 1 of the course list is the meeting course.
        row(rows.getRecyclerView(), 1).performClick();
        CustomMeetingActivity screen = open(CustomMeetingActivity.class, next());
        await("connected", screen::isMeetingConnected);
        assertEquals("80010001", service.getMeetingNumber());
        InMeetingService inMeeting = ZoomSDK.getInstance().getInMeetingService();
        // Joined as an attendee, not as host, so the host's stream button stays hidden.
        assertFalse(inMeeting.isMeetingHost());
        assertEquals("张明", inMeeting.getUserInfoById(inMeeting.getMyUserID()).getUserName());
        assertEquals(View.GONE, screen.findViewById(R.id.buttonStartLiveStream).getVisibility());
        service.leaveCurrentMeeting(false);
        // Leaving the meeting finishes the meeting screen at once.
        assertTrue(screen.isFinishing());

        // A closed list of live courses leaves no listener with the meeting service and redraws no more.
        Field kept = AudioServers.class.getDeclaredField("meetingServiceListeners");
        kept.setAccessible(true);
        List<?> listeners = (List<?>) kept.get(AudioServers.getInstance(app));
        int before = listeners.size();
        // Built directly, so closeScreens never sees it; the test ends it below.
        ActivityController<CourseListActivity> live = Robolectric.buildActivity(CourseListActivity.class, new Intent().putExtra("flag", 1)).setup();
        SuperRefreshLoad liveRows = live.get().findViewById(R.id.superRefresh);
        await("live courses", () -> liveRows.getLoadMoreView().getState() == 4);
        int[] redraws = {0};
        // Counts every onChanged call made after the screen ends.
        liveRows.getRecyclerView().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        live.pause().stop().destroy();
        // Three seconds of main-looper time let any late reply arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, redraws[0]);
        // Ending the screen must leave the listener count where it was.
        assertEquals(before, listeners.size());
    }

    /** The host of a streamed webinar pushes the stream, sees the audience and comments, and is reminded of the end. */
    @Test
    public void meetingHostTools() throws Exception {
        // end_time is seconds since the epoch set 20 seconds ahead, so the end reminder falls
        // within the test.
        serverRow("webinars", "80010001").addProperty("end_time", System.currentTimeMillis() / 1000 + 20);
        serverRow("webinars", "80010001").getAsJsonObject("push").addProperty("liveUrl", ""); // no watch link yet
        BizVideoService service = BizVideoService.getInstance(app);
        // The SDK is authenticated directly; no course list is opened in this test.
        service.authSdk("YOUR_APP_ID", "YOUR_APP_SECRET");
        await("sdk", service::isAutoSuccess);
        // These two switches make the meeting screen show the stream tools and the end-time
        // prompt.
        service.setIsShowStream(app, true);
        service.setDisplayPromptTime(app, true);
        service.startMeetingUrl(app, "https://meeting.example/start?confno=80010001&uname=李主任&uid=100003");
        // The push address must be added successfully before the meeting screen opens.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.addLiveStreamingURL("直播", "rtmp://live.example/live", "80010001"));
        CustomMeetingActivity screen = open(CustomMeetingActivity.class, next());
        View start = screen.findViewById(R.id.buttonStartLiveStream), audience = screen.findViewById(R.id.buttonAudience);
        // The host tools only show once the user is recognised as host.
        await("host tools", () -> start.isShown() && audience.isShown());
        start.performClick();
        assertTrue(screen.findViewById(R.id.panelLiveStream).isShown());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        audience.performClick();
        AudienceActivity visitors = open(AudienceActivity.class, next());
        ListView list = visitors.findViewById(R.id.listView);
        await("visitors", () -> list.getCount() == 2);
        // Row 1 is the user who started the meeting, found by the uname given in the start URL.
        assertEquals("李主任", ((BeanAudience.DataBean) list.getItemAtPosition(1)).getName());
        click(screen, R.id.buttonComment);
        ListView comments = open(meeting.confcloud.cn.bizaudiosdk.activity.CommentActivity.class, next()).findViewById(R.id.listView);
        await("comments", () -> comments.getCount() == 2);

        View root = screen.getWindow().getDecorView();
        ArrayList<View> reminder = new ArrayList<>();
        await("end reminder", () -> {
            // findViewsWithText appends to the list and never clears it, so the list only grows
            // across polls.
            root.findViewsWithText(reminder, "会议时间已到，会议将在300秒后结束", View.FIND_VIEWS_WITH_TEXT);
            return !reminder.isEmpty();
        });
        click(screen, R.id.tv_livestream);
        ListView channels = (ListView) open(LiveStreamActivity.class, next()).<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        // A channel row joins name, push address and meeting number with newlines.
        assertEquals("直播\nrtmp://live.example/live\n80010001", channels.getItemAtPosition(0));
        click(screen, R.id.tv_livestreamStop);
        assertEquals("推流停止", ShadowToast.getTextOfLatestToast());
        // Passing true leaves the meeting this test started as host.
        service.leaveCurrentMeeting(true);
    }

    private static String fields(JsonObject row, String... keys) {
        // Throws a NullPointerException when a key is missing from the row.
        return Arrays.stream(keys).map(k -> row.get(k).getAsString()).collect(Collectors.joining(" "));
    }

    private static JsonObject serverRow(String collection, String id) throws Exception {
        // findFirst().get() throws NoSuchElementException when no row has that id; ids are
        // compared as strings, so numeric ids still match.
        return serverRows(collection).stream().filter(o -> o.get("id").getAsString().equals(id)).findFirst().get();
    }
}
