/*
 * Drives the app inside Robolectric from its launcher onward: ApiServer is started on port 8090,
 * an optional login is stored, and then each screen the previous one started is built in turn, up
 * to eight of them. The next screen is taken from Robolectric's record of started activities,
 * polled while the main looper is idled so that replies and delayed starts are seen. Each screen's
 * shown texts, and a newly shown dialog's texts, are printed on one line. The welcome screen is
 * the only one the code clicks through. ApiServer is stopped in finally, so it is stopped even
 * when a screen throws.
 */
package com.bellarex.supersound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.activity.WelcomeActivity;
import com.pellalio.baselib.common.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): the API stand-in server, then the app as
 * Android starts it (the manifest's Application, then its launcher), following each screen it opens
 * and printing the screen's class and visible text. -Dstart.login=mobile:password logs in first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer.start(8090);
        try {
            String login = System.getProperty("start.login", "");
            if (!login.isEmpty()) {
                UserConfig.setFirstUse(false);
                // split with limit 2 keeps any further colons inside the password; a value with no
                // colon gives a one-element array, and index 1 then throws
                // ArrayIndexOutOfBoundsException.
                AppTest.storeLogin(login.split(":", 2)[0], login.split(":", 2)[1]);
            }
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Dialog shown = null;
            // The loop ends when no screen was started within the wait, or after eight screens,
            // which stops screens that keep starting one another.
            for (int i = 0; intent != null && i < 8; i++) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                Intent next = null;
                // Let replies and delayed routing arrive, up to 3 s.
                for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    next = shadowOf(app).getNextStartedActivity();
                }
                List<String> texts = new ArrayList<>();
                collect(screen.getWindow().getDecorView(), texts);
                // Only the latest dialog is checked; shown keeps a dialog that stays up from being
                // printed again under later screens.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    collect(dialog.getWindow().getDecorView(), texts);
                    shown = dialog;
                }
                System.out.println("== " + screen.getClass().getName() + "\n   " + String.join(" | ", texts));
                // A welcome screen that started nothing waits for enterBtn; the start caused by
                // the click is read straight away, without idling the looper.
                if (next == null && screen instanceof WelcomeActivity) {
                    screen.findViewById(R.id.enterBtn).performClick();
                    next = shadowOf(app).getNextStartedActivity();
                }
                intent = next;
            }
        } finally {
            ApiServer.stop();
        }
    }

    /**
     * Depth-first walk in drawing order; returning on a hidden view skips its whole subtree, since
     * isShown is false for every descendant of a hidden view.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        // A banner is logged by its page count, and its children are still walked below.
        if (view instanceof BGABanner) {
            texts.add("[banner: " + ((BGABanner) view).getItemCount() + " pages]");
        }
        // A non-empty text counts only if some part of it lies on screen, so rows scrolled or
        // clipped out of view are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
