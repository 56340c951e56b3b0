/*
 * Checks that the launcher and the welcome screen each send one version check and then start the
 * login screen, and that a welcome screen destroyed before the check ends starts nothing. Each
 * test replaces the server, sets the checkVersion reply and clears cookies before the screen is
 * built.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Looper;

import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher checks for a new version and, the check done, goes to the login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Polls for up to 100 rounds. Each round advances the main looper by 200 ms of virtual time
     * and sleeps 20 ms of real time so the request can be delivered. Returns the first started
     * intent, or null if none appears in any round.
     */
    private static Intent nextAfterUpdateCheck(android.app.Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void movesOnToLoginAfterUpdateCheck() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("version/checkVersion", "{\"code\":\"0\",\"result\":{\"newest\":true}}");
        User.currentUser().clearCookies();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(T_LoginActivity.class.getName(), nextAfterUpdateCheck(splash).getComponent().getClassName());
        assertEquals(1, server.requests("version/checkVersion").size());
        assertTrue(splash.isFinishing());
    }

    /** The welcome screen (the restart target) moves on the same way, also when the check fails. */
    @Test
    public void welcomeMovesOnAfterFailedUpdateCheck() throws Exception {
        // Code -1 marks a failed check, yet the welcome screen is still expected to move on to
        // login.
        StubBackend.fresh().reply("version/checkVersion", "{\"code\":\"-1\",\"msg\":\"x\"}");
        User.currentUser().clearCookies();
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(T_LoginActivity.class.getName(), nextAfterUpdateCheck(welcome).getComponent().getClassName());
    }

    /** The welcome screen stays open while it checks; left before the check ends, it opens nothing afterwards. */
    @Test
    public void welcomeLeftBeforeUpdateCheckOpensNothing() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("version/checkVersion", "{\"code\":\"0\",\"result\":{\"newest\":true}}");
        User.currentUser().clearCookies();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // The screen must still be open right after setup.
        assertFalse(welcome.isFinishing());
        controller.pause().stop().destroy();
        // Null here means the reply that arrived after destroy started nothing; the single
        // recorded request shows the check was still sent.
        assertNull(nextAfterUpdateCheck(welcome));
        assertEquals(1, server.requests("version/checkVersion").size());
    }
}
