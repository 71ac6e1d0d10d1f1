/*
 * Robolectric tests of where StartActivity routes: a first launch goes through the welcome banners
 * to login, a stored login goes to the main screen with its five tabs, and a stored login whose IM
 * sign is empty falls back to login with a toast. routeFromStart launches the start screen and
 * polls the application's started-activity queue until a route appears. The later tests clear the
 * first-use flag first so that the welcome screen is skipped.
 */
package com.bellarex.supersound;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellarex.supersound.activity.LoginActivity;
import com.bellarex.supersound.activity.MainActivity;
import com.bellarex.supersound.activity.StartActivity;
import com.bellarex.supersound.activity.WelcomeActivity;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

/** The start path from the launcher screen. */
public class StartPathTest extends AppTest {

    /** Launches StartActivity and returns the screen it routes to (after its delay, if any). */
    private Intent routeFromStart() {
        // The controller is not kept. Only the intent the start screen goes on to launch matters.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so a one-element array carries the intent out
        // of the poll.
        await("routing", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstUseShowsWelcomeBannersThenLogin() {
        Intent welcome = routeFromStart();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        BGABanner banner = screen.findViewById(R.id.banner_guide_content);
        // The welcome screen loads three guide pages.
        await("banners", () -> banner.getItemCount() == 3);

        View enter = screen.findViewById(R.id.enterBtn);
        // On the last page, index 2, the enter button becomes visible.
        banner.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Entering from the welcome screen clears the first-use flag, so later launches skip the
        // banners.
        assertFalse(UserConfig.isFirstUse());
        assertTrue(Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void storedLoginOpensMainWithFiveTabs() {
        // Clearing first use lets the stored login decide the route.
        UserConfig.setFirstUse(false);
        storeLogin("13800000001", "123456");
        Intent main = routeFromStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        List<String> tabs = new ArrayList<>();
        for (int id : new int[]{R.id.tab_home_text, R.id.tab_meeting_text, R.id.tab_service_text, R.id.tab_class_text, R.id.tab_mine_text}) {
            TextView tab = screen.findViewById(id);
            assertTrue(tab.isShown());
            tabs.add(tab.getText().toString());
        }
        assertEquals(asList("首页", "会议", "专家支持", "课堂", "我的"), tabs);
        // The home tab starts out selected.
        assertTrue(screen.findViewById(R.id.tab_home_text).isSelected());
    }

    @Test
    public void failedImLoginGoesToLogin() {
        UserConfig.setFirstUse(false);
        UserInfoBean stored = storeLogin("13800000001", "123456");
        // An empty IM sign, stored through updateUserInfo, makes the start screen's IM login fail.
        stored.setImsign("");
        UserConfig.updateUserInfo(stored);
        Intent login = routeFromStart();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
