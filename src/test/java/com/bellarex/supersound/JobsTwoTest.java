package com.bellarex.supersound;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.bellarex.supersound.activity.*;
import com.bellarex.supersound.adapter.MyCourseAdapter;
import com.bellarex.supersound.audio_video.ui.TRTCMainActivity;
import com.bellarex.supersound.bean.*;
import com.bellarex.supersound.im.model.Conversation;
import com.bellarex.supersound.push.MyIntentService;
import com.bellarex.supersound.util.Requester;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.tencent.imsdk.*;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** Jobs batch 2: each screen reached as the app reaches it, against the API stand-in server. */
public class JobsTwoTest extends AppTest {

    /** Job 15: a tile of the tools hub opens its tool screen. */
    @Test
    public void medicalToolTileOpensTool() {
        Activity hub = start(MedicalToolActivity.class, null);
        click(hub, R.id.yingji_fl);
        assertEquals(2, next(hub, ToolArticleActivity.class).getIntExtra("flag", 0));
    }

    /** Job 26: an expert's team list shows the other member of the team. */
    @Test
    public void myTeamListsMembers() throws Exception {
        storeLogin("13800000002", "123456");
        RecyclerView list = list(start(MyTeamActivity.class, null), R.id.superRefresh);
        awaitRows(list, 1);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("王芳"));

