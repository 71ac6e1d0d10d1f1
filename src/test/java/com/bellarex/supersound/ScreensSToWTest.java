/*
 * Robolectric tests that walk the app's screens from S to W, plus the IM inbox and chat, opening
 * each screen with the intent its predecessor really started and then checking views, toasts and
 * data read back through Requester. The helpers share the application's queue of started
 * activities. next removes the oldest entry, so a test must consume or clear earlier entries
 * before it reads the one it wants. rows lays out a SuperRefreshLoad list so its rows exist as
 * child views. fetch turns a callback request into a value. imLogin and receive use the IM SDK to
 * create conversations before a screen reads them.
 */
package com.bellarex.supersound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellarex.supersound.activity.*;
import com.bellarex.supersound.adapter.MyTrainingAdapter;
import com.bellarex.supersound.adapter.ToolArticleAdapter;
import com.bellarex.supersound.bean.*;
import com.bellarex.supersound.util.QiniuUploadUtil;
import com.bellarex.supersound.util.Requester;
import com.google.gson.JsonObject;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.imsdk.*;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import apiserver.ApiServer;

/** Screens S–W (by activity name), the IM rows and messages, each reached as the app reaches it. */
public class ScreensSToWTest extends AppTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are
     * inflated and its first requests have started when it returns.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Used for screens that need no extras: an explicit intent for the class alone.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    /**
     * getNextStartedActivity removes the intent it returns. When nothing was started, null is
     * compared with the expected class name, so the failure message names the screen that was
     * missing.
     */
    private Intent next(Class<?> expected) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** The list of a SuperRefreshLoad, laid out, once it holds count rows. */
    private static RecyclerView rows(Activity a, int id, int count) {
        // A RecyclerView creates child rows only during layout. Without the measure and layout
        // below, getChildAt would return null even with a filled adapter.
        RecyclerView list = ((SuperRefreshLoad) a.findViewById(id)).getRecyclerView();
        // When the view has a load-more footer, the wait adds one item for it. For example, count
        // 3 with a footer waits for at least 4 adapter items.
        int footer = ((SuperRefreshLoad) a.findViewById(id)).getLoadMoreView() == null ? 0 : 1;
        await("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count + footer);
        // The 4000-pixel height keeps every expected row on screen, so getChildAt(i) is the i-th
        // adapter item and is not a recycled view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, including views that lie outside the content frame.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null.
     * Buttons extend TextView, so dialog buttons are found by their labels.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a button of the latest dialog by its text. */
    private static void dialogClick(String text) {
        // ShadowDialog records the last dialog created. Without a dialog the assertion below fails
        // with a message instead of a NullPointerException.
        Dialog d = ShadowDialog.getLatestDialog();
        View b = d == null ? null : withText(d.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", b != null);
        b.performClick();
    }

    /** Chooses QQ in the share dialog; returns the text the QQ stand-in hands to the share sheet. */
    private String shareToQq() {
        // Clears the started queue so that the intent read next is the share sheet opened by this
        // tap and not a screen opened earlier.
        shadowOf(app).clearNextStartedActivities();
        dialogClick("QQ");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT, and the shared link is that
        // inner intent's EXTRA_TEXT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Only the latest toast is compared, so a toast that a later one replaces before the poll sees
     * it is missed.
     */
    private static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What the image picker hands back. */
    private static Intent pickedImage() throws Exception {
        // Writes fixed PNG bytes to a temp file and returns an intent whose data is that file's
        // URI, the shape of result the screens read from their image picker.
        File png = File.createTempFile("picked", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4cekOVsQwtCQAhVudgcA2GfgAAAAASUVORK5CYII="));
        return new Intent().setData(Uri.fromFile(png));
    }

    /**
     * The request gets a Reply as its callback. After the wait the test fails if no bean arrived,
     * with the recorded events as the message.
     */
    private static <T> T fetch(java.util.function.Consumer<Reply<T>> request) {
        Reply<T> r = new Reply<>();
        request.accept(r);
        await("reply", r::done);
        assertTrue(r.events.toString(), r.bean != null);
        return r.bean;
    }

    /** Hot keyword → first search result → the article, liked, collected and shared. */
    @Test
    public void searchArticleLikeCollectShare() {
        // Each test stores its own login first. The phone number selects which seeded user the
        // screens act as.
        storeLogin("13800000001", "123456");
        SearchActivity search = open(SearchActivity.class);
        ViewGroup keys = search.findViewById(R.id.search_hot_key);
        // Four hot keywords arrive from the server. Tapping the first one runs a search for it.
        await("hot keys", () -> keys.getChildCount() == 4);
        keys.getChildAt(0).performClick();
        // The loading view turns GONE when the result comes back, and only then are the rows
        // filled.
        await("results", () -> search.findViewById(R.id.loading_ll).getVisibility() == View.GONE);
        RecyclerView list = rows(search, R.id.super_refresh_load, 1);
        assertEquals("甲状腺结节超声TI-RADS分级要点", text(list.getChildAt(0), R.id.item_consultation_title));
        list.getChildAt(0).performClick();

        // Opens the article with exactly the intent the result row started, so the extras come
        // from the app.
        WebArticleActivity article = open(WebArticleActivity.class, next(WebArticleActivity.class));
        TextView content = article.findViewById(R.id.article_rich_text);
        await("article", () -> content.getText().toString().contains("依次观察成分"));
        assertEquals("作者编辑部", text(article, R.id.article_auther_tv));
        article.findViewById(R.id.article_zan_iv).performClick();
        awaitToast("点赞成功");
        article.findViewById(R.id.article_collect_ll).performClick();
        awaitToast("收藏成功");
        assertEquals("已收藏", text(article, R.id.article_collect_tv));
        // Reads the article back from the server to check that the like and collect taps were
        // stored: praise becomes 1 and collection status reads 0.
        ArticleBean stored = fetch(r -> Requester.articleDetails("1", r));
        assertEquals(1, stored.getIs_praise());
        assertEquals(0, stored.getCollection_status());
        article.findViewById(R.id.share_ll).performClick();
        // The shared link ends with the article type 0, its id and the percent-encoded nickname of
        // the sharing user.
        assertTrue(shareToQq().endsWith("type=0&id=1&nickname=%E5%BC%A0%E5%8C%BB%E7%94%9F"));
        // An id with no article behind it, so the screen holds no loaded article when collect is
        // tapped.
        WebArticleActivity unknown = open(WebArticleActivity.class, new Intent(app, WebArticleActivity.class).putExtra("id", "999"));
        unknown.findViewById(R.id.article_collect_ll).performClick(); // no article loaded: the tap does nothing
        EditText field = search.findViewById(R.id.search_et);
        String hot = field.getText().toString();
        field.setText("");
        // Typing the hot keyword again starts a new search. Clearing the field right afterwards
        // must hide the list even though that reply arrives later.
        field.setText(hot);
        field.setText(""); // cleared before the reply came
        await("late reply", () -> search.findViewById(R.id.loading_ll).getVisibility() == View.GONE);
        // After the late reply the results list stays GONE, because the field is empty by then.
        assertEquals(View.GONE, search.findViewById(R.id.super_refresh_load).getVisibility());
    }

    /** Literature list opens a PDF; a hot keyword fills the field for the CNKI and local searches. */
    @Test
    public void literatureListAndSearches() {
        storeLogin("13800000001", "123456");
        SearchLiteratureActivity lit = open(SearchLiteratureActivity.class);
        // Waits for three rows. Row 0 is the header that holds the hot keywords and the two search
        // buttons, so articles start at row 1.
        RecyclerView list = rows(lit, R.id.super_refresh_load, 3);
        assertEquals("腹部超声检查操作规范", text(list.getChildAt(1), R.id.item_article_title));
        // A positive width shows that the time label was laid out beside the title and not
        // squeezed to nothing.
        assertTrue(list.getChildAt(1).findViewById(R.id.item_article_time).getWidth() > 0);
        list.getChildAt(1).performClick();
        // peek leaves the intent queued, and next then removes it and checks its class.
        await("pdf", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The PDF screen gets a full URL built from IMAGE_HOST and the article's relative file
        // path.
        assertEquals(Constants.IMAGE_HOST + "file/abdomen_guide.pdf", next(PDFWebActivity.class).getStringExtra("file"));

        ViewGroup keys = list.getChildAt(0).findViewById(R.id.search_hot_key);
        await("hot keys", () -> keys.getChildCount() == 4);
        // The second hot keyword fills the search field. Both buttons below search with that
        // keyword.
        keys.getChildAt(1).performClick();
        list.getChildAt(0).findViewById(R.id.zhiwang_search_tv).performClick();
        Intent cnki = next(PDFWebActivity.class);
        // Flag 0 is what the online search passes to the PDF screen, together with the keyword.
        assertEquals(0, cnki.getIntExtra("flag", -1));
        assertEquals("乳腺", cnki.getStringExtra("key"));
        list.getChildAt(0).findViewById(R.id.local_search_tv).performClick();
        assertEquals("乳腺", next(ArticleSearchActivity.class).getStringExtra("key"));
    }

    /** Course search: an H5 course loads (and shares); a live course opens the player, whose Q&A tab lists a question. */
    @Test
    public void studySearchWebCourseAndLiveQuestions() {
        storeLogin("13800000001", "123456");
        StudySearchActivity search = open(StudySearchActivity.class);
        EditText et = search.findViewById(R.id.search_et);
        et.setText("超声造影");
        // Fires the keyboard's search action, the same way the app starts a course search.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(search, R.id.super_refresh_load, 1).getChildAt(0).performClick();
        Intent h5 = next(WebActivity.class);
        // The H5 course row passes the whole CourseBean as a serializable extra. Id 3 is the
        // seeded H5 course.
        assertEquals("3", ((CourseBean) h5.getSerializableExtra("courseBean")).getId());
        WebActivity web = open(WebActivity.class, h5);
        WebView view = web.findViewById(R.id.web_view);
        // The WebView shadow records the last URL passed to loadUrl, which is the course's page on
        // the local test server.
        await("page", () -> "http://127.0.0.1:8090/page/course3.html".equals(shadowOf(view).getLastLoadedUrl()));
        web.findViewById(R.id.iv_share).performClick();
        // Course shares carry type 3 and the course id in the link.
        assertTrue(shareToQq().contains("type=3&id=3&nickname=%E5%BC%A0%E5%8C%BB%E7%94%9F"));

        et.setText("心脏");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.<SuperRefreshLoad>findViewById(R.id.super_refresh_load).getRecyclerView();
        // rows runs inside the poll so that each retry lays the list out again. Until the second
        // reply replaces them, the rows still show the first search's course.
        await("live course", () -> text(rows(search, R.id.super_refresh_load, 1).getChildAt(0), R.id.item_class_title).equals("心脏超声入门直播课"));
        list.getChildAt(0).performClick();
        // Keeps the controller so the player can be taken through pause, stop and destroy at the
        // end.
        ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class, next(PlayActivity.class)).setup();
        PlayActivity play = player.get();
        // The question field exists only after the Q&A tab has been inflated. Until then
        // findViewById returns null.
        await("question tab", () -> play.findViewById(R.id.comment_et) != null);
        EditText comment = play.findViewById(R.id.comment_et);
        comment.setText("请问探头频率怎么选？");
        // The send action posts the question. It then appears as a row in the live message list.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView msgs = play.findViewById(R.id.im_msg_listview);
        await("question row", () -> msgs.getAdapter().getCount() > 0);
        // A ListView adapter builds the row directly through getView, so no layout pass is needed.
        View row = msgs.getAdapter().getView(0, null, msgs);
        assertEquals("请问探头频率怎么选？", text(row, R.id.item_online_content));
        assertEquals("张明", text(row, R.id.item_online_name));
        // Finishes the player's lifecycle inside this test, so that its destroy step runs before
        // the next test.
        player.pause().stop().destroy();
    }

    /** A meeting organiser's settings: new avatar uploaded and saved, invite link shared, logout. */
    @Test
    public void settingsAvatarInviteLogout() throws Exception {
        // User 4 is the meeting organiser, the only account whose settings show the share button
        // checked here.
        storeLogin("13800000004", "123456");
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("会务赵老师", text(settings, R.id.setting_nick));
        settings.findViewById(R.id.setting_avatar_ll).performClick();
        // The avatar tap starts the picker. Handing that same intent back with RESULT_OK and the
        // temp image makes the screen upload it and save it.
        shadowOf(settings).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, pickedImage());
        awaitToast("保存成功");
        UserBean me = fetch(Requester::getUserInfo);
        // The server stores the uploaded avatar as a path under upload/. The locally stored user
        // must hold the same value.
        assertTrue(me.getAvatar(), me.getAvatar().startsWith("upload/"));
        assertEquals(me.getAvatar(), UserConfig.getUserInfo().getUser().getAvatar());

        settings.findViewById(R.id.setting_nick_ll).performClick();
        EditNickActivity edit = open(EditNickActivity.class, next(EditNickActivity.class));
        ((EditText) edit.findViewById(R.id.nick_et)).setText("赵主任");
        edit.findViewById(R.id.save_nick_btn).performClick();
        // The nickname screen finishes once the save has succeeded.
        await("nickname", edit::isFinishing);
        UserBean renamed = fetch(Requester::getUserInfo);
        assertEquals("赵主任", renamed.getNickname());
        // A freshly opened settings screen shows the new nickname.
        assertEquals("赵主任", text(open(SettingActivity.class), R.id.setting_nick));

        View share = settings.findViewById(R.id.bar_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        await("share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String text = shareToQq();
        // The invite text begins with the inviter's name and ends with a register link that
        // carries the inviter's user id.
        assertTrue(text, text.startsWith("赵强邀请你注册下载博影问道") && text.endsWith("/share/register?inviter=100005"));

        settings.findViewById(R.id.logout_btn).performClick();
        Intent login = next(LoginActivity.class);
        // Logging out starts login as a new task with the old task cleared, so Back cannot return
        // to the logged-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Both the request token and the upload token are reset to empty strings.
        assertEquals("", UserConfig.getRequestToken());
        assertEquals("", QiniuUploadUtil.token);
    }

    /** An expert forwards a consultation to a team member; a doctor opens a team's page and consults it. */
    @Test
    public void teamForwardingAndTeamPage() {
        // User 2 is the expert. The IM login as 100003 makes the chat's messages come from that
        // identity.
        storeLogin("13800000002", "123456");
        imLogin("100003", "sig");
        // A C2C chat with the doctor 100002, opened with flag 0, which shows the forward button.
        ChatActivity chat = open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("identify", "100002")
                .putExtra("type", TIMConversationType.C2C).putExtra("name", "张医生").putExtra("flag", 0));
        chat.findViewById(R.id.forward_tv).performClick();
        Intent forward = next(TeamActivity.class);
        // The team screen gets the id of the doctor whose consultation is being forwarded.
        assertEquals("100002", forward.getStringExtra("userId"));
        TeamActivity team = open(TeamActivity.class, forward);
        ListView list = team.findViewById(R.id.list);
        // The expert's team has exactly one other member to forward to.
        await("team", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("王芳", text(list.getAdapter().getView(0, null, list), R.id.item_expert_name));
        // A null view and id are enough for the screen's item click handler, which reads only the
        // position.
        list.performItemClick(null, 0, 0);
        awaitToast("转发成功");
        assertTrue(team.isFinishing());
        // Switches to user 3, the team member, to check that a notice about the forward reached
        // them.
        storeLogin("13800000003", "123456");
        MessageListBean notices = fetch(r -> Requester.showNoticeList(0, r));
        assertEquals("张医生的咨询已转给您", notices.getData().get(0).getTitle());

        storeLogin("13800000001", "123456");
        // Takes the first entry that getExperts returns for these arguments. Its UserInfoBean is
        // what the team page expects as the user extra.
        UserInfoBean expert = ScreensSToWTest.<ExpertListBean>fetch(r -> Requester.getExperts(6, "", 0, 20, "", r)).getData().get(0);
        TeamDetailsActivity page = open(TeamDetailsActivity.class, new Intent(app, TeamDetailsActivity.class).putExtra("user", expert));
        assertEquals("浅表超声专家团队", text(page, R.id.team_name_tv));
        page.findViewById(R.id.consultation_ll).performClick();
        Intent consult = next(ChatActivity.class);
        // Consulting the team opens a chat with the team's IM id and its leader's name.
        assertEquals("100003", consult.getStringExtra("identify"));
        assertEquals("李华", consult.getStringExtra("name"));
    }

    /** Medical tools: anatomy chart, settings PDF, report template download, dispensing video resumed where it stopped. */
    @Test
    public void medicalTools() {
        storeLogin("13800000001", "123456");
        // Granting storage permissions in advance means the template download runs without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ToolAnatomyActivity anatomy = open(ToolAnatomyActivity.class);
        // The first anatomy row opens the chart screen and passes the ToolBean as a serializable
        // extra.
        rows(anatomy, R.id.amatomy_refresh_load, 2).getChildAt(0).performClick();
        await("chart", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("肝脏分段解剖图", ((ToolBean) next(AnatomyActivity.class).getSerializableExtra("toolBean")).getTitle());

        // Flag 1 makes ToolArticleActivity list PDF documents. Flag 3 below lists report
        // templates.
        ToolArticleActivity pdfs = open(ToolArticleActivity.class, new Intent(app, ToolArticleActivity.class).putExtra("flag", 1));
        View pdf = rows(pdfs, R.id.superRefresh, 1).getChildAt(0);
        ((ToolArticleAdapter) shadowOf(pdf).getOnLongClickListener()).setOnItemLongClickListener((v, bean) -> { });
        assertTrue(pdf.performLongClick()); // a long press taken by its listener is consumed: no click follows
        // With the long press consumed, a plain click still opens the PDF.
        pdf.performClick();
        await("pdf", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Constants.IMAGE_HOST + "file/device_settings.pdf", next(PDFWebActivity.class).getStringExtra("file"));

        // Robolectric starts no service on bindService: hand FileDownloader its service's binder, as Android would.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent()));
        // Constants holds the storage folder of the test that first read it; a device has one.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.SAVE_WORD_PATH).getParentFile().getParentFile().toPath());
        // Tapping a template asks for confirmation. Confirming downloads it and then opens it with
        // a Word viewer.
        ToolArticleActivity templates = open(ToolArticleActivity.class, new Intent(app, ToolArticleActivity.class).putExtra("flag", 3));
        rows(templates, R.id.superRefresh, 1).getChildAt(0).performClick();
        dialogClick("确定");
        await("word file", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent word = shadowOf(app).getNextStartedActivity();
        assertEquals("application/msword", word.getType());
        // The downloaded file is saved under SAVE_WORD_PATH with the template's title as its name
        // and must not be empty.
        assertTrue(new File(Constants.SAVE_WORD_PATH + "超声报告模板").length() > 0);

        ToolDispensingActivity videos = open(ToolDispensingActivity.class);
        rows(videos, R.id.super_view, 1).getChildAt(0).performClick();
        await("video", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = next(VideoActivity.class);
        VideoActivity video = open(VideoActivity.class, play);
        SeekBar seek = video.findViewById(R.id.seekbar);
        // Waits until at least three seconds of progress have passed, so there is a non-zero
        // position to resume from.
        await("playing", () -> seek.getProgress() >= 3);
        video.findViewById(R.id.iv_share).performClick();
        // Video shares carry type 6 and the video's id.
        assertTrue(shareToQq().contains("type=6&id=6&nickname=%E5%BC%A0%E5%8C%BB%E7%94%9F"));
        video.findViewById(R.id.video_back).performClick();
        await("back", video::isFinishing);
        // On back, the video screen returns its current position under last_play_time.
        int at = shadowOf(video).getResultIntent().getIntExtra("last_play_time", 0);
        ToolBean stored = ScreensSToWTest.<ToolListBean>fetch(r -> Requester.getMedicineTool(4, "", 0, 20, r)).getData().get(0);
        // The server has stored the same position for the video.
        assertEquals(at, stored.getLast_play_time());
        // Passes the result to the list screen, which updates its row. The next tap must hand the
        // stored position to the player.
        shadowOf(videos).receiveResult(play, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        rows(videos, R.id.super_view, 1).getChildAt(0).performClick();
        await("video again", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(at, next(VideoActivity.class).getIntExtra("last_play_time", -1));
    }

    /** Training: the own application's details, then a new enrolment through info and form, listed on return. */
    @Test
    public void trainingEnrolment() throws Exception {
        storeLogin("13800000001", "123456");
        TrainingListActivity list = open(TrainingListActivity.class);
        // The first row is the user's own earlier application. Its details screen shows the
        // labelled fields below.
        rows(list, R.id.super_view, 1).getChildAt(0).performClick();
        TrainnigDetailsActivity details = open(TrainnigDetailsActivity.class, next(TrainnigDetailsActivity.class));
        View d = details.getWindow().getDecorView();
        assertEquals("设备型号：彩色多普勒超声诊断仪", text(d, R.id.train_set_tv));
        assertEquals("是否进药：是", text(d, R.id.train_medicine_tv));

        // The top-right button begins a new enrolment: the info screen, then the form.
        list.findViewById(R.id.right_img).performClick();
        Intent infoIntent = next(TrainingActivity.class);
        TrainingActivity info = open(TrainingActivity.class, infoIntent);
        await("info", () -> text(info, R.id.training_tv).contains("上机培训"));
        info.findViewById(R.id.training_btn).performClick();
        Intent formIntent = next(TrainingSubmitActivity.class);
        TrainingSubmitActivity form = open(TrainingSubmitActivity.class, formIntent);
        EditText hospital = form.findViewById(R.id.train_hospital_et);
        // The hospital field's private adapter is read through reflection. It is null until the
        // drop-down lists have loaded.
        await("drop lists", () -> field(hospital, "adapter") != null);
        // Fills the field with the second suggestion, so the hospital name matches an entry the
        // server knows.
        hospital.setText((String) ((android.widget.ListAdapter) field(hospital, "adapter")).getItem(1));
        ((EditText) form.findViewById(R.id.train_set_et)).setText("国产品牌甲");
        ((EditText) form.findViewById(R.id.train_exam_et)).setText("15");
        form.findViewById(R.id.train_medicine_et).performClick();
        form.findViewById(R.id.training_btn).performClick();
        await("enrolled", form::isFinishing);
        // The form finishes with RESULT_OK once the server has accepted it.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The info screen finishes when the form reports success, and its own result code is then
        // passed on to the list.
        shadowOf(info).receiveResult(formIntent, Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
        shadowOf(list).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);
        // The list reloads on return and now shows two trainings.
        rows(list, R.id.super_view, 2);

        // Paging the trainings: a first page of some 45, fewer than the 100 asked for, is all there is.
        List<JsonObject> trainings = serverRows("trainings");
        String me = UserConfig.getUserInfo().getUser().getId();
        // Picks the user's own row from the server's trainings table. Copies of it are added next.
        JsonObject mine = trainings.stream().filter(o -> me.equals(o.get("user_id").getAsString())).findFirst().get();
        // Adds 43 copies (i from 2 to 44), which brings the user's trainings to about 45, fewer
        // than one page of 100.
        for (int i = 2; i < 45; i++) trainings.add(mine.deepCopy());
        // A new SuperRefreshLoad with a fresh adapter pages through the enlarged data from the
        // start.
        SuperRefreshLoad paged = new SuperRefreshLoad(list);
        paged.setAdapter(new MyTrainingAdapter(list, new ArrayList<>()));
        // Setting the refresh view's state starts the first load. The load-more view then has to
        // reach its final state, because the short page ends the list.
        paged.getRefreshView().setState(1);
        await("all trainings", () -> paged.getLoadMoreView().getState() == 4);
    }

    /** A paid case library: the transfer voucher is picked, uploaded and reported. */
    @Test
    public void uploadTransferVoucher() throws Exception {
        storeLogin("13800000001", "123456");
        // Case library 2 is the paid one, so its bean is passed to the voucher screen.
        BaseCaseBean paid = ScreensSToWTest.<BaseCaseListBean>fetch(r -> Requester.getIllnessBaseList("", 0, 20, r)).getData().stream()
                .filter(c -> c.getId().equals("2")).findFirst().get();
        UploadVoucherActivity voucher = open(UploadVoucherActivity.class, new Intent(app, UploadVoucherActivity.class).putExtra("caseBean", paid));
        assertEquals("妇产超声疑难病例精选", text(voucher, R.id.title));
        voucher.findViewById(R.id.voucher_submit).performClick();
        // Submitting with no image shows the toast at once, before any request, so no wait is
        // needed.
        assertEquals("请选择一张转账凭证", ShadowToast.getTextOfLatestToast());
        voucher.findViewById(R.id.voucher_select_iv).performClick();
        // Feeds the picker's started intent back with the temp image as the chosen voucher.
        shadowOf(voucher).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, pickedImage());
        voucher.findViewById(R.id.voucher_submit).performClick();
        awaitToast("上传凭证成功，请等待审核");
        // The screen closes itself after the upload and the report have succeeded.
        assertTrue(voucher.isFinishing());
    }

    /** Scanning a meeting's code checks the user in. */
    @Test
    public void scanChecksInToMeeting() {
        storeLogin("13800000001", "123456");
        // The scan result is passed in the scan_text extra, so no camera is involved. The screen
        // checks in and then finishes.
        ScanActivity scan = open(ScanActivity.class, new Intent(app, ScanActivity.class).putExtra("scan_text", "MEET-0001"));
        await("scanned", scan::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // After the check-in, the meeting details show conferee status 0 for this user.
        assertEquals(0, ScreensSToWTest.<MeetingBean>fetch(r -> Requester.getMeetingDetails("1", "", r)).getConferee_status());
    }

    /** Guest registration from the login screen: SMS code, form, IM login, main screen. */
    @Test
    public void guestRegistration() {
        open(LoginActivity.class).findViewById(R.id.login_register_tv).performClick();
        SimpleRegisterActivity reg = open(SimpleRegisterActivity.class, next(SimpleRegisterActivity.class));
        ((EditText) reg.findViewById(R.id.edt_phone)).setText("13900000009");
        // Requesting the code makes the local server issue one. ApiServer.smsCode reads it back
        // for the form.
        reg.findViewById(R.id.btn_auth).performClick();
        await("sms code", () -> ApiServer.smsCode("13900000009") != null);
        // While the countdown runs, the button's label starts with the resend text.
        await("count down", () -> text(reg, R.id.btn_auth).startsWith("重发"));
        ((EditText) reg.findViewById(R.id.edt_id)).setText("110101199001011234");
        ((EditText) reg.findViewById(R.id.edt_auth)).setText(ApiServer.smsCode("13900000009"));
        ((EditText) reg.findViewById(R.id.edt_password)).setText("654321");
        // Accepting the protocol is what enables the register button.
        reg.findViewById(R.id.bar_protocol).performClick();
        assertTrue(reg.findViewById(R.id.btn_login).isEnabled());
        reg.findViewById(R.id.btn_login).performClick();
        await("main", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next(MainActivity.class).getFlags());
        // The guest nickname takes the phone's last four digits: 13900000009 gives 0009.
        assertEquals("游客0009", UserConfig.getUserInfo().getUser().getNickname());
        // Registration also logs in to IM with the new user's id.
        assertEquals(TIMManager.getInstance().getLoginUser(), UserConfig.getUserInfo().getUser().getId());
        // Logs in again with the phone and password just registered.
        storeLogin("13900000009", "654321");
    }

    /** An expert's messages in the doctor's consult list, then in the chat: PDF and video bubbles open; a reply is sent. */
    @Test
    public void consultInboxAndCustomMessages() {
        UserInfoBean me = storeLogin("13800000001", "123456");
        // Logs in to IM as the expert 100003 so that receive sends from that identity to the
        // doctor.
        imLogin("100003", "sig");
        receive("请看一下这个病例");
        // JSON bodies become custom messages. Type 1 carries a video URL and type 0 a PDF URL.
        receive("{\"type\":1,\"message\":\"动态扫查\",\"url\":\"video/case.mp4\"}");
        receive("{\"type\":0,\"message\":\"检查报告\",\"url\":\"file/report.pdf\"}");
        receive("{\"type\":11,\"user_case_id\":\"1\",\"answers\":[{\"question\":\"超声所见\",\"answer\":\"低回声结节\"}]}");
        // Switches IM back to the doctor, who now has four unread messages from the expert.
        imLogin(me.getUser().getId(), me.getImsign());

        MyTaskActivity inbox = open(MyTaskActivity.class, new Intent(app, MyTaskActivity.class).putExtra("flag", 0));
        ListView list = inbox.findViewById(R.id.list);
        // The inbox has two rows. The expert's name is filled in after a lookup, so the wait
        // repeats until row 1 shows it.
        await("peer name", () -> list.getAdapter().getCount() == 2 && text(list.getAdapter().getView(1, null, list), R.id.name).equals("李主任"));
        View row = list.getAdapter().getView(1, null, list);
        // The last message is the custom one with the answers list, and the row shows it with a
        // fixed label instead of its JSON.
        assertEquals("[会诊消息]", text(row, R.id.last_message));
        // The unread badge counts all four received messages.
        assertEquals("4", text(row, R.id.unread_num));
        list.performItemClick(row, 1, 1);

        ChatActivity chat = open(ChatActivity.class, next(ChatActivity.class));
        ListView msgs = chat.findViewById(R.id.chat_list);
        // The messages are in the order sent: text, video, PDF, then the custom message.
        assertEquals(4, msgs.getAdapter().getCount());
        msgs.getAdapter().getView(2, null, msgs).findViewById(R.id.leftMessage).performClick();
        // Tapping the PDF bubble builds the full URL from IMAGE_HOST and the relative url in the
        // JSON.
        assertEquals(Constants.IMAGE_HOST + "file/report.pdf", next(PDFWebActivity.class).getStringExtra("file"));
        msgs.getAdapter().getView(1, null, msgs).findViewById(R.id.leftMessage).performClick();
        // The video bubble passes its url unchanged as play_url.
        assertEquals("video/case.mp4", next(VideoActivity.class).getStringExtra("play_url"));
        ((EditText) chat.findViewById(R.id.input_et)).setText("收到，稍后回复");
        chat.findViewById(R.id.send_btn).performClick();
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "100003").getLastMsg();
        assertEquals("收到，稍后回复", ((TIMTextElem) sent.getElement(0)).getText());
        // The offline push description of the sent message is read through reflection and must
        // equal its text.
        assertEquals("收到，稍后回复", field(field(sent, "offlinePushSettings"), "descr"));
        // The reply is added to the open chat's list as the fifth message.
        assertEquals(5, msgs.getAdapter().getCount());
        // Opening the chat marked the conversation as read.
        assertEquals(0, new TIMConversationExt(sent.getConversation()).getUnreadMessageNum());
    }

    /**
     * onError throws AssertionError with the SDK's description. onSuccess does nothing.
     */
    private static void imLogin(String id, String sig) {
        LoginBusiness.loginIm(id, sig, new TIMCallBack() {
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            public void onSuccess() {
            }
        });
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so the field
     * must be declared on the object's exact class. Reflection failures become AssertionErrors.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A message from the logged-in IM user 100003 (the expert) to the doctor 100002: text, or JSON for a custom one. */
    private static void receive(String content) {
        TIMElem elem;
        // A body that starts with "{" is sent as a custom element with the JSON as its
        // description. Anything else is sent as a text element.
        if (content.startsWith("{")) {
            elem = new TIMCustomElem();
            ((TIMCustomElem) elem).setDesc(content);
        } else {
            elem = new TIMTextElem();
            ((TIMTextElem) elem).setText(content);
        }
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // Sends to the C2C conversation with 100002 as the user currently logged in to IM. The
        // send result is ignored.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "100002").sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(TIMMessage m) {
            }
        });
    }
}
