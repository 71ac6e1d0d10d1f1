/*
 * Stand-in for the app's API server, which cannot be had: a small HTTP server on this machine that
 * answers Requester's paths under /v1/ with JSON in the shape of the bean each Requester method
 * names, from data held in memory (seeded from seed.json) that the requests change. It also takes
 * Qiniu-style form uploads at /qiniu/upload and serves the stored files, or a placeholder PNG/PDF
 * for any other image or document path.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    /** One endpoint: reads the request and answers the JSON of its bean. */
    interface Route {
        JsonElement run(Req r) throws Exception;
    }

    /** A row filter of a list endpoint. */
    interface Filter {
        boolean test(Req r, JsonObject row);
    }

    /** A refusal, answered with a non-2xx status and {"message": ...}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A parsed request: query, form or multipart fields, the caller and the uploaded files. */
    static class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String host, token, me, arg;

        String param(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String k) {
            String v = param(k);
            if (v == null || v.isEmpty()) throw new Fail(400, "缺少参数：" + k);
            return v;
        }

        long number(String k, long def) {
            try {
                return Long.parseLong(param(k));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** Values of k sent plain, as k[] or as k[0], k[1]… (the forms a form encoder gives arrays). */
        List<String> all(String k) {
            return params.entrySet().stream().filter(e -> e.getKey().matches(Pattern.quote(k) + "(\\[\\d*])?"))
                    .flatMap(e -> e.getValue().stream()).collect(Collectors.toList());
        }

        String login() {
            if (me == null) throw new Fail(401, "请先登录");
            return me;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    /** Foreign keys a row may carry, and the bean each becomes in the reply: key, field, collection. */
    private static final String[][] JOINS = {{"user_id", "user", "users"}, {"article_id", "article", "articles"},
            {"meeting_id", "meeting", "meetings"}, {"course_id", "course", "courses"}};
    private static final String[] USER_TEXT = {"name", "hospital", "department", "email", "the_title", "title",
            "areas_of_expertise", "serving", "team_name", "team_areas_of_expertise", "team_introduction", "team_member"};
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4cekOVsQwtCQAhVudgcA2GfgAAAAASUVORK5CYII=");
    private static final byte[] PDF = pdf();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String SECRET = UUID.randomUUID().toString();

    private static HttpServer server;
    private static ExecutorService pool;
    private static Map<String, List<JsonObject>> db;
    private static JsonObject config;
    /** token → user id */
    private static final Map<String, String> tokens = new HashMap<>();
    /** "kind:user:id" marks of a user on a row: collected, praised, signed up… */
    private static final Set<String> marks = new LinkedHashSet<>();
    /** "kind:user:id" → seconds played */
    private static final Map<String, Long> progress = new HashMap<>();
    /** stored uploads by path */
    private static final Map<String, byte[]> files = new HashMap<>();
    /** mobile → SMS code sent */
    private static final Map<String, String> codes = new HashMap<>();
    private static long nextId;

    static {
        // start, account and user
        get("system/start", list("banners", is("place", "start")));
        get("version", r -> config.get("version"));
        post("user/code", ApiServer::sendCode);
        post("user/login", ApiServer::login);
        post("user/o-auth-login", ApiServer::oauthLogin);
        post("user/register-guest", ApiServer::registerGuest);
        post("user/reset-pwd", r -> {
            checkCode(r);
            JsonObject u = byMobile(r.param("mobile"));
            if (u == null) throw new Fail(404, "该手机号未注册");
            u.addProperty("password", r.need("password"));
            return session(u);
        });
        post("user/bind", r -> {
            JsonObject u = row("users", r.login());
            if (r.param("mobile") != null) {
                checkCode(r);
                u.addProperty("mobile", r.param("mobile"));
                u.addProperty("mobile_bind", 1);
            } else {
                bindExternal(u, r.need("type"), r.param("external_uid"), r.param("other"));
            }
            return view("users", u, r.me);
        });
        get("user/index", r -> view("users", row("users", r.param("userId") != null ? r.param("userId") : r.login()), r.me));
        post("user/updated", r -> {
            JsonObject u = row("users", r.login());
            for (String k : List.of("nickname", "avatar", "gender", "birthday", "cid", "huawei_push_id", "mi_push_id")) {
                if (r.param(k) != null && !r.param(k).isEmpty()) u.addProperty(k, r.param(k));
            }
            return view("users", u, r.me);
        });
        get("user/agreement", r -> text(str(config, "agreement")));
        post("user/agreement-agree", r -> {
            row("users", r.login()).addProperty("agreement_status", 1);
            return data(true);
        });
        post("user/apply", r -> { // applying for an account: the applicant has none yet, so no login
            insert("applies", fields(r, "name", "hospital", "department", "device_number", "manufacturer",
                    "email", "professional_title", "mobile", "province", "city", "region", "address", "gender", "id_card", "job"));
            return data(true);
        });
        post("user/link", create("links", "ok", "user_id", "type"));
        get("user/token", r -> data(uploadToken(r)));
        post("user/busy", r -> {
            r.login();
            row("rooms", r.need("room_id")).addProperty("status", r.need("type"));
            return data(true);
        });
        post("user/remind", r -> {
            notice(r.need("doctor_id"), "咨询提醒", nickname(r.login()) + "提醒您查看TA的咨询");
            return data("已提醒");
        });
        get("user/notice-message", list("notices", (r, o) -> str(o, "to_id") == null || r.login().equals(str(o, "to_id"))));
        get("user/share-url", r -> data("{host}/share/register?inviter=" + r.login()));
        post("user/article-prise", r -> {
            mark(r, "article_praise", "articles", "praise_num", r.need("article_id"), "1".equals(r.param("type")) ? 1 : -1);
            return data("操作成功");
        });

        // articles
        get("article/list", list("articles", eq("type", "type"), eq("category_id", "category_id", "0"), like("title", "title")));
        get("article/search", list("articles", is("type", "0"), like("title", "title", "introduction")));
        get("article/category", list("article_categories"));
        get("article/hot-search", list("hot_keys"));
        get("article/hot", listOf("articles", "watch", "article", is("type", "0")));
        get("article/banner", list("banners", is("place", "home")));
        get("article/view", r -> view("articles", row("articles", r.need("id")), r.me));
        post("article/read", count("articles", "watch"));
        post("article/collect", on("article_collect", "articles", "collection", 1));
        post("article/cancel-collect", on("article_collect", "articles", "collection", -1));
        get("my/article", marked("articles", "article", "article_collect"));

        // classical cases
        get("cases", r -> (r.param("id") != null ? count("cases", "watch") : list("cases")).run(r));
        get("cases/", r -> view("cases", row("cases", r.arg), r.me));
        get("cases/category", list("case_categories"));
        get("cases/category-list", list("cases", eq("category_id", "category_id", "0")));
        post("cases/praise", on("case_praise", "cases", "praise", 0));
        post("cases/collect", on("case_collect", "cases", null, 1));
        post("cases/cancel-collect", on("case_collect", "cases", null, -1));
        post("cases/comment", comment("cases", "comment"));
        get("my/case", marked("cases", "cases", "case_collect"));

        // case library
        get("case-library", list("case_library", is("approval_status", "1")));
        get("my/case-library", list("case_library", (r, o) -> r.login().equals(str(o, "user_id"))));
        post("case-library/create", r -> {
            JsonObject o = fields(r, "title", "content", "price", "cover", "alipay");
            o.addProperty("user_id", r.login());
            o.addProperty("approval_status", 0);
            o.addProperty("vote", 0);
            o.addProperty("praise", 0);
            o.add("src", new JsonArray());
            JsonObject v = view("case_library", insert("case_library", o), r.me);
            v.remove("src"); // the reply is a CaseBean, whose src is a single url
            return v;
        });
        post("case-library/modify", r -> {
            JsonObject o = own(r, "case_library", r.need("id"));
            for (String k : List.of("title", "content", "price", "cover", "alipay")) {
                if (r.param(k) != null) o.addProperty(k, r.param(k));
            }
            return view("case_library", o, r.me);
        });
        post("case-library/remove", r -> {
            for (String id : r.all("ids")) collection("case_library").remove(own(r, "case_library", id));
            return data("删除成功");
        });
        post("case-library/transfer", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("case_library_id", row("case_library", r.need("id")).get("id").getAsString());
            o.addProperty("img", r.need("img"));
            o.addProperty("user_id", r.login());
            insert("vouchers", o);
            return data(true);
        });
        post("case-library/vote", on("library_vote", "case_library", "vote", 0));
        post("case-library/thumb", on("library_thumb", "case_library", "praise", 0));
        post("case-library/comment", comment("case_library", "comment"));

        // cloud class
        get("course", list("courses", eq("type", "cate")));
        get("course/search", list("courses", like("title", "title")));
        get("course/banner", list("banners", is("place", "course")));
        get("learning-garden", list("banners", is("place", "study")));
        get("courses/", r -> view("courses", row("courses", r.arg), r.me));
        get("course/details", r -> view("courses", row("courses", r.need("id")), r.me));
        get("course/hot", listOf("courses", "watch", "course"));
        get("my/course", marked("courses", "course", "course_watch"));
        post("course/play", r -> {
            play(r, "course", "courses");
            return data("ok");
        });
        post("course/watch", r -> {
            String id = r.need("id");
            bump(row("courses", id), "watch", 1);
            marks.add(key("course_watch", r.login(), id));
            progress.merge(key("course_time", r.me, id), r.number("time", 0), Long::sum);
            return data(true);
        });
        get("course/comment-list", list("comments", (r, o) -> ("courses:" + r.param("id")).equals(str(o, "topic"))));
        post("course/comment", comment("courses", "content"));
        post("course/thumb", on("comment_thumb", "comments", "thumb_count", 0));
        post("course/push", create("im_pushes", "发送成功", "sender_id", "receiver_id", "url", "duration"));
        get("course/video-meeting-detail", r -> {
            JsonObject o = view("video_meetings", row("video_meetings", r.need("video_meeting_id")), r.me);
            JsonObject me = r.me == null ? null : find("users", r.me);
            if (me != null) { // the join link names the caller, as the meeting lists them
                String name = str(me, "name") == null || str(me, "name").isEmpty() ? str(me, "nickname") : str(me, "name");
                o.addProperty("protocol_join_url", str(o, "protocol_join_url") + "&uname=" + URLEncoder.encode(name, UTF_8));
            }
            return o;
        });

        // medical tools
        get("medical-tools/list", list("tools", eq("type", "type")));
        get("medical-tools/detail", r -> view("tools", row("tools", r.need("id")), r.me));
        post("medical-tools/read", r -> {
            JsonObject t = row("tools", r.need("id"));
            if (r.param("time") == null) bump(t, "times", 1);
            else progress.merge(key("tool_time", r.login(), r.param("id")), r.number("time", 0), Long::sum);
            return data(true);
        });
        post("medical-tools/play", r -> {
            play(r, "tool", "tools");
            return data(true);
        });

        // expert support
        get("expert-support/protocol", ApiServer::expertProtocol);
        post("expert-support/protocol", r -> {
            marks.add(key("expert_protocol", r.login(), "1"));
            return expertProtocol(r);
        });
        get("expert-support/list", list("experts", eq("type", "type", "6"), (r, o) -> {
            JsonObject u = find("users", str(o, "user_id"));
            return u != null && like("keyword", "name", "nickname", "hospital", "areas_of_expertise").test(r, u);
        }));
        get("expert-support/room-list", list("rooms"));
        get("expert-support/team-joiner", r -> {
            String team = str(row("users", r.login()), "team_name");
            List<JsonObject> rows = collection("users").stream()
                    .filter(u -> team != null && !team.isEmpty() && team.equals(str(u, "team_name")) && !r.me.equals(str(u, "id")))
                    .map(u -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", str(u, "id"));
                        o.addProperty("user_id", str(u, "id"));
                        return o;
                    }).collect(Collectors.toList());
            return page(r, rows, o -> view(null, o, r.me));
        });
        post("expert-support/forwarding", r -> {
            r.login();
            row("users", r.need("to_id"));
            notice(r.need("to_id"), "转诊通知", nickname(r.need("from_id")) + "的咨询已转给您");
            return data("转发成功");
        });
        post("expert-support/is-consult", r -> data(str(row("experts", r.need("user_id")), "status")));
        post("expert-support/over-chat", r -> {
            JsonObject e = row("experts", r.need("user_id"));
            if (num(e, "status") == 2) e.addProperty("status", 1);
            return data("咨询已结束");
        });
        post("expert-support/comment", create("expert_comments", true, "to", "level", "content", "question", "answer",
                "question_time", "answer_time"));
        get("expert-support/question", list("questions"));
        post("expert-support/user-case", ApiServer::submitCase);
        get("expert-support/user-case-list", list("user_cases",
                (r, o) -> r.login().equals(str(o, "user_id")) || r.me.equals(str(o, "expert_user_id"))));
        get("expert-support/user-case-detail", r -> view("user_cases", row("user_cases", r.need("user_case_id")), r.me));
        post("expert-support/deal", r -> {
            JsonObject o = row("user_cases", r.need("user_case_id"));
            if (!r.login().equals(str(o, "expert_user_id"))) throw new Fail(403, "无权处理该咨询");
            o.addProperty("status", "1".equals(r.need("type")) ? 1 : 3); // type 1 agrees (正在接诊), 0 refuses (已拒绝)
            o.addProperty("time", now());
            JsonObject e = find("experts", r.me);
            if (e != null) bump(e, "num", 1);
            return data("处理成功");
        });
        // 1: a case waits for the expert; 2: the expert took it (chat); 0: none open, fill in a case
        get("expert-support/is-case", r -> data(collection("user_cases").stream()
                .filter(o -> r.login().equals(str(o, "user_id")) && r.need("expert_id").equals(str(o, "expert_id")))
                .mapToLong(o -> num(o, "status") == 0 ? 1 : num(o, "status") == 1 ? 2 : 0).max().orElse(0)));
        get("expert-support/need-hint", r -> view("user_cases", collection("user_cases").stream()
                .filter(o -> r.need("user_id").equals(str(o, "user_id")) && r.login().equals(str(o, "expert_user_id"))
                        && num(o, "hinted") == 0)
                .findFirst().orElseThrow(() -> new Fail(404, "暂无需要提示的资料")), r.me));
        post("expert-support/hint", r -> {
            r.login();
            row("user_cases", r.need("case_id")).addProperty("hinted", 1);
            return data(1);
        });

        // meetings and questionnaires
        get("meeting", list("meetings"));
        get("meeting/search", list("meetings", like("title", "title")));
        get("meeting/screening", list("meetings", eq("city", "city", "全部"), eq("status", "status", "3"), (r, o) -> {
            String d = r.param("date");
            return d == null || d.isEmpty() || d.equals("全部") || d.equals(month(num(o, "time")));
        }));
        get("meeting/city", r -> data(distinct(o -> str(o, "city"))));
        get("meeting/time", r -> data(distinct(o -> month(num(o, "time")))));
        get("meeting/banner", list("banners", is("place", "meeting")));
        get("meeting/hot", listOf("meetings", "sign_number", "meeting"));
        get("meetings/", r -> view("meetings", row("meetings", r.arg), r.me));
        post("meeting/enroll", on("meeting_enroll", "meetings", null, 1));
        post("meeting/sign", r -> {
            if (num(row("meetings", r.need("id")), "sign_open") != 1) throw new Fail(400, "该会议未开放报名");
            return on("meeting_sign", "meetings", "sign_number", 1).run(r);
        });
        post("meeting/conferee", on("meeting_conferee", "meetings", null, 1));
        post("meeting/feed-back", r -> {
            mark(r, "meeting_feedback", "meetings", null, r.need("id"), 1);
            JsonObject o = fields(r, "level", "content");
            o.addProperty("meeting_id", r.param("id"));
            o.addProperty("user_id", r.me);
            insert("feedbacks", o);
            return data(true);
        });
        get("my/meeting", marked("meetings", "meeting", "meeting_enroll", "meeting_sign"));
        get("questionnaire", list("questionnaires"));
        get("questionnaire/view", r -> view("questionnaires", row("questionnaires", r.need("id")), r.me));
        post("questionnaire/write", r -> {
            String id = row("questionnaires", r.need("id")).get("id").getAsString();
            if (!marks.add(key("questionnaire_done", r.login(), id))) throw new Fail(400, "您已提交过该问卷");
            JsonObject o = new JsonObject(), answers = new JsonObject();
            r.params.forEach((k, v) -> {
                if (k.startsWith("questionnaire")) answers.addProperty(k, String.join(",", v));
            });
            o.addProperty("questionnaire_id", id);
            o.add("answers", answers);
            o.addProperty("user_id", r.me);
            insert("questionnaire_answers", o);
            return data(true);
        });
        post("oauth/scan", r -> {
            String d = r.need("data");
            JsonObject m = collection("meetings").stream().filter(o -> d.equals(str(o, "code"))).findFirst().orElse(null);
            if (m != null) {
                mark(r, "meeting_conferee", "meetings", null, str(m, "id"), 1);
                return data("签到成功");
            }
            return create("scans", "扫码成功", "data", "user_type", "file_type", "receive_id").run(r);
        });

        // registration centre, training, literature, Q&A
        get("sign-center/list", list("registrations"));
        post("sign-center/sign-up", r -> {
            String id = r.need("sign_center_id");
            JsonObject g = collection("registrations").stream().filter(o -> id.equals(str(o, "sign_center_id"))).findFirst()
                    .orElseThrow(() -> new Fail(404, "报名项目不存在"));
            if (has("registration_sign", r.login(), str(g, "id"))) throw new Fail(400, "您已报名");
            mark(r, "registration_sign", "registrations", "sign_num", str(g, "id"), 1);
            return create("registration_applies", true, "sign_center_id", "real_name", "hospital", "department", "email",
                    "career", "mobile", "province", "city", "region", "address").run(r);
        });
        get("training", r -> text(str(config, "training_content")));
        get("training-consultation-record", list("trainings", (r, o) -> r.login().equals(str(o, "user_id"))));
        get("training-consultation-record/view", r -> {
            JsonObject o = find("trainings", r.need("id"));
            return data(o != null && r.login().equals(str(o, "user_id")));
        });
        post("training-consultation-record/create", create("trainings", true, "hospital", "device_number",
                "medicine_status", "number"));
        get("drop-list/training", r -> {
            JsonObject o = new JsonObject();
            o.add("hospital", hospitals());
            o.add("manufacturer", config.get("manufacturer"));
            return o;
        });
        get("drop-list/apply", r -> {
            JsonObject o = new JsonObject();
            o.add("hospital", hospitals());
            o.add("device", config.get("device"));
            o.add("manufacturer", config.get("manufacturer"));
            return o;
        });
        get("drop-list/hospital", list("hospitals", like("key_words", "name")));
        get("drop-list/department", r -> {
            JsonObject h = collection("hospitals").stream().filter(o -> Objects.equals(r.param("key_words"), str(o, "name")))
                    .findFirst().orElse(null);
            return data(h != null ? h.get("departments") : config.get("departments")); // key_words is the hospital picked
        });
        get("region/provinces", list("regions", is("level", "1")));
        get("region/cities", list("regions", is("level", "2"), (r, o) -> Objects.equals(r.param("province"), str(o, "parent"))));
        get("region/regions", list("regions", is("level", "3"), (r, o) -> Objects.equals(r.param("city"), str(o, "parent"))));
        get("document-demand", list("literature", (r, o) -> r.login().equals(str(o, "user_id"))));
        get("document-demand/", r -> view("literature", row("literature", r.arg), r.me));
        post("document-demand/create", create("literature", true, "content"));
        get("my/qa-record", list("qa_records", (r, o) -> r.login().equals(str(o, "user_id"))));
        post("qa-record/create", r -> {
            JsonObject o = fields(r, "content");
            JsonArray img = new JsonArray();
            r.all("imgs").forEach(img::add);
            o.add("img", img);
            o.add("reply", JsonNull.INSTANCE);
            o.addProperty("user_id", r.login());
            insert("qa_records", o);
            return data(true);
        });

        // meeting web services (video_api): webinars by number, requests signed md5(secret|timeStamp|webinarNo)
        post("appapi/webinarApi/checkMudubinding", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", 100);
            o.addProperty("isBinding", num(webinar(r, "webinar_sign_secret"), "mudu_binding") == 1);
            return o;
        });
        post("appapi/webinarApi/getWebinarTuiliu", r -> {
            JsonObject o = new JsonObject();
            o.add("webinatData", webinar(r, "webinar_sign_secret").get("push"));
            return o;
        });
        post("appapi/webinarApi/getVisitors", r -> webinarPage(r, "visitors"));
        post("appapi/webinarApi/getComments", r -> webinarPage(r, "comments"));
        post("appapi/getConfRemaindTime", r -> {
            JsonObject w = find("webinars", r.need("meetingNumber")), o = new JsonObject();
            o.addProperty("status", w == null ? 404 : 100);
            o.addProperty("message", w == null ? "会议不存在" : "");
            o.addProperty("message_en", w == null ? "no such meeting" : "");
            o.addProperty("remaind_time", String.valueOf(w == null ? 0 : Math.max(0, num(w, "end_time") - now())));
            o.addProperty("excess_time", w == null ? "0" : str(w, "excess_time"));
            return o;
        });

        // uploads
        get("qiniu/token", r -> data(uploadToken(r)));
        get("qiniu/name/", r -> {
            r.login();
            return data("upload/" + r.arg + "/" + UUID.randomUUID().toString().replace("-", ""));
        });
    }

    /** Starts the server on 127.0.0.1:port with the seed data; returns once it listens. */
    public static synchronized void start(int port) throws IOException {
        stop();
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** The last SMS code sent to a mobile (the stand-in sends no SMS; it also prints the code). */
    public static synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("API stand-in server listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private static void load() throws IOException {
        String seed = System.getProperty("apiserver.seed", "stubs/apiserver/seed.json");
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get(seed), UTF_8)).getAsJsonObject();
        config = root.has("config") ? root.getAsJsonObject("config") : new JsonObject();
        db = new HashMap<>();
        root.entrySet().stream().filter(e -> e.getValue().isJsonArray()).forEach(e -> {
            List<JsonObject> rows = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(x -> rows.add(x.getAsJsonObject()));
            db.put(e.getKey(), rows);
        });
        tokens.clear();
        marks.clear();
        progress.clear();
        files.clear();
        codes.clear();
        nextId = 1000;
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String method = ex.getRequestMethod();
            JsonElement out = null;
            synchronized (ApiServer.class) {
                files.putAll(r.files);
                r.me = r.token == null ? null : tokens.get(r.token);
                if (path.startsWith("/v1/")) {
                    out = dispatch(method, path.substring(4), r);
                } else if (path.startsWith("/appapi/")) {
                    out = dispatch(method, path.substring(1), r);
                } else if (method.equals("POST") && (path.equals("/qiniu/upload") || path.equals("/"))) {
                    out = upload(r);
                    ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
                }
            }
            if (out != null) {
                body = GSON.toJson(out).replace("{host}", r.host).getBytes(UTF_8);
            } else if (path.equals("/protocol/privacy")) { // the app's web page of ProtocolActivity
                body = ("<html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body>"
                        + str(config, "privacy") + "</body></html>").getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                String name = path.substring(1).toLowerCase();
                synchronized (ApiServer.class) {
                    body = files.get(path.substring(1));
                }
                if (body == null && name.matches(".*\\.(png|jpe?g|gif|webp|bmp)")) body = PNG;
                if (body == null && name.endsWith(".pdf")) body = PDF;
                if (body == null) throw new Fail(404, "文件不存在");
                type = body[0] == (byte) 0x89 ? "image/png" : body[0] == '%' ? "application/pdf"
                        : body[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream";
            }
        } catch (Fail f) {
            status = f.code;
            body = message(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = message("服务器错误：" + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] message(String m) {
        JsonObject o = new JsonObject();
        o.addProperty("message", m);
        return GSON.toJson(o).getBytes(UTF_8);
    }

    /** The exact route, else the route of the path's parent ("cases/12" → "cases/", arg "12"). */
    private static JsonElement dispatch(String method, String path, Req r) throws Exception {
        Route route = ROUTES.get(method + " " + path);
        int i = path.lastIndexOf('/');
        if (route == null && i > 0) {
            route = ROUTES.get(method + " " + path.substring(0, i + 1));
            r.arg = URLDecoder.decode(path.substring(i + 1), UTF_8);
        }
        if (route == null) throw new Fail(404, "接口不存在：" + path);
        return route.run(r);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.length > 0) {
            form(r, new String(body, UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
            r.params.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    /** Text parts become fields; a file part is kept under a new path, which becomes the field's value. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String s = new String(body, ISO_8859_1), delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2, end = s.indexOf("\r\n" + delim, start);
            if (start < 2 || end < 0) break;
            String part = s.substring(start, end);
            int h = part.indexOf("\r\n\r\n");
            String head = h < 0 ? "" : new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                byte[] data = part.substring(h + 4).getBytes(ISO_8859_1);
                String v = new String(data, UTF_8);
                if (file != null) {
                    int dot = file.lastIndexOf('.');
                    v = "upload/" + UUID.randomUUID().toString().replace("-", "")
                            + (dot >= 0 && file.length() - dot <= 6 ? file.substring(dot).toLowerCase() : "");
                    r.files.put(v, data);
                }
                r.params.computeIfAbsent(name, x -> new ArrayList<>()).add(v);
            }
            pos = end + 2;
        }
    }

    private static String attr(String head, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** A Qiniu-style form upload: checks the upload token and keeps the file under its key. */
    private static JsonElement upload(Req r) {
        if (!validToken(r.param("token"))) throw new Fail(401, "invalid upload token");
        String stored = r.param("file"), key = r.param("key");
        if (stored == null || !files.containsKey(stored)) throw new Fail(400, "file is missing");
        if (key != null && !key.isEmpty()) {
            key = key.replaceAll("^/+", "");
            files.put(key, files.remove(stored));
            stored = key;
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", stored);
        // The hash in this reply is an HMAC-SHA1 of the stored key under the server's random
        // secret. Qiniu's hash is instead computed from the uploaded file's content. Here the same
        // file sent under two keys gets two different hashes.
        o.addProperty("hash", sign(stored));
        return o;
    }

    // ---- route builders ----

    private static void get(String path, Route r) {
        ROUTES.put("GET " + path, r);
    }

    private static void post(String path, Route r) {
        ROUTES.put("POST " + path, r);
    }

    private static Route list(String coll, Filter... fs) {
        return listOf(coll, null, null, fs);
    }

    /** A paged list of coll's rows that pass fs, highest sortBy first if given, each wrapped as {id, field: row} if field is given. */
    private static Route listOf(String coll, String sortBy, String field, Filter... fs) {
        return r -> {
            Stream<JsonObject> rows = collection(coll).stream().filter(o -> Arrays.stream(fs).allMatch(f -> f.test(r, o)));
            if (sortBy != null) rows = rows.sorted(Comparator.comparingLong((JsonObject o) -> num(o, sortBy)).reversed());
            return page(r, rows.collect(Collectors.toList()), o -> field == null ? view(coll, o, r.me) : wrap(view(coll, o, r.me), field));
        };
    }

    /** The caller's marked rows of coll (newest mark first), each as {id, field: row}. */
    private static Route marked(String coll, String field, String... kinds) {
        return r -> {
            List<String> ks = new ArrayList<>(marks);
            Collections.reverse(ks);
            Set<String> ids = new LinkedHashSet<>();
            for (String k : ks) {
                for (String kind : kinds) {
                    String prefix = kind + ":" + r.login() + ":";
                    if (k.startsWith(prefix)) ids.add(k.substring(prefix.length()));
                }
            }
            List<JsonObject> rows = ids.stream().map(id -> find(coll, id)).filter(Objects::nonNull).collect(Collectors.toList());
            return page(r, rows, o -> wrap(view(coll, o, r.me), field));
        };
    }

    /** {"data": [...]}, paged by page (from 0) and num. */
    private static JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
        int num = (int) Math.max(1, r.number("num", Math.max(1, rows.size())));
        int from = (int) Math.min(rows.size(), Math.max(0, r.number("page", 0)) * num);
        JsonArray a = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + num)).forEach(o -> a.add(f.apply(o)));
        return data(a);
    }

    /** Rows whose field equals the param, unless the param is absent, empty or one of the "all" values. */
    private static Filter eq(String param, String field, String... all) {
        return (r, o) -> {
            String v = r.param(param);
            return v == null || v.isEmpty() || Arrays.asList(all).contains(v) || v.equals(str(o, field));
        };
    }

    private static Filter is(String field, String value) {
        return (r, o) -> value.equals(str(o, field));
    }

    /** Rows where one of fields contains the param, unless the param is absent or empty. */
    private static Filter like(String param, String... fields) {
        return (r, o) -> {
            String v = r.param(param);
            return v == null || v.isEmpty() || Arrays.stream(fields).anyMatch(f -> str(o, f) != null && str(o, f).contains(v));
        };
    }

    /** Adds a row of the given fields by the caller; answers {"data": reply}. */
    private static Route create(String coll, Object reply, String... keys) {
        return r -> {
            JsonObject o = fields(r, keys);
            if (!o.has("user_id")) o.addProperty("user_id", r.login());
            else r.login();
            insert(coll, o);
            return data(reply);
        };
    }

    /** A comment on a row of coll, the text in param. */
    private static Route comment(String coll, String param) {
        return r -> {
            JsonObject o = new JsonObject();
            o.addProperty("topic", coll + ":" + row(coll, r.need("id")).get("id").getAsString());
            o.addProperty("content", r.need(param));
            o.addProperty("user_id", r.login());
            o.addProperty("thumb_count", 0);
            insert("comments", o);
            return data(true);
        };
    }

    /** Adds one to a row's counter (reads, views). */
    private static Route count(String coll, String counter) {
        return r -> {
            bump(row(coll, r.need("id")), counter, 1);
            return data(true);
        };
    }

    /** Sets (mode 1, param id), clears (mode -1, param ids) or toggles (mode 0, param id) the caller's mark. */
    private static Route on(String kind, String coll, String counter, int mode) {
        return r -> {
            for (String id : mode < 0 ? r.all("ids") : List.of(r.need("id"))) mark(r, kind, coll, counter, id, mode);
            return data(true);
        };
    }

    private static void mark(Req r, String kind, String coll, String counter, String id, int mode) {
        JsonObject row = row(coll, id);
        String k = key(kind, r.login(), str(row, "id"));
        boolean was = marks.contains(k), want = mode == 0 ? !was : mode > 0;
        if (was == want) return;
        if (want) marks.add(k);
        else marks.remove(k);
        if (counter != null) bump(row, counter, want ? 1 : -1);
    }

    private static void play(Req r, String kind, String coll) {
        String id = row(coll, r.need("id")).get("id").getAsString();
        progress.put(key(kind, r.login(), id), r.number("current_time", 0));
        marks.add(key(kind + "_watch", r.me, id));
    }

    // ---- accounts ----

    private static JsonElement sendCode(Req r) {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        long type = r.number("type", 0);
        if (type == 2 && byMobile(m) == null) throw new Fail(404, "该手机号未注册");
        if ((type == 1 || type == 4) && byMobile(m) != null) throw new Fail(400, "该手机号已注册");
        String code = System.getProperty("apiserver.sms_code", String.format("%06d", RANDOM.nextInt(1000000)));
        codes.put(m, code);
        System.out.println("[apiserver] SMS code for " + m + ": " + code);
        return data("验证码已发送");
    }

    private static void checkCode(Req r) {
        String m = r.need("mobile");
        if (!r.need("code").equals(codes.get(m))) throw new Fail(400, "验证码错误");
        codes.remove(m);
    }

    private static JsonElement login(Req r) {
        String account = r.need("username");
        JsonObject u = collection("users").stream().filter(o -> account.equals(str(o, "mobile")) || account.equals(str(o, "account")))
                .findFirst().orElse(null);
        if (u == null || !r.need("password").equals(str(u, "password"))) throw new Fail(400, "账号或密码错误");
        if (r.number("type", 1) > 1) bindExternal(u, r.param("type"), r.param("other"));
        return session(u);
    }

    private static JsonElement oauthLogin(Req r) {
        String type = r.need("type");
        Set<String> keys = new HashSet<>(Arrays.asList(type + ":" + r.param("external_uid"), type + ":" + r.param("other")));
        JsonObject user = collection("users").stream()
                .filter(u -> u.has("externals") && u.getAsJsonArray("externals").asList().stream().anyMatch(e -> keys.contains(e.getAsString())))
                .findFirst().orElse(null);
        if (user != null) return session(user);
        JsonObject unbound = new JsonObject(); // no user: the app asks to bind an account first (BindActivity)
        unbound.add("user", JsonNull.INSTANCE);
        return unbound;
    }

    private static void bindExternal(JsonObject u, String type, String... ids) {
        JsonArray a = u.has("externals") ? u.getAsJsonArray("externals") : new JsonArray();
        for (String id : ids) {
            if (id != null && !id.isEmpty()) a.add(type + ":" + id);
        }
        u.add("externals", a);
    }

    private static JsonElement registerGuest(Req r) {
        checkCode(r);
        String m = r.param("mobile");
        if (byMobile(m) != null) throw new Fail(400, "该手机号已注册");
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(++nextId));
        u.addProperty("mobile", m);
        u.addProperty("password", r.need("password"));
        u.addProperty("id_card", r.need("id_card"));
        for (String k : USER_TEXT) u.addProperty(k, "");
        u.addProperty("nickname", "游客" + m.substring(m.length() - 4));
        u.addProperty("nickname_", "游客" + m.substring(m.length() - 4));
        u.addProperty("avatar", "/img/avatar.png");
        u.addProperty("star", "0");
        u.addProperty("role", 6);
        u.addProperty("gender", 0);
        u.addProperty("team_status", 0);
        u.addProperty("agreement_status", 0);
        u.addProperty("mobile_bind", 1);
        return session(insert("users", u));
    }

    /** A UserInfoBean for a new login of u, with a new token. */
    private static JsonObject session(JsonObject u) {
        String id = str(u, "id"), token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("token", token);
        o.addProperty("imsign", sign("im:" + id));
        o.addProperty("status", 1);
        o.add("user", view("users", u, id));
        return o;
    }

    private static JsonObject byMobile(String m) {
        return collection("users").stream().filter(u -> Objects.equals(m, str(u, "mobile"))).findFirst().orElse(null);
    }

    private static String nickname(String userId) {
        JsonObject u = find("users", userId);
        return u == null ? "用户" : str(u, "nickname");
    }

    private static JsonElement expertProtocol(Req r) {
        JsonObject o = text(str(config, "expert_protocol"));
        o.addProperty("expert_protocol", str(config, "expert_protocol"));
        o.addProperty("is_read", has("expert_protocol", r.me, "1") ? 1 : 0);
        return o;
    }

    private static JsonElement submitCase(Req r) {
        String expert = row("experts", r.need("expert_id")).get("id").getAsString(), id = String.valueOf(++nextId);
        JsonArray answers = new JsonArray();
        for (int i = 0; r.param("answer[" + i + "][question_id]") != null; i++) {
            String qid = r.param("answer[" + i + "][question_id]");
            JsonObject a = collection("questions").stream().filter(q -> qid.equals(str(q, "question_id"))).findFirst()
                    .map(JsonObject::deepCopy).orElseGet(JsonObject::new);
            a.addProperty("question_id", qid);
            a.addProperty("answer", r.param("answer[" + i + "][answer]") == null ? "" : r.param("answer[" + i + "][answer]"));
            answers.add(a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("user_case_id", id);
        o.addProperty("user_id", r.login());
        o.addProperty("expert_id", expert);
        o.addProperty("expert_user_id", expert);
        o.addProperty("status", 0);
        o.addProperty("hinted", 0);
        o.addProperty("time", now());
        o.addProperty("video", r.param("video") == null ? "" : r.param("video"));
        o.addProperty("images", r.param("images") == null ? "" : r.param("images"));
        o.add("answers", answers);
        insert("user_cases", o);
        notice(expert, "新的咨询", nickname(r.me) + "提交了病例资料");
        return data(answers);
    }

    private static void notice(String to, String name, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("to_id", to);
        o.addProperty("name", name);
        o.addProperty("title", title);
        o.addProperty("image", "");
        o.addProperty("type", 0);
        o.addProperty("type_id", "");
        o.addProperty("is_read", 0);
        insert("notices", o);
    }

    // ---- data ----

    private static List<JsonObject> collection(String coll) {
        return db.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    private static JsonObject find(String coll, String id) {
        return id == null ? null : collection(coll).stream().filter(o -> id.equals(str(o, "id"))).findFirst().orElse(null);
    }

    private static JsonObject row(String coll, String id) {
        JsonObject o = find(coll, id);
        if (o == null) throw new Fail(404, "内容不存在或已删除");
        return o;
    }

    private static JsonObject own(Req r, String coll, String id) {
        JsonObject o = row(coll, id);
        if (!r.login().equals(str(o, "user_id"))) throw new Fail(403, "无权操作");
        return o;
    }

    private static JsonObject insert(String coll, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", String.valueOf(++nextId));
        if (!o.has("created_at")) o.addProperty("created_at", now());
        collection(coll).add(0, o);
        return o;
    }

    private static JsonObject fields(Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (r.param(k) != null) o.addProperty(k, r.param(k));
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonObject o, String k) {
        return (long) dbl(o, k);
    }

    private static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Moves a counter, keeping it text if it was text (sign_num). */
    private static void bump(JsonObject o, String k, int d) {
        long v = Math.max(0, num(o, k) + d);
        if (o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isString()) o.addProperty(k, String.valueOf(v));
        else o.addProperty(k, v);
    }

    private static String key(String kind, String user, String id) {
        return kind + ":" + user + ":" + id;
    }

    private static boolean has(String kind, String user, String id) {
        return user != null && marks.contains(key(kind, user, id));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String month(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("yyyy年M月"));
    }

    /** "全部" and then each distinct value of the meetings. */
    private static JsonArray distinct(Function<JsonObject, String> f) {
        JsonArray a = new JsonArray();
        a.add("全部");
        collection("meetings").stream().map(f).filter(Objects::nonNull).distinct().forEach(a::add);
        return a;
    }

    private static JsonArray hospitals() {
        JsonArray a = new JsonArray();
        collection("hospitals").forEach(h -> a.add(h.deepCopy()));
        return a;
    }

    private static JsonObject data(Object v) {
        JsonObject o = new JsonObject();
        o.add("data", v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        return o;
    }

    private static JsonObject text(String s) {
        JsonObject o = data(s);
        o.addProperty("content", s);
        return o;
    }

    private static JsonObject wrap(JsonObject row, String field) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(row, "id"));
        o.add(field, row);
        return o;
    }

    /**
     * A row as the caller sees it: with the caller's own flags (0 = done for most, as the screens read
     * them), without secrets, and with the rows its keys point at embedded.
     */
    private static JsonObject view(String coll, JsonObject row, String me) {
        JsonObject o = row.deepCopy();
        String id = str(o, "id");
        switch (coll == null ? "" : coll) {
            case "users":
                o.remove("password");
                o.remove("externals");
                o.remove("id_card");
                break;
            case "articles":
                o.addProperty("is_praise", has("article_praise", me, id) ? 1 : 0);
                o.addProperty("collection_status", has("article_collect", me, id) ? 0 : 1);
                break;
            case "cases":
                o.addProperty("status", has("case_praise", me, id) ? 0 : 1);
                o.addProperty("collect_status", has("case_collect", me, id) ? 0 : 1);
                break;
            case "case_library":
                o.addProperty("status", has("library_vote", me, id) ? 0 : 1);
                o.addProperty("thumb", has("library_thumb", me, id) ? 0 : 1);
                o.addProperty("thumb_count", num(o, "praise"));
                // paid entries stay closed to others: no payment is ever confirmed here
                o.addProperty("pay_status", dbl(o, "price") > 0 && !Objects.equals(me, str(o, "user_id")) ? 1 : 0);
                break;
            case "courses":
                o.addProperty("last_play_time", me == null ? 0 : progress.getOrDefault(key("course", me, id), 0L));
                break;
            case "tools":
                o.addProperty("last_play_time", me == null ? 0 : progress.getOrDefault(key("tool", me, id), 0L));
                break;
            case "meetings":
                o.addProperty("enroll_status", has("meeting_enroll", me, id) ? 0 : 1);
                o.addProperty("sign_status", has("meeting_sign", me, id) ? 0 : num(o, "sign_open") == 1 ? 1 : 2);
                o.addProperty("conferee_status", has("meeting_conferee", me, id) ? 0 : 1);
                o.addProperty("feedback_status", has("meeting_feedback", me, id) ? 0 : 1);
                String q = str(o, "questionnaire");
                o.addProperty("questionnaire_status", q == null || q.isEmpty() ? 2 : has("questionnaire_done", me, q) ? 0 : 1);
                break;
            case "registrations":
                o.addProperty("is_sign", has("registration_sign", me, id) ? 1 : 0);
                break;
            case "comments":
                o.addProperty("thumb", has("comment_thumb", me, id) ? 0 : 1);
                break;
            case "questionnaires":
                o.addProperty("status", has("questionnaire_done", me, id) ? 2 : 1);
                break;
            default:
        }
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(o.entrySet())) {
            if (!e.getValue().isJsonArray()) continue;
            JsonArray a = new JsonArray();
            e.getValue().getAsJsonArray().forEach(x -> a.add(x.isJsonObject() ? view(null, x.getAsJsonObject(), me) : x));
            o.add(e.getKey(), a);
        }
        for (String[] j : JOINS) {
            JsonObject t = o.has(j[1]) ? null : find(j[2], str(o, j[0]));
            if (t != null) o.add(j[1], view(j[2], t, me));
        }
        return o;
    }

    /** The webinar a signed meeting-service request names. */
    private static JsonObject webinar(Req r, String secretKey) throws Exception {
        String no = r.need("webinarNo"), text = str(config, secretKey) + "|" + r.need("timeStamp") + "|" + no;
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) md5.append(String.format("%02x", b & 0xff));
        if (!md5.toString().equals(r.need("token"))) throw new Fail(401, "签名错误");
        return row("webinars", no);
    }

    /** {"data": [...]}: page pageNo (from 1) of pageSize of a webinar's list. */
    private static JsonObject webinarPage(Req r, String list) throws Exception {
        List<JsonElement> rows = webinar(r, "webinar_app_code").getAsJsonArray(list).asList();
        int size = (int) Math.max(1, r.number("pageSize", 100)), from = (int) Math.min(rows.size(), (Math.max(1, r.number("pageNo", 1)) - 1) * size);
        JsonArray a = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(a::add);
        return data(a);
    }

    // ---- tokens and placeholder files ----

    private static String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET.getBytes(UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(s.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An upload token in Qiniu's form (access key : signature : url-safe base64 of the policy), valid for an hour. */
    private static String uploadToken(Req r) {
        r.login();
        String policy = Base64.getUrlEncoder().encodeToString(
                ("{\"scope\":\"apiserver\",\"deadline\":" + (now() + 3600) + "}").getBytes(UTF_8));
        return "apiserver:" + sign(policy) + ":" + policy;
    }

    private static boolean validToken(String t) {
        String[] p = t == null ? new String[0] : t.split(":");
        // Only the signature and the deadline are checked; the access-key part before the first
        // colon and the policy's scope are never read. Qiniu uses the access key to find the
        // signing secret and stores the file in the bucket the scope names.
        if (p.length != 3 || !sign(p[2]).equals(p[1])) return false;
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[2]), UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() > now();
    }

    /** A blank one-page PDF. */
    private static byte[] pdf() {
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<</Size 4/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(ISO_8859_1);
    }
}