        JsonObject member = serverRows("users").stream().filter(u -> "100004".equals(u.get("id").getAsString())).findFirst().get();
        for (int i = 0; i < 19; i++) serverRows("users").add(member.deepCopy()); // a full page is the whole team
        RecyclerView team = list(start(MyTeamActivity.class, null), R.id.superRefresh);
        awaitRows(team, 20);
        long end = System.currentTimeMillis() + 2000;
        await("no second request", () -> System.currentTimeMillis() > end);
        assertEquals(20, rows(team).size());
    }

    /** Job 9: the guide list; a tap opens the PDF. */
    @Test
    public void guideOpensPdf() {
        doctor();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity guide = start(GuideActivity.class, null);
        RecyclerView list = list(guide, R.id.superRefresh);
        awaitRows(list, 1);
        tap(list, "应用使用指南");
        assertEquals(Constants.IMAGE_HOST + "file/app_guide.pdf", next(guide, PDFWebActivity.class).getStringExtra("file"));
    }

    /** Job 10: the hospital picker lists all, narrows as one types, and returns the picked name. */
    @Test
    public void hospitalSearchReturnsPickedName() {
        doctor();
        Activity search = start(HospitalSearchActivity.class, null);
        RecyclerView list = list(search, R.id.super_list_view);
        awaitRows(list, 4);
        type(search, R.id.search_et, "省");
        awaitRows(list, 1);
        tap(list, "省人民医院");
        assertTrue(search.isFinishing());
        assertEquals("省人民医院", shadowOf(search).getResultIntent().getStringExtra("name"));
    }

    /** Job 14: my literature requests; adding one reloads the list; a row opens its text. */
    @Test
    public void literatureNeedAddAndRead() {
        doctor();
        Activity need = start(LiteratureNeedActivity.class, null);
        RecyclerView list = list(need, R.id.super_refresh_load);
        awaitRows(list, 1);
        click(need, R.id.right_img);
        Intent add = next(need, LiteratureNeedAddActivity.class);
        Activity form = start(LiteratureNeedAddActivity.class, add);
        type(form, R.id.content_et, "求乳腺超声新版指南");
        click(form, R.id.submit_btn);
        await("submitted", form::isFinishing);
        shadowOf(need).receiveResult(add, shadowOf(form).getResultCode(), null);
        awaitRows(list, 2);
        tap(list, "求乳腺超声新版指南");
        assertEquals("求乳腺超声新版指南", shown(open(need, LiteratureDetailsActivity.class), R.id.literature_tv));
    }

    /** Jobs 19 and 20: the meeting list narrowed by a city pick, and the keyword search; rows open the meeting. */
    @Test
    public void meetingListAndSearch() throws Exception {
        doctor();
        MeetingListActivity meetings = start(MeetingListActivity.class, null);
        await("menus", () -> !all(meetings.dropDownMenu, RecyclerView.class).isEmpty());
        RecyclerView list = all(meetings.dropDownMenu, RecyclerView.class).get(0);
        awaitRows(list, 3);
        ArrayList<View> tab = new ArrayList<>();
        meetings.dropDownMenu.findViewsWithText(tab, "全国", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        ListView cities = all(meetings.dropDownMenu, ListView.class).get(0);
        assertEquals(asList(4, "上海"), asList(cities.getCount(), cities.getItemAtPosition(2))); // 全部, then the meetings' cities
        cities.performItemClick(null, 2, 2);
        assertEquals("上海", ((TextView) tab.get(0)).getText().toString());
        awaitRows(list, 1);
        tap(list, "华东地区超声造影培训班");
        assertEquals("2", next(meetings, MeetingDetailsActivity.class).getStringExtra("meeting_id"));

        Activity search = start(MeetingSearchActivity.class, null);
        EditText key = search.findViewById(R.id.search_et);
        key.setText("心脏");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = list(search, R.id.superRefresh);
        awaitRows(found, 1);
        tap(found, "心脏超声高峰论坛");
        assertEquals("3", next(search, MeetingDetailsActivity.class).getStringExtra("meeting_id"));
        key.setText("骨科");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("empty", () -> search.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);

        // the city list fails, then the time list answers: no filter menu is built over the missing list
        Field f = ApiServer.class.getDeclaredField("ROUTES");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") Map<String, Object> routes = (Map<String, Object>) f.get(null);
        Object city = routes.remove("GET meeting/city"), time = routes.get("GET meeting/time");
        routes.put("GET meeting/time", Proxy.newProxyInstance(time.getClass().getClassLoader(), time.getClass().getInterfaces(), (p, m, a) -> {
            Thread.sleep(500);
            m.setAccessible(true);
            return m.invoke(time, a);
        }));
        try {
            MeetingListActivity failed = start(MeetingListActivity.class, null);
            await("both replies", () -> !loading());
            assertTrue(all(failed.dropDownMenu, RecyclerView.class).isEmpty());
        } finally {
            routes.put("GET meeting/city", city);
            routes.put("GET meeting/time", time);
        }
    }

    /** Jobs 16 and 24: follow and sign up for a coming meeting, then it is among my meetings; check in to a running one by scan. */
    @Test
    public void meetingFollowSignUpThenMyMeetings() {
        doctor();
        Activity details = meeting("1");
        assertEquals("报名人数：126人", shown(details, R.id.apply_num));
        click(details, R.id.meeting_status_tv);
        await("followed", () -> shown(details, R.id.meeting_status_tv).equals("已关注"));
        click(details, R.id.meeting_apply_tv);
        await("signed up", () -> shown(details, R.id.meeting_apply_tv).equals("已报名"));

        Activity mine = start(MyMeetingActivity.class, null);
        RecyclerView list = list(mine, R.id.superRefresh);
        awaitRows(list, 1);
        tap(list, "全国超声医学学术年会");
        assertEquals("1", next(mine, MeetingDetailsActivity.class).getStringExtra("meeting_id"));
        assertEquals("报名人数：127人", shown(meeting("1"), R.id.apply_num));

        Activity running = meeting("2");
        assertEquals("参会", shown(running, R.id.meeting_status_tv));
        click(running, R.id.meeting_status_tv);
        shadowOf(running).receiveResult(next(running, ScanActivity.class), Activity.RESULT_OK, null);
        assertEquals("进行中", shown(running, R.id.meeting_status_tv));
    }

    /** Job 16: organisers see the check-in code; a share to QQ carries the title, the text without tags and the share link. */
    @Test
    public void meetingCodeAndShare() {
        storeLogin("13800000004", "123456");
        Activity details = meeting("1");
        click(details, R.id.code);
        assertEquals("MEET-0001", next(details, CodeActivity.class).getStringExtra("code"));
        click(details, R.id.share_iv);
        for (TextView row : all(dialogWith("QQ").getWindow().getDecorView(), TextView.class)) {
            if (row.getText().toString().equals("QQ")) row.performClick();
        }
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("全国超声医学学术年会\n年会设有浅表、腹部、心脏、介入等分会场，欢迎报名参加。\n"
                + "http://share.example/share/index?type=2&id=1&nickname=%E4%BC%9A%E5%8A%A1%E8%B5%B5%E8%80%81%E5%B8%88", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Job 17: after a meeting, feedback is sent once; the questionnaire opens with its id. */
    @Test
    public void meetingFeedbackAndQuestionnaire() {
        doctor();
        Activity details = meeting("3");
        assertEquals(View.VISIBLE, details.findViewById(R.id.join_ll).getVisibility());
        click(details, R.id.feedback_ll);
        Intent feedback = next(details, FeedbackActivity.class);
        Activity form = start(FeedbackActivity.class, feedback);
        ((RatingBar) form.findViewById(R.id.rating)).setRating(4);
        type(form, R.id.feedback_et, "内容很充实");
        click(form, R.id.feedback_btn);
        await("sent", () -> form.findViewById(R.id.success_ll).getVisibility() == View.VISIBLE);
        click(form, R.id.back);
        shadowOf(details).receiveResult(feedback, shadowOf(form).getResultCode(), null);
        click(meeting("3"), R.id.feedback_ll); // reloaded from the server
        assertEquals("当前不可进行反馈", ShadowToast.getTextOfLatestToast());

        click(details, R.id.question_ll);
        assertEquals("1", next(details, QuestionActivity.class).getStringExtra("question_id"));
        // a details screen whose reload has brought no meeting yet gets the feedback screen's result
        Activity unloaded = start(MeetingDetailsActivity.class, new Intent().putExtra("meeting_id", "999"));
        await("failed reload", () -> !loading());
        shadowOf(unloaded).callOnActivityResult(0, Activity.RESULT_OK, null);
    }

    /** Job 18: rating an expert when a consultation ends: both times picked, texts filled, sent. */
    @Test
    public void feedbackExpertSends() {
        doctor();
        Activity form = start(FeedbackExpertActivity.class, new Intent().putExtra("useId", "100003"));
        for (int row : new int[]{R.id.question_ll, R.id.answer_ll}) {
            click(form, row);
            for (int dialog = 0; dialog < 2; dialog++) { // the date, then the time of day
                shadowOf(Looper.getMainLooper()).idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(shown(form, R.id.answer_time_tv).isEmpty());
        type(form, R.id.question_et, "结节边界如何判断");
        type(form, R.id.answer_et, "观察边缘是否光整");
        type(form, R.id.feedback_et, "解答清楚");
        ((RatingBar) form.findViewById(R.id.rating)).setRating(5);
        click(form, R.id.feedback_btn);
        await("sent", () -> form.findViewById(R.id.success_ll).getVisibility() == View.VISIBLE);
        form.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** Job 8: from the login screen, reset the password by SMS code; the new password logs in. */
    @Test
    public void forgetResetsPassword() {
        Activity login = start(LoginActivity.class, null);
        click(login, R.id.login_forget_tv);
        Activity forget = open(login, ForgetActivity.class);
        type(forget, R.id.mobile_et, "13800000001");
        click(forget, R.id.send_code_tv);
        await("timer", () -> shown(forget, R.id.send_code_tv).endsWith("s"));
        type(forget, R.id.code_et, ApiServer.smsCode("13800000001"));
        type(forget, R.id.pwd_et, "654321");
        click(forget, R.id.forget_complete_btn);
        await("reset", forget::isFinishing);
        storeLogin("13800000001", "654321");
    }

    /** Jobs 11 and 12: the case library; a case's detail opens files, takes a vote and a comment, and hands the case back to its row; paid files ask for a voucher. */
    @Test
    public void illnessBaseVoteAndPaidFile() throws Exception {
        doctor();
        Activity base = start(IllnessBaseActivity.class, null);
        RecyclerView list = list(base, R.id.superRefresh);
        awaitRows(list, 2);
        assertFalse(rows(list).toString(), rows(list).toString().contains("付费"));
        assertTrue(((View) base.findViewById(R.id.item_illness_base_zan)).getWidth() > 0);
        tap(list, "颈部淋巴结超声病例集");
        Intent open = next(base, IllnessDetailsActivity.class);
        Activity details = start(IllnessDetailsActivity.class, open);
        RecyclerView files = list(details, R.id.super_refresh_load);
        assertEquals(4, rows(files).size()); // the header and three files
        tap(files, "病例汇总报告");
        assertEquals(Constants.IMAGE_HOST + "file/library1.pdf", next(details, PDFWebActivity.class).getStringExtra("file"));
        click(details, R.id.illness_vote);
        await("voted", () -> shown(details, R.id.vote_num_tv).equals("投我一票（4）"));
        click(details, R.id.illness_comment);
        assertEquals("1", ((BaseCaseBean) next(details, CommentActivity.class).getSerializableExtra("caseBean")).getId());
        shadowOf(base).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(rows(list).toString(), rows(list).get(0).contains("4票"));

        tap(list, "妇产超声疑难病例精选");
        Activity paid = open(base, IllnessDetailsActivity.class);
        rows(list(paid, R.id.super_refresh_load));
        assertTrue(list(paid, R.id.super_refresh_load).getChildAt(1).findViewById(R.id.item_illness_time_tv).getWidth() > 0);
        list(paid, R.id.super_refresh_load).getChildAt(1).performClick(); // its one file
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        next(paid, UploadVoucherActivity.class);

        click(base, R.id.right_text_tv); // 上传病例
        dialogWith("大文件需在电脑端发送").findViewById(R.id.bt_confirm).performClick();
        next(base, ScanActivity.class);
        for (int i = 0; i < 20; i++) { // 22 cases: a pull fetches them all, and nothing more is left to load
            JsonObject more = serverRows("case_library").get(0).deepCopy();
            more.addProperty("id", "" + (100 + i));
            serverRows("case_library").add(more);
        }
        SuperRefreshLoad load = base.findViewById(R.id.superRefresh);
        load.getRefreshView().setState(1);
        awaitRows(list, 22);
        assertEquals(4, load.getLoadMoreView().getState());
    }

    /** Job 13: my own case library: my case opens for editing; manage, delete (on the server too), then "新增" opens the add form. */
    @Test
    public void myIllnessCaseEditDeleteAdd() throws Exception {
        doctor();
        Activity mine = start(MyIllnessCaseActivity.class, null);
        RecyclerView list = list(mine, R.id.superRefresh);
        awaitRows(list, 1);
        tap(list, "我的乳腺结节随访病例");
        Activity own = open(mine, IllnessDetailsActivity.class);
        click(own, R.id.redact_tv);
        assertEquals("3", ((BaseCaseBean) next(own, ChangeIllnessCaseActivity.class).getSerializableExtra("caseBean")).getId());
        assertEquals("管理", shown(mine, R.id.right_text_tv));
        click(mine, R.id.right_text_tv);
        list.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        awaitRows(list, 0);

        Activity again = start(MyIllnessCaseActivity.class, null);
        await("empty", () -> shown(again, R.id.right_text_tv).equals("新增"));
        click(again, R.id.right_text_tv);
        next(again, AddIllnessCaseActivity.class);

        for (int i = 0; i < 20; i++) { // a full first page still offers 管理
            JsonObject mineToo = serverRows("case_library").get(0).deepCopy();
            mineToo.addProperty("id", "" + (100 + i));
            mineToo.addProperty("user_id", "100002");
            serverRows("case_library").add(mineToo);
        }
        Activity full = start(MyIllnessCaseActivity.class, null);
        await("first page", () -> list(full, R.id.superRefresh).getAdapter().getItemCount() == 21);
        assertEquals("管理", shown(full, R.id.right_text_tv));
        click(full, R.id.right_text_tv);
        assertEquals("取消", shown(full, R.id.right_text_tv));
    }

    /** Job 22: the courses I watched; a text course opens the web page, a video course the player. */
    @Test
    public void myClassOpensCourses() {
        doctor();
        for (String id : new String[]{"1", "3"}) {
            Reply<DefaultBooleanBean> watched = new Reply<>();
            Requester.watchCourse(id, 30L, watched);
            await("watched", watched::done);
        }
        Activity mine = start(MyClassActivity.class, null);
        RecyclerView list = list(mine, R.id.superRefresh);
        awaitRows(list, 2);
        tap(list, "超声造影图文专题");
        assertEquals("3", ((CourseBean) next(mine, WebActivity.class).getSerializableExtra("courseBean")).getId());
        tap(list, "甲状腺超声规范化扫查");
        assertEquals("1", ((CourseBean) next(mine, PlayActivity.class).getSerializableExtra("courseBean")).getId());

        // A header given to the course adapter shows above the courses.
        TextView header = new TextView(mine);
        header.setText("我的课程");
        MyCourseAdapter courses = new MyCourseAdapter(mine);
        courses.addViewHeader(header);
        SuperRefreshLoad headed = new SuperRefreshLoad(mine);
        headed.setAdapter(courses);
        headed.getRefreshView().setState(1);
        await("courses", () -> headed.getLoadMoreView().getState() == 4);
        assertEquals("我的课程", rows(headed.getRecyclerView()).get(0));
        assertEquals(3, rows(headed.getRecyclerView()).size());
    }

    /** Job 23: my favourites, articles and classical cases on two tabs, each opening its item. */
    @Test
    public void myCollectShowsBothTabs() {
        doctor();
        Reply<DefaultBooleanBean> article = new Reply<>(), kase = new Reply<>();
        Requester.articleCollect("2", article);
        Requester.caseCollect("3", kase);
        await("collected", () -> article.done() && kase.done());
        Activity mine = start(MyCollectActivity.class, null);
        String title = "超声造影在肝脏占位诊断中的应用";
        await("articles", () -> listWith(mine, title) != null);
        tap(listWith(mine, title), title);
        assertEquals("2", ((ArticleBean) next(mine, WebArticleActivity.class).getSerializableExtra("article")).getId());
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
        String kaseTitle = "房间隔缺损的超声心动图诊断";
        await("cases", () -> listWith(mine, kaseTitle) != null);
        tap(listWith(mine, kaseTitle), kaseTitle);
        assertEquals("3", ((CaseBean) next(mine, CaseActivity.class).getSerializableExtra("caseBean")).getId());
    }

    /** Job 21: the notice inbox; a tap opens what the notice points at and marks the row read. */
    @Test
    public void messageOpensReferencedItems() throws Exception {
        doctor();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity inbox = start(MessageActivity.class, null);
        RecyclerView list = list(inbox, R.id.superRefresh);
        awaitRows(list, 4);
        tap(list, "全国超声医学学术年会开始报名");
        assertEquals("1", next(inbox, MeetingDetailsActivity.class).getStringExtra("meeting_id"));
        assertEquals(View.INVISIBLE, row(list, "全国超声医学学术年会开始报名").findViewById(R.id.view_count).getVisibility());
        tap(list, "新课程：甲状腺超声规范化扫查");
        assertEquals("1", ((CourseBean) next(inbox, PlayActivity.class).getSerializableExtra("courseBean")).getId());
        tap(list, "新病例：甲状腺乳头状癌一例");
        assertEquals("1", ((CaseBean) next(inbox, CaseActivity.class).getSerializableExtra("caseBean")).getId());
        tap(list, "新文章");
        assertEquals("1", next(inbox, WebArticleActivity.class).getStringExtra("id"));

        SuperRefreshLoad load = inbox.findViewById(R.id.superRefresh);
        ApiServer.stop(); // no network: a refresh and a load-more fail
        load.getRefreshView().setState(1);
        await("refresh failed", () -> load.getLoadMoreView().getState() == 3);
        assertEquals(0, load.getRefreshView().getState());
        load.getLoadMoreView().setState(1);
        await("more failed", () -> load.getLoadMoreView().getState() == 3);
        ApiServer.start(8090);
        doctor();
        for (int i = 0; i < 8; i++) serverRows("notices").add(serverRows("notices").get(0).deepCopy());
        load.getLoadMoreView().setState(1); // asks for the failed page 1 again
        await("page 1", () -> list.getAdapter().getItemCount() == 6 + 1);
    }

    /** Jobs 1 and 3: the shell shows the unread badge and a newer version; the service tab asks for the expert protocol first. */
    @Test
    public void mainShellBadgeUpdateAndServiceGate() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/apiserver/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject version = seed.getAsJsonObject("config").getAsJsonObject("version");
        version.addProperty("version", "1.1");
        version.addProperty("code", 2);
        Path newer = Files.createTempFile("seed", ".json");
        Files.write(newer, seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("apiserver.seed", newer.toString());
        ApiServer.start(8090);
        System.clearProperty("apiserver.seed");
        doctorWithMessageFromExpert();

        Activity main = start(MainActivity.class, null);
        assertEquals("1", shown(main, R.id.unread_tv));
        await("update dialog", () -> dialogWith("发现新版本 1.1") != null);
        ((AlertDialog) dialogWith("发现新版本 1.1")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("protocol", () -> !loading());
        click(main, R.id.tab_service_ll);
        Intent ask = next(main, ExpertProtocolActivity.class);
        assertTrue(ask.getStringExtra("protocol").contains("专家支持服务协议"));
        Activity protocol = start(ExpertProtocolActivity.class, ask);
        click(protocol, R.id.expert_protocol_agree_tv);
        await("agreed", protocol::isFinishing);
        shadowOf(main).receiveResult(ask, shadowOf(protocol).getResultCode(), null);
        assertTrue(main.findViewById(R.id.tab_service_text).isSelected());

        Activity gone = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        doctorWithMessageFromExpert();
        assertEquals("1", shown(gone, R.id.unread_tv)); // a destroyed shell no longer follows the IM messages
    }

    /** Job 2: an account without the signed user agreement is sent to it; one without a bound phone, or without notifications, is asked. */
    @Test
    public void mainAsksForAgreementPhoneAndNotifications() {
        UserInfoBean guest = storeLogin("13800000005", "123456");
        guest.getUser().setMobile_bind(0); // as stored for a third-party sign-in without a phone
        UserConfig.updateUserInfo(guest);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Activity main = start(MainActivity.class, null);
        dialogWith("需要绑定").findViewById(R.id.bt_confirm).performClick();
        next(main, BindMobileActivity.class);
        dialogWith("当前没有打开推送通知").findViewById(R.id.bt_confirm).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        next(main, ProtocolActivity.class);
    }

    /** Jobs 4 and 5: on a Huawei phone the HMS token and the Getui client id reach the server; a pass-through push message becomes a notification that opens the articles. */
    @Test
    public void pushIdsUploadedAndMessageNotified() {
        ShadowBuild.setManufacturer("HUAWEI");
        doctor();
        UserConfig.setFirstUse(false);
        Activity splash = start(StartActivity.class, null);
        Intent toMain = next(splash, MainActivity.class);
        String token = UserConfig.getPushOfflineId();
        assertFalse(token.isEmpty());
        start(MainActivity.class, toMain); // Getui hands its client id over once registered here
        start(MainActivity.class, toMain);
        String cid = UserConfig.getGetuiId();
        await("push ids", () -> server("user/index").contains("\"cid\":\"" + cid + "\"")
                && server("user/index").contains("\"huawei_push_id\":\"" + token + "\""));

        GTTransmitMessage push = new GTTransmitMessage();
        push.setPayload("{\"type\":1,\"id\":\"11\",\"title\":\"新文章\",\"data\":\"乳腺超声BI-RADS分类解读\"}".getBytes(StandardCharsets.UTF_8));
        new MyIntentService().onReceiveMessageData(app, push);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("新文章", shadowOf(shown).getContentTitle().toString());
        assertEquals(ArticleActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Job 6: the incoming call prompt as MainActivity opens it: accept starts the call as guest, reject tells the server and closes. */
    @Test
    public void linkDialogAcceptsOrRejects() {
        doctor();
        Intent invite = new Intent().putExtra("type", 8).putExtra("linkType", 1)
                .putExtra("name", "李主任").putExtra("room_id", 1).putExtra("avatar", "img/avatar_li.png");
        Activity call = start(LinkDialogActivity.class, invite);
        assertEquals("李主任邀请您语音通话", shown(call, R.id.tv_msg));
        click(call, R.id.bt_confirm);
        Intent trtc = next(call, TRTCMainActivity.class);
        assertEquals(asList(1, 1, false), asList(trtc.getIntExtra("roomId", 0), trtc.getIntExtra("type", 0), trtc.getBooleanExtra("isHost", true)));

        Activity again = start(LinkDialogActivity.class, invite);
        click(again, R.id.bt_cancel);
        await("rejected", again::isFinishing);
    }

    /** Job 7: a tapped offline push opens the sender's chat (logging into IM first) or the notice inbox. */
    @Test
    public void pushIntentOpensChatOrInbox() {
        doctor();
        String ext = "{\"sender\":{\"identify\":\"100003\",\"nickname\":\"李主任\",\"star\":\"1\"}}";
        Activity chat = start(FilterPushIntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("supersound://push?type=0&ext=" + Uri.encode(ext))));
        Intent open = next(chat, ChatActivity.class);
        assertEquals(asList("100003", "李主任"), asList(open.getStringExtra("identify"), open.getStringExtra("name")));
        assertEquals("100002", TIMManager.getInstance().getLoginUser());

        Activity inbox = start(FilterPushIntentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("supersound://push?type=1")));
        next(inbox, MessageActivity.class);
        assertTrue(start(FilterPushIntentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("supersound://push?type=2"))).isFinishing());
    }

    /** Job 25: my consultations: the notice header, a conversation that opens its chat and is read, and deleting it. */
    @Test
    public void myTaskOpensAndDeletesConversation() {
        doctorWithMessageFromExpert();
        MyTaskActivity task = start(MyTaskActivity.class, new Intent().putExtra("flag", 0));
        assertEquals("我的咨询", shown(task, R.id.title));
        ListView list = task.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        next(task, MessageActivity.class);
        Conversation row = (Conversation) list.getItemAtPosition(1);
        assertEquals(1, row.getUnreadNum());
        list.performItemClick(null, 1, 0);
        assertEquals("100003", next(task, ChatActivity.class).getStringExtra("identify"));
        assertEquals(0, row.getUnreadNum());

        task.onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 1, 0);
            }
        });
        assertEquals(1, list.getCount());
        assertTrue(TIMManagerExt.getInstance().getConversationList().isEmpty());
    }

    // ---- helpers ----

    static void doctor() {
        storeLogin("13800000001", "123456");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The next screen a starts (waiting for it, as some start after a server reply), checked by class. */
    static Intent next(Activity a, Class<?> screen) {
        Intent[] i = new Intent[1];
        await(screen.getSimpleName(), () -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** Starts the screen a started next. */
    static <T extends Activity> T open(Activity a, Class<T> screen) {
        return start(screen, next(a, screen));
    }

    static Activity meeting(String id) {
        Activity a = start(MeetingDetailsActivity.class, new Intent().putExtra("meeting_id", id));
        await("meeting " + id, () -> !shown(a, R.id.meeting_title_tv).isEmpty());
        return a;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity a, int id) {
        return ((SuperRefreshLoad) a.findViewById(id)).getRecyclerView();
    }

    /** The list of the screen that shows this text, or null. */
    static RecyclerView listWith(Activity a, String shown) {
        for (RecyclerView l : all(a.getWindow().getDecorView(), RecyclerView.class)) {
            if (rows(l).toString().contains(shown)) return l;
        }
        return null;
    }

    /** Lays the list out tall enough for every row and returns the shown texts of each row. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!(list.getChildAt(i) instanceof LoadMoreView)) out.add(text(list.getChildAt(i)).trim());
        }
        return out;
    }

    static void awaitRows(RecyclerView list, int n) {
        await(n + " rows", () -> rows(list).size() == n);
    }

    static View row(RecyclerView list, String shown) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(shown)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + shown + " in " + rows(list));
    }

    static void tap(RecyclerView list, String shown) {
        row(list, shown).performClick();
    }

    /** The shown texts under v. */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Every view of this class under root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> c) {
        List<T> out = new ArrayList<>();
        if (c.isInstance(root)) out.add(c.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i), c));
        }
        return out;
    }

    /** The showing dialog that shows this text, or null. */
    static Dialog dialogWith(String shown) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains(shown)) return d;
        }
        return null;
    }

    static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_loading_text) != null) return true;
        }
        return false;
    }

    /** The caller's data as the server holds it, raw JSON. */
    static String server(String path) {
        try {
            URLConnection c = new URL("http://127.0.0.1:8090/v1/" + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + UserConfig.getRequestToken());
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Records IM callbacks. */
    static class ImLog extends ArrayList<String> implements TIMCallBack, TIMValueCallBack<TIMMessage> {
        public void onError(int code, String desc) {
            add(desc);
        }

        public void onSuccess() {
            add("ok");
        }

        public void onSuccess(TIMMessage m) {
            add("ok");
        }
    }

    /** Logs the doctor into IM with one unread message that the expert sent her. */
    static void doctorWithMessageFromExpert() {
        ImLog log = new ImLog();
        LoginBusiness.loginIm("100003", "expert-sig", log);
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("请补充病例图片");
        message.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "100002").sendMessage(message, log);
        UserInfoBean doctor = storeLogin("13800000001", "123456");
        LoginBusiness.loginIm(doctor.getUser().getId(), doctor.getImsign(), log);
        assertEquals(asList("ok", "ok", "ok"), log);
    }
}
