/*
 * Drives the splash activity under Robolectric against local files, a host with no server and a
 * server that never replies, checking result codes, key handling and toasts. Robolectric resets
 * preferences and toasts for each test, so cached data carries over only between opens within one
 * test.
 */
package com.dormevio.zhiyue.android.view.activity.square;

import static android.view.KeyEvent.*;
import static com.dormevio.zhiyue.android.view.activity.SplashActivityBase.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.view.activity.factory.SquareSplashActivityFactory;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SquareSplashActivityTest {

    /**
     * A file: base URL, so requests read files under stubs/apps in the working directory instead
     * of a server.
     */
    private static final String STUB_APPS = "file:" + new File("stubs/apps").getAbsolutePath() + "/";

    private SquareSplashActivity open(String appId, String host, long clockStepMillis) throws Exception {
        System.setProperty("zhiyue.host", host);
        Intent intent = new Intent().putExtra(SquareSplashActivityFactory.APP_ID, appId);
        SquareSplashActivity activity = Robolectric.buildActivity(SquareSplashActivity.class, intent).create().get();
        assertTrue(ReflectionHelpers.getField(activity, "mCalled"));
        // Polls up to 300 times with 10 ms real sleeps so the background load can run, each time
        // running due main-looper tasks after moving the clock by clockStepMillis; a step of 100
        // lets delayed tasks fire.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(clockStepMillis, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    @Test
    public void entersFromServerThenFromCacheOfflineThenTimesOut() throws Exception {
        assertEquals(FINISH_MASK_APPSTARTUP_FINISHED, shadowOf(open("general", STUB_APPS, 0)).getResultCode());
        // Same app id with no reachable server: entry is expected from the data cached by the
        // first open.
        assertEquals(FINISH_MASK_APPSTARTUP_FINISHED, shadowOf(open("general", "http://127.0.0.1:9/", 0)).getResultCode());
        // A bound socket that never replies keeps the load waiting, so only the timeout can end
        // the splash.
        try (ServerSocket silent = new ServerSocket(0)) {
            String slow = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            assertEquals(FINISH_MASK_APPSTARTUP_TIMEOUT, shadowOf(open("general", slow, 100)).getResultCode());
        }
    }

    @Test
    public void vipAppNeedsUserAndBackClosesOnKeyDown() throws Exception {
        SquareSplashActivity activity = open("vip", STUB_APPS, 0);
        assertFalse(activity.onKeyDown(KEYCODE_ENTER, new KeyEvent(ACTION_DOWN, KEYCODE_ENTER)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KEYCODE_BACK, new KeyEvent(ACTION_DOWN, KEYCODE_BACK)));
        assertTrue(activity.isFinishing());

        // Stores a user in the vip preferences file, where ZhiyueModel.getUser reads it.
        activity.getSharedPreferences("vip", 0).edit().putString("user", "u1").commit();
        assertEquals(FINISH_MASK_APPSTARTUP_FINISHED, shadowOf(open("vip", STUB_APPS, 0)).getResultCode());
    }

    @Test
    public void closesOnBlankAppIdAndFailsWithoutServerOrCache() throws Exception {
        assertTrue(open("  ", STUB_APPS, 0).isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // No cache exists in this test, so the failed fetch ends the splash with the failure
        // toast.
        assertTrue(open("general", "http://127.0.0.1:9/", 0).isFinishing());
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
    }
}
