/*
 * Walks the app's screens: the home feed, articles, classic cases, courses, expert consultation,
 * meetings, the case library, account settings and third-party login. Each screen is built from
 * the intent the previous one started, as Robolectric records it, and is checked by the texts it
 * shows. The helpers find only views that are shown, wait on the main looper until texts or views
 * appear, and click either a clickable ancestor or a list item. Some tests change ApiServer's rows
 * through serverRows before a screen loads them, and the meeting SDK's statics are reset around
 * every test.
 */
package com.bellarex.supersound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.supersound.activity.*;
import com.bellarex.supersound.adapter.ClassImgAdapter;
import com.bellarex.supersound.bean.AreaListBean;
import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.bean.CaseBean;
import com.bellarex.supersound.bean.ConsultationInfoBean;
import com.bellarex.supersound.fragment.ServiceFragment;
import com.bellarex.supersound.util.CurLiveInfo;
import com.bellarex.supersound.util.Requester;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.google.gson.JsonObject;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.tencent.imsdk.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import apiserver.ApiServer;
import cn.bingoogolapple.bgabanner.BGABanner;
import meeting.confcloud.cn.bizaudiosdk.AudioServers;
import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;

/** Screens A–E (by activity name), each reached the way the app reaches it (on a tall screen, so lists show all rows). */
@Config(qualifiers = "w360dp-h1400dp")
public class ScreensAToETest extends AppTest {

