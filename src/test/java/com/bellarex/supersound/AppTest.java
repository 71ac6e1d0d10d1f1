package com.bellarex.supersound;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bellarex.supersound.util.Requester;
import com.google.gson.JsonObject;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Shared setup: the API stand-in server on the port config.properties names, a process with no
 * session and no IM data in memory (Robolectric keeps statics between tests), and waiting on the
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void startServer() throws Exception {
        ApiServer.start(8090);
        app = RuntimeEnvironment.getApplication();
        Field cache = UserConfig.class.getDeclaredField("userInfo");
        cache.setAccessible(true);
        cache.set(null, null);
        // the IM service keeps its users' conversations and groups for the process: each test starts with none
        for (Object part : new Object[]{TIMManager.getInstance(), TIMGroupManager.getInstance()}) {
            for (Field f : part.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.get(part) instanceof Map) ((Map<?, ?>) f.get(part)).clear();
            }
        }
        LoginBusiness.logout(new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** Runs the main looper (advancing its clock for delayed posts) until done, or fails after 20 s. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the server and stores the session as the login screen does. */
    public static UserInfoBean storeLogin(String mobile, String password) {
        Reply<UserInfoBean> reply = new Reply<>();
        Requester.login(mobile, password, 1, null, reply);
        await("login", reply::done);
        assertTrue(reply.events.toString(), reply.bean != null);
        UserConfig.setRequestToken(reply.bean.getToken());
        UserConfig.updateUserInfo(reply.bean);
        return reply.bean;
    }

    /** Logged in as the app does it: the session, then IM. */
    public static void imLogin(String mobile) {
        UserInfoBean me = storeLogin(mobile, "123456");
        LoginBusiness.loginIm(me.getUser().getId(), me.getImsign(), new TIMCallBack() {
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            public void onSuccess() {
            }
        });
    }

    /** A collection of the API stand-in's data (newest first), read or changed as its administrators would. */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> serverRows(String collection) throws Exception {
        Field db = ApiServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((Map<String, List<JsonObject>>) db.get(null)).get(collection);
    }

    /** Records the callbacks of one request, in order. */
    public static class Reply<T> extends HttpCallBack<T> {
        public final List<String> events = new ArrayList<>();
        public T bean;

        @Override
        public void onSucceed(T t) {
            bean = t;
            events.add("succeed");
        }

        @Override
        protected void onServerError(int httpCode, String message) {
            events.add("server " + httpCode + " " + message);
        }

        @Override
        protected void onNetError() {
            events.add("net");
        }

        @Override
        protected void onComplete(boolean success) {
            events.add("complete " + success);
        }

        public boolean done() {
            return events.stream().anyMatch(e -> e.startsWith("complete"));
        }
    }
}