    /** The meeting SDK keeps the first Context it is given; each test has a new Application. */
    @Before
    @After
    public void forgetMeetingSdk() throws Exception {
        // Both statics are private, so they are set to null by reflection; this drops the instance
        // together with the Context it keeps.
        for (Field f : new Field[]{BizVideoService.class.getDeclaredField("audioServers"), AudioServers.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The first view on screen under v that matches (hidden tabs hold views with the same ids). */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Predicate<View> p) {
        // Pre-order search: a match returns before its children are looked at. A hidden view's
        // children are still visited, but isShown is false for them too, so nothing under a hidden
        // view can match.
        if (v.isShown() && p.test(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = find(((ViewGroup) v).getChildAt(i), p);
            if (t != null) return (T) t;
        }
        return null;
    }

    /** The shown text (not an input) that equals s, or null. */
    static TextView text(Activity a, String s) {
        // EditText is a TextView, so it is excluded on purpose; otherwise typed input equal to s
        // would count as shown text.
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && !(v instanceof EditText)
                && s.equals(((TextView) v).getText().toString()));
    }

    static void awaitText(Activity a, String s) {
        // Polls until the text is on screen, or fails after AppTest's 20 s limit.
        await(s, () -> text(a, s) != null);
    }

    /** The clickable view (a row) holding the text. */
    static View row(Activity a, String s) {
        awaitText(a, s);
        // The loop below climbs to the first clickable ancestor, or stops at a direct child of an
        // AdapterView, because list rows take clicks through their list rather than through their
        // own listener.
        View v = text(a, s);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    static void click(Activity a, String s) {
        View v = row(a, s);
        // A list row is not clickable, so the list's item click fires with the row's position, as
        // a tap would; the id passed is 0.
        if (v.isClickable()) v.performClick();
        else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
    }

    static <T extends View> T shown(Activity a, int id) {
        // Waits first, then searches again for the return value, because the view found inside the
        // lambda cannot be handed out of it.
        await("view " + a.getResources().getResourceEntryName(id), () -> find(a.getWindow().getDecorView(), v -> v.getId() == id) != null);
        return find(a.getWindow().getDecorView(), v -> v.getId() == id);
    }

    static void click(Activity a, int id) {
        shown(a, id).performClick();
    }

    /**
     * setText fires the field's text watchers, as typing would, but sends no key events.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) shown(a, id)).setText(s);
    }

    /** The next screen started, which must be of class c. */
    Intent next(Class<? extends Activity> c) {
        // A one-element array lets the lambda keep the intent it polled. Each poll takes the
        // intent off Robolectric's queue, so the intent found is the one that gets checked.
        Intent[] i = new Intent[1];
        await(c.getSimpleName(), () -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Fails when the next started screen is of another class, even if c was started after it.
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    <T extends Activity> T open(Class<T> c, Intent i) {
        // setup runs the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    MainActivity main(String mobile) {
        // The session is stored before MainActivity is built, so its tabs load as this user.
        storeLogin(mobile, "123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static File png() throws IOException {
        File png = File.createTempFile("pick", ".png");
        // Writes the embedded PNG bytes into a new temp file, for pickers that must return an
        // image file.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4cekOVsQwtCQAhVudgcA2GfgAAAAASUVORK5CYII="));
        return png;
    }

    /** Answers the picker that host started with one file, as the system chooser would. */
    void pick(Activity host, File file) {
        // Two hops: host starts PictureSelectorActivity for a result, and the selector starts the
        // system chooser. The file is returned to the selector first.
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity selector = open(PictureSelectorActivity.class, picker);
        Intent chooser = shadowOf(selector).getNextStartedActivityForResult().intent;
        shadowOf(selector).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The selector's result code and intent go back to host; the loop that follows then drains
        // every screen still queued, so the next call to next sees only screens started later.
        shadowOf(host).receiveResult(picker, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    String article(Intent i) {
        // Screens pass the article as a Serializable extra under "article".
        return ((ArticleBean) i.getSerializableExtra("article")).getId();
    }

    /** Home: hot articles, refreshed when pulled; banner; latest news by category. */
    @Test
    public void homeFeedAndNews() throws Exception {
        MainActivity main = main("13800000001");
        // The first hot article opens the web article screen with id 1.
        click(main, "甲状腺结节超声TI-RADS分级要点");
        assertEquals("1", article(next(WebArticleActivity.class)));
        // A deep copy of the first row keeps every field the list needs; only id, title and watch
        // count change, and add(0, …) puts the new row first.
        JsonObject added = serverRows("articles").get(0).deepCopy();
        added.addProperty("id", "99");
        added.addProperty("title", "颈动脉斑块超声评估");
        added.addProperty("watch", 999);
        serverRows("articles").add(0, added);
        SuperRefreshLoad feed = shown(main, R.id.home_refresh_load);
        // State 1 starts a refresh, as pulling would, so the new row appears only if the feed is
        // loaded from the server again.
        feed.getRefreshView().setState(1);
        awaitText(main, "颈动脉斑块超声评估");
        BGABanner banner = shown(main, R.id.banner_guide_content);
        // Banner pages arrive asynchronously; two pages are expected.
        await("banners", () -> banner.getItemCount() == 2);
        banner.setCurrentItem(0); // the banner opens its current item
        banner.getItemView(0).performClick();
        assertEquals("1", article(next(WebArticleActivity.class)));

        click(main, R.id.consultation_ll);
        ConsultationActivity news = open(ConsultationActivity.class, next(ConsultationActivity.class));
        assertNotNull(text(news, "最新资讯"));
        awaitText(news, "乳腺超声BI-RADS分类解读");
        // The category list is opened, and picking its second entry filters the news; the wait
        // lasts until an article outside that category has left the list.
        click(news, "全部资讯");
        click(news, "技术前沿");
        await("category 2 only", () -> text(news, "乳腺超声BI-RADS分类解读") == null);
        click(news, "超声造影在肝脏占位诊断中的应用");
        assertEquals("2", article(next(WebArticleActivity.class)));
    }

    /** SO权威: type-1 articles open as PDF after a read mark; the title search lists matches only. */
    @Test
    public void authorityArticlesAndSearch() {
        MainActivity main = main("13800000001");
        click(main, R.id.article_ll);
        ArticleActivity list = open(ArticleActivity.class, next(ArticleActivity.class));
        awaitText(list, "心脏超声标准切面图解");
        // This list holds type-1 articles only, so the home feed's first article is missing from
        // it.
        assertNull(text(list, "甲状腺结节超声TI-RADS分级要点"));
        click(list, "腹部超声检查操作规范");
        Intent pdf = next(PDFWebActivity.class);
        // The PDF's path from the row is prefixed with Constants.IMAGE_HOST, and the article id
        // goes along with it.
        assertEquals(Constants.IMAGE_HOST + "file/abdomen_guide.pdf", pdf.getStringExtra("file"));
        assertEquals("4", pdf.getStringExtra("id"));

        type(list, R.id.search_et, "心脏");
        click(list, R.id.tv_search);
        ArticleSearchActivity found = open(ArticleSearchActivity.class, next(ArticleSearchActivity.class));
        // The search screen lists only titles that match the keyword; the other article of the
        // list is missing.
        click(found, "心脏超声标准切面图解");
        assertNull(text(found, "腹部超声检查操作规范"));
        assertEquals("5", next(PDFWebActivity.class).getStringExtra("id"));

        com.bellarex.supersound.adapter.ArticleAdapter rows = new com.bellarex.supersound.adapter.ArticleAdapter(list, 1, 1);
        assertEquals(1, rows.getItemViewType(0)); // no header view: the first row is an article
        rows.setOnItemLongClickListener((v, bean) -> { });
        // With a long-click listener set, onLongClick reports the event as handled.
        assertTrue(rows.onLongClick(new View(list)));
    }

    /** 经典案例: category strip, case detail (collect, praise shown back in the list, comment); my collections. */
    @Test
    public void classicalCasesAndCollections() {
        MainActivity main = main("13800000001");
        // The classroom tab holds the entry to classic cases.
        click(main, R.id.tab_class_ll);
        click(main, R.id.classical_case_ll);
        ClassicalCaseActivity cases = open(ClassicalCaseActivity.class, next(ClassicalCaseActivity.class));
        awaitText(cases, "甲状腺乳头状癌一例");
        // Picking a category in the strip drops cases of other categories from the list.
        click(cases, "腹部");
        await("abdomen only", () -> text(cases, "甲状腺乳头状癌一例") == null);
        click(cases, "肝血管瘤超声造影表现");
        Intent detail = next(CaseActivity.class);
        CaseActivity caseScreen = open(CaseActivity.class, detail);
        assertNotNull(text(caseScreen, "男，52岁，常规超声发现肝右叶高回声团。"));
        // Collect and praise each make a server round trip; the label changes, and the praise
        // count then shows 4.
        click(caseScreen, "收藏");
        awaitText(caseScreen, "已收藏");
        click(caseScreen, R.id.case_zan_ll);
        awaitText(caseScreen, "4");
        // The list receives the detail screen's result code by hand, as coming back would, and
        // then shows the new count with the vote suffix.
        shadowOf(cases).receiveResult(detail, shadowOf(caseScreen).getResultCode(), null);
        awaitText(cases, "4票");

        // case_vote_ll opens the comment form; posting closes the form and shows a success toast.
        click(caseScreen, R.id.case_vote_ll);
        CommentActivity comment = open(CommentActivity.class, next(CommentActivity.class));
        type(comment, R.id.comment_et, "造影表现很典型");
        click(comment, R.id.right_text_tv);
        await("comment posted", comment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // An article is collected through Requester directly, so the collections screen holds both
        // an article and a case.
        Reply<DefaultBooleanBean> collect = new Reply<>();
        Requester.articleCollect("3", collect);
        await("article collected", collect::done);
        click(main, R.id.tab_mine_ll);
        click(main, R.id.my_collect_ll);
        MyCollectActivity mine = open(MyCollectActivity.class, next(MyCollectActivity.class));
        click(mine, "乳腺超声BI-RADS分类解读");
        assertEquals("3", article(next(WebArticleActivity.class)));
        // The case tab of the collections lists the collected case, which opens with id 2.
        click(mine, "经典案例");
        click(mine, "肝血管瘤超声造影表现");
        assertEquals("2", ((CaseBean) next(CaseActivity.class).getSerializableExtra("caseBean")).getId());
    }

    /** 课堂: study banner to a case; cloud classes by kind (video meeting or player); the VOD player's tabs. */
    @Test
    public void coursesAndVodPlayer() throws Exception {
        MainActivity main = main("13800000001");
        click(main, R.id.tab_class_ll);
        awaitText(main, "心脏超声入门直播课");
        // A width above 0 shows that the row was laid out and not only inflated.
        assertTrue(text(main, "心脏超声入门直播课").getWidth() > 0);
        BGABanner banner = shown(main, R.id.banner_guide_content);
        await("study banners", () -> banner.getItemCount() == 2);
        banner.setCurrentItem(1); // the banner opens its current item
        banner.getItemView(1).performClick();
        assertEquals("甲状腺乳头状癌一例", ((CaseBean) next(CaseActivity.class).getSerializableExtra("caseBean")).getTitle());

        click(main, R.id.net_class_ll);
        NetCloudClassActivity cloud = open(NetCloudClassActivity.class, next(NetCloudClassActivity.class));
        click(cloud, R.id.public_class_ll);
        CourseListActivity open = open(CourseListActivity.class, next(CourseListActivity.class));
        // The same SDK instance is used by the course list; joining has to wait for auth to
        // finish.
        BizVideoService meetings = BizVideoService.getInstance(app);
        await("meeting sdk", meetings::isAutoSuccess);
        click(open, "线上病例讨论会");
        next(CustomMeetingActivity.class);
        // A meeting-type class joins meeting 80010001; the test leaves it before opening the next
        // class, a player-type one.
        assertEquals("80010001", meetings.getMeetingNumber());
        meetings.leaveCurrentMeeting(false);
        click(open, "甲状腺超声规范化扫查");
        PlayActivity play = open(PlayActivity.class, next(PlayActivity.class));

        // The player screen loads the course's detail: its viewer count and an episode count of 2.
        awaitText(play, "观看人数：36");
        assertNotNull(text(play, "共2集"));
        // A row of the details tab's pictures reused for another picture shows the last one asked.
        ListView images = shown(play, R.id.class_details_lv);
        // The list has header views, so the picture adapter is unwrapped from
        // HeaderViewListAdapter.
        ClassImgAdapter pictures = (ClassImgAdapter) ((HeaderViewListAdapter) images.getAdapter()).getWrappedAdapter();
        pictures.onDateChange(Arrays.asList("img/course1_a.png", "img/course2_a.png"));
        // Passing null inflates a new ImageView; that view is then reused for picture 1 and again
        // for picture 0, so two loads compete for it.
        ImageView reused = (ImageView) pictures.getView(0, null, images);
        await("picture", () -> reused.getDrawable() instanceof BitmapDrawable);
        pictures.getView(1, reused, images);
        pictures.getView(0, reused, images);
        // Glide loads of both URLs are run to completion, so both requests on the view have
        // finished before the check.
        FutureTarget<Drawable> first = Glide.with(app).load(Constants.IMAGE_HOST + "img/course1_a.png").submit();
        FutureTarget<Drawable> second = Glide.with(app).load(Constants.IMAGE_HOST + "img/course2_a.png").submit();
        await("pictures", () -> first.isDone() && second.isDone() && reused.getDrawable() instanceof BitmapDrawable);
        // The same Bitmap as Glide's load of picture 0 shows that the later request for the view
        // won over the earlier one.
        assertSame(((BitmapDrawable) first.get()).getBitmap(), ((BitmapDrawable) reused.getDrawable()).getBitmap());
        // Picking the second episode sets the play URL and reloads the detail web view with that
        // episode's text.
        click(play, "标准切面与测量");
        assertEquals(Constants.IMAGE_HOST + "video/course1_2.mp4", CurLiveInfo.playUrl);
        assertTrue(shadowOf((WebView) shown(play, R.id.guest_web)).getLastLoadDataWithBaseURL().data.contains("标准扫查顺序"));

        // row finds this comment's clickable row, so its own like button is pressed and not the
        // like button of another row.
        View liked = row(play, "建议补充结节测量的注意事项。");
        liked.findViewById(R.id.item_online_zan_ll).performClick();
        await("liked", () -> "2".equals(((TextView) liked.findViewById(R.id.item_online_zan_tv)).getText().toString()));
        // A new comment is posted from the input and appears in the list.
        type(play, R.id.comment_et, "第二节的测量方法很实用");
        click(play, R.id.comment_tv);
        awaitText(play, "第二节的测量方法很实用");
    }

    /** A live course: its chat room (a text and a gift, through the IM group) beside the detail tabs. */
    @Test
    public void liveCourseChatAndGift() {
        // IM login is needed because the live course's chat runs through an IM group.
        imLogin("13800000001");
        NetCloudClassActivity cloud = Robolectric.buildActivity(NetCloudClassActivity.class).setup().get();
        click(cloud, R.id.standard_class_ll);
        CourseListActivity list = open(CourseListActivity.class, next(CourseListActivity.class));
        click(list, "心脏超声入门直播课");
        PlayActivity play = open(PlayActivity.class, next(PlayActivity.class));
        awaitText(play, "在线提问");
        assertTrue(shadowOf((WebView) shown(play, R.id.guest_web)).getLastLoadDataWithBaseURL().data.contains("心脏超声"));

        EditText input = shown(play, R.id.comment_et);
        input.setText("请问胸骨旁长轴切面怎么调整？");
        // IME_ACTION_SEND sends like the keyboard's send key; after sending, the input is cleared.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitText(play, "请问胸骨旁长轴切面怎么调整？");
        assertEquals("", input.getText().toString());

        click(play, R.id.gift_iv);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The gift grid is the first child of gift_ll; item 1 is chosen before sending, and the
        // room then shows a gift line with a count of 1.
        GridView grid = (GridView) ((ViewGroup) gifts.findViewById(R.id.gift_ll)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        gifts.findViewById(R.id.dialog_gift_send).performClick();
        awaitText(play, "张明 送出  x1");
    }

    /** 专家支持: protocol gate, experts by specialty and keyword, profile, a case filed with image and video, a room's chat. */
    @Test
    public void doctorFindsExpertAndFilesCase() throws IOException {
        imLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitText(main, "甲状腺结节超声TI-RADS分级要点");
        click(main, R.id.tab_service_ll);
        // The service tab first asks for the protocol. Agreeing finishes that screen, and its
        // result has to be given to main by hand.
        Intent ask = next(ExpertProtocolActivity.class);
        ExpertProtocolActivity protocol = open(ExpertProtocolActivity.class, ask);
        assertTrue(((TextView) shown(protocol, R.id.protocol_tv)).getText().toString().startsWith("专家支持服务协议"));
        click(protocol, R.id.expert_protocol_agree_tv);
        await("agreed", protocol::isFinishing);
        shadowOf(main).receiveResult(ask, shadowOf(protocol).getResultCode(), null);

        awaitText(main, "李华 - 浅表超声专家团队");
        // A specialty filter replaces the list; "全部" puts all experts back before the keyword
        // search.
        click(main, "腹部");
        await("abdomen experts", () -> text(main, "李华 - 浅表超声专家团队") == null);
        awaitText(main, "王芳 - 浅表超声专家团队");
        click(main, "全部");
        // The keyword narrows the list, and clicking an expert that was already consulted shows a
        // waiting toast instead of a new form.
        type(main, R.id.edt_search, "省人民");
        await("keyword", () -> text(main, "王芳 - 浅表超声专家团队") == null);
        click(main, "李华 - 浅表超声专家团队");
        await("waiting toast", () -> "您已填写过病例，请耐心等待专家确认".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the keyword brings the other expert's row back.
        type(main, R.id.edt_search, "");

        // user_info_tv on the row opens the expert's profile, not the row's consult action.
        row(main, "王芳 - 浅表超声专家团队").findViewById(R.id.user_info_tv).performClick();
        ExpertDetailsActivity expert = open(ExpertDetailsActivity.class, next(ExpertDetailsActivity.class));
        assertNotNull(text(expert, "接诊中"));
        assertNotNull(text(expert, "腹部及妇产超声"));
        click(expert, R.id.consultation_fl);
        Intent fill = next(ConsultationInfoActivity.class);
        // The profile passes the expert's id, 100004, to the form.
        assertEquals("100004", fill.getStringExtra("expert_id"));

        ConsultationInfoActivity form = open(ConsultationInfoActivity.class, fill);
        RecyclerView questions = shown(form, R.id.inputRv);
        // Five questions are expected; the first two take short answers in itemContentEt, the
        // other three in otherDescEt, matching the i < 2 choice below.
        await("questions", () -> questions.getChildCount() == 5);
        String[] answers = {"李某", "52", "右上腹隐痛一月", "肝右叶稍低回声团约2cm", "是否需要超声造影"};
        // Answer 1, "52", is the one read back from the server below.
        for (int i = 0; i < 5; i++) {
            ((EditText) questions.getChildAt(i).findViewById(i < 2 ? R.id.itemContentEt : R.id.otherDescEt)).setText(answers[i]);
        }
        RecyclerView images = shown(form, R.id.img_rv);
        // Tile 0 is the add tile; after one pick the adapter holds the image plus the add tile, 2
        // items.
        images.getChildAt(0).performClick();
        pick(form, png());
        await("picked", () -> images.getAdapter().getItemCount() == 2);
        RecyclerView videos = shown(form, R.id.vod_rv);
        videos.getChildAt(0).performClick();
        File clip = File.createTempFile("clip", ".mp4");
        // A file of 4096 zero bytes with an .mp4 name goes through the same pick path as the
        // image.
        Files.write(clip.toPath(), new byte[4096]);
        pick(form, clip);
        await("video compressed and uploaded", () -> !form.getVideoUrl().isEmpty());
        // Deleting the uploaded video clears getVideoUrl to empty, and the add tile comes back as
        // the only child.
        videos.getChildAt(0).findViewById(R.id.delect).performClick(); // the deleted video is not sent
        await("video add tile", () -> videos.getChildCount() == 1 && videos.getChildAt(0).findViewById(R.id.delect) == null);
        assertEquals("", form.getVideoUrl());
        videos.getChildAt(0).performClick();
        pick(form, clip);
        await("video compressed and uploaded", () -> !form.getVideoUrl().isEmpty());
        // Submitting opens the chat with the chosen expert, id 100004.
        click(form, R.id.submitBtn);
        assertEquals("100004", next(ChatActivity.class).getStringExtra("identify"));
        Reply<AreaListBean> filed = new Reply<>();
        // The first case the server lists is read in detail; it must carry the form's expert, the
        // second answer, an uploaded image path and the video URL that was kept.
        Requester.getUserCaseList(0, 20, filed);
        await("filed cases", filed::done);
        Reply<ConsultationInfoBean> sent = new Reply<>();
        Requester.getCaseDetails(filed.bean.getData().get(0).getUser_case_id(), sent);
        await("filed case", sent::done);
        assertEquals("100004", sent.bean.getExpert_id());
        assertEquals("52", sent.bean.getAnswers().get(1).getAnswer());
        assertTrue(sent.bean.getImages().startsWith("upload/"));
        assertEquals(form.getVideoUrl(), sent.bean.getVideo());

        // The consultation-room tab lists group rooms; this one opens as a Group chat with
        // identify room_1.
        click(main, R.id.tab_consultation_room_ll);
        click(main, "浅表超声会诊室");
        Intent room = next(ChatActivity.class);
        assertEquals("room_1", room.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group, room.getSerializableExtra("type"));

        ApiServer.stop(); // the questions cannot load: submit has nothing to send
        ConsultationInfoActivity offline = open(ConsultationInfoActivity.class, fill);
        // The loading dialog closes once the question request has failed.
        await("questions failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(offline, R.id.submitBtn);
        // No screen starts, because no questions were loaded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Opens the Service tab of one who agreed to the protocol before. */
    MainActivity service(String mobile) {
        storeLogin(mobile, "123456");
        Reply<DefaultStringBean> agreed = new Reply<>();
        // The protocol request with 1 is made first, so the tab is opened after the server has
        // recorded the agreement.
        Requester.getExpertProtocol(1, agreed);
        await("protocol", agreed::done);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitText(main, "甲状腺结节超声TI-RADS分级要点");
        click(main, R.id.tab_service_ll);
        return main;
    }

    /** 会诊专区: the expert opens a filed case (answers, image), agrees and chats; the doctor's next consult opens the chat. */
    @Test
    public void expertTakesCaseFromPool() throws Exception {
        // Two video paths joined by "||" in one field; the detail screen shows one tile per path,
        // so tile 1 opens video/b.mp4.
        serverRows("user_cases").get(0).addProperty("video", "video/a.mp4||video/b.mp4");
        MainActivity main = service("13800000002");
        // Waits for the service tab's sub-tabs before the fragment is detached.
        shown(main, R.id.tab_consultation_area_ll);
        android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
        android.support.v4.app.Fragment tab = fm.getFragments().stream().filter(f -> f instanceof ServiceFragment).findFirst().get();
        fm.beginTransaction().detach(tab).commitNow(); // its view rebuilt, the fragment kept
        fm.beginTransaction().attach(tab).commitNow();
        click(main, R.id.tab_consultation_area_ll);
        // row finds the case's clickable row; its parent is the pool's RecyclerView.
        RecyclerView pool = (RecyclerView) row(main, "年龄：45").getParent();
        assertNotNull(text(main, "王某"));
        pool.getAdapter().notifyDataSetChanged(); // as any refresh or scroll rebinds the rows
        // One second of looper time lets the rebinds settle before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(main, "年龄：45");
        Intent open = next(ConsultationInfoDetailsActivity.class);
        // The pool opens the case with should_chat set to true.
        assertTrue(open.getBooleanExtra("should_chat", false));
        ConsultationInfoDetailsActivity detail = open(ConsultationInfoDetailsActivity.class, open);
        awaitText(detail, "待处理");
        assertNotNull(text(detail, "王某"));
        RecyclerView images = shown(detail, R.id.img_rv);
        await("image", () -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        // Tapping the single image opens it full-size in AnatomyActivity, which must show a
        // drawable.
        AnatomyActivity image = open(AnatomyActivity.class, next(AnatomyActivity.class));
        await("image shown", () -> ((ImageView) shown(image, R.id.anatomy_img)).getDrawable() != null);
        RecyclerView videos = shown(detail, R.id.vod_rv);
        await("videos", () -> videos.getChildCount() == 2);
        videos.getChildAt(1).performClick();
        assertEquals(Constants.IMAGE_HOST + "video/b.mp4", next(PicturePreviewActivity.class).getStringExtra("video_path"));

        // Agreeing opens the chat with the filing doctor, id 100002 under that doctor's name, and
        // shows a confirmation toast.
        click(detail, R.id.agreeBtn);
        Intent chat = next(ChatActivity.class);
        assertEquals("100002", chat.getStringExtra("identify"));
        assertEquals("张医生", chat.getStringExtra("name"));
        assertEquals("已同意接诊", ShadowToast.getTextOfLatestToast());

        // As the doctor again, the expert whose row gave a waiting toast in the previous test now
        // opens the chat directly, id 100003.
        click(service("13800000001"), "李华 - 浅表超声专家团队");
        assertEquals("100003", next(ChatActivity.class).getStringExtra("identify"));
    }

    /** 会议: hot meetings and the banner open a meeting; its code shows as a QR image and is saved. */
    @Test
    public void meetingsAndQrCode() {
        MainActivity main = main("13800000004");
        click(main, R.id.tab_meeting_ll);
        click(main, "心脏超声高峰论坛");
        // The hot meeting with id 3 opens its details; the banner's first page opens a meeting
        // too.
        assertEquals("3", next(MeetingDetailsActivity.class).getStringExtra("meeting_id"));
        BGABanner banner = shown(main, R.id.banner_guide_content);
        await("meeting banners", () -> banner.getItemCount() == 2);
        banner.setCurrentItem(0); // the banner opens its current item
        banner.getItemView(0).performClick();
        MeetingDetailsActivity meeting = open(MeetingDetailsActivity.class, next(MeetingDetailsActivity.class));
        awaitText(meeting, "报名人数：126人");
        // The code screen receives the meeting code as an extra and draws it as an image.
        click(meeting, R.id.code);
        Intent code = next(CodeActivity.class);
        assertEquals("MEET-0001", code.getStringExtra("code"));
        CodeActivity qr = open(CodeActivity.class, code);
        assertNotNull(((ImageView) shown(qr, R.id.code_iv)).getDrawable());
        click(qr, R.id.save_tv); // the gallery (MediaStore) is the device's: the insert is where this stops
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    /** 我的病例库: an empty library offers 新增; the new entry (cover uploaded) is listed, then edited from its details. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked cover
    public void caseLibraryAddAndEdit() throws IOException {
        MainActivity main = main("13800000004");
        click(main, R.id.tab_mine_ll);
        click(main, R.id.my_example_ll);
        ActivityController<MyIllnessCaseActivity> mine = Robolectric.buildActivity(MyIllnessCaseActivity.class, next(MyIllnessCaseActivity.class)).setup();
        click(mine.get(), "新增");
        AddIllnessCaseActivity add = open(AddIllnessCaseActivity.class, next(AddIllnessCaseActivity.class));
        click(add, R.id.cover_iv);
        // The cover picker is answered straight away with a file Uri, without building a picker
        // screen.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png())));
        type(add, R.id.title_et, "胆囊息肉随访病例");
        type(add, R.id.synopsis_et, "五例胆囊息肉的三年随访");
        // A lone "." is refused with a price toast, and the form stays open; the edit screen
        // applies the same check.
        type(add, R.id.price_et, ".");
        click(add, R.id.finish_btn);
        assertEquals("请填写正确的病例库价格", ShadowToast.getTextOfLatestToast());
        type(add, R.id.price_et, "5");
        type(add, R.id.zfb_et, "zhao@example.com");
        click(add, R.id.finish_btn);
        // Creating ends in a dialog; its confirm button closes the form.
        await("created", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        assertTrue(add.isFinishing());
        ChangeIllnessCaseActivity.changeIllnessCaseTag = false; // a case edited too before coming back
        // Pausing and resuming the list screen, as coming back to it would.
        mine.pause().resume();
        awaitText(mine.get(), "胆囊息肉随访病例");
        // A further second of wall time on the looper lets any repeated reloads finish, so a
        // doubled row would show in the count.
        long settled = System.currentTimeMillis() + 1000;
        await("reloads done", () -> System.currentTimeMillis() > settled);
        assertEquals(2, ((SuperRefreshLoad) shown(mine.get(), R.id.superRefresh)).getRecyclerView().getAdapter().getItemCount()); // the case once, and the footer
        click(mine.get(), "胆囊息肉随访病例");

        Intent details = next(IllnessDetailsActivity.class);
        // The cover was uploaded: its stored path starts with upload/.
        assertTrue(((BaseCaseBean) details.getSerializableExtra("caseBean")).getCover().startsWith("upload/"));
        IllnessDetailsActivity entry = open(IllnessDetailsActivity.class, details);
        click(entry, R.id.redact_tv);
        Intent edit = next(ChangeIllnessCaseActivity.class);
        ChangeIllnessCaseActivity change = open(ChangeIllnessCaseActivity.class, edit);
        assertEquals("胆囊息肉随访病例", ((EditText) shown(change, R.id.title_et)).getText().toString());
        type(change, R.id.price_et, ".");
        click(change, R.id.finish_btn);
        assertEquals("请填写正确的病例库价格", ShadowToast.getTextOfLatestToast());
        type(change, R.id.price_et, "5");
        type(change, R.id.title_et, "胆囊息肉三年随访病例");
        click(change, R.id.finish_btn);
        await("saved", change::isFinishing);
        // The edit's result is passed to the details screen, which then shows the new title.
        shadowOf(entry).receiveResult(edit, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        awaitText(entry, "胆囊息肉三年随访病例");
    }

    /** 我的: an expert's name, task and team entries, and the chat with the official service. */
    @Test
    public void mineHubOfExpert() {
        // 13800000002 is an expert account, whose mine tab shows the task and team entries.
        MainActivity main = main("13800000002");
        click(main, R.id.tab_mine_ll);
        awaitText(main, "李主任");
        assertNotNull(text(main, "我的任务"));
        assertNotNull(shown(main, R.id.my_team_ll));
        click(main, R.id.my_task_ll);
        // The task screen is opened with flag 1.
        assertEquals(1, next(MyTaskActivity.class).getIntExtra("flag", -1));
        click(main, R.id.doctor_sevice_ll);
        Intent chat = next(ChatActivity.class);
        assertEquals("100001", chat.getStringExtra("identify"));
        assertEquals("官方客服", chat.getStringExtra("name"));
        // In the chat with the official service the forward control is hidden.
        assertEquals(View.GONE, open(ChatActivity.class, chat).findViewById(R.id.forward_tv).getVisibility());
    }

    /** Bind a mobile when asked; change the password by SMS code (the nickname editor is in ScreensSToWTest). */
    @Test
    public void mobileAndPassword() {
        UserInfoBean me = storeLogin("13800000001", "123456");
        // Storing mobile_bind 0 makes MainActivity ask for a mobile in a dialog as it starts.
        me.getUser().setMobile_bind(0);
        UserConfig.updateUserInfo(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        BindMobileActivity bind = open(BindMobileActivity.class, next(BindMobileActivity.class));
        type(bind, R.id.bind_mobile_et, "13900000009");
        click(bind, R.id.bind_send_code_btn);
        // ApiServer.smsCode gives the code the server sent to that number, so the test types what
        // the SMS would carry.
        await("bind code", () -> ApiServer.smsCode("13900000009") != null);
        type(bind, R.id.bind_code_et, ApiServer.smsCode("13900000009"));
        click(bind, R.id.bind_submit_btn);
        await("bound", bind::isFinishing);
        // Binding updates the stored user info: the new mobile and mobile_bind 1.
        assertEquals("13900000009", UserConfig.getUserInfo().getUser().getMobile());
        assertEquals(1, UserConfig.getUserInfo().getUser().getMobile_bind());

        click(main, R.id.tab_mine_ll);
        click(main, R.id.setting_iv);
        SettingActivity setting = open(SettingActivity.class, next(SettingActivity.class));
        click(setting, R.id.setting_reset_pwd_ll);
        EditPwdActivity pwd = open(EditPwdActivity.class, next(EditPwdActivity.class));
        type(pwd, R.id.mobile_et, "13900000009");
        click(pwd, R.id.send_code_tv);
        await("reset code", () -> ApiServer.smsCode("13900000009") != null);
        type(pwd, R.id.code_et, ApiServer.smsCode("13900000009"));
        type(pwd, R.id.pwd_et, "654321");
        click(pwd, R.id.forget_complete_btn);
        await("password changed", pwd::isFinishing);
        // Logging in with the new password shows the change took effect; storeLogin asserts that a
        // bean came back.
        storeLogin("13900000009", "654321");
    }

    /** QQ sign-in with no account yet: bind one, then QQ logs straight in; an unbound Weibo account may go to the application form, and coming back closes the bind screen. */
    @Test
    public void thirdPartyLoginBindsAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A QQ sign-in with no bound account opens the bind screen.
        click(login, R.id.login_qq_tv);
        BindActivity bind = open(BindActivity.class, next(BindActivity.class));
        type(bind, R.id.bind_account_et, "13800000002");
        type(bind, R.id.bind_pwd_et, "123456");
        click(bind, R.id.bind_complete_btn);
        next(MainActivity.class);
        // Binding to 13800000002's account logs in as user 100003.
        assertEquals("100003", UserConfig.getUserInfo().getUser().getId());

        // With the token emptied, the second QQ sign-in goes straight to MainActivity as the bound
        // account.
        UserConfig.setRequestToken("");
        click(login, R.id.login_qq_tv);
        next(MainActivity.class);
        assertEquals("100003", UserConfig.getUserInfo().getUser().getId());

        click(login, R.id.login_weibo_tv);
        BindActivity weibo = open(BindActivity.class, next(BindActivity.class));
        click(weibo, R.id.no_account_tv);
        // The application form is started for a result from the bind screen.
        Intent form = shadowOf(weibo).getNextStartedActivityForResult().intent;
        RegisterInfoActivity register = open(RegisterInfoActivity.class, form);
        register.onBackPressed();
        shadowOf(weibo).receiveResult(form, shadowOf(register).getResultCode(), null);
        // Coming back from the form after back, with whatever result code, closes the bind screen.
        assertTrue(weibo.isFinishing());
    }
}
