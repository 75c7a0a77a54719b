/*
 * Launches SplashActivity as the launcher would, against a fresh BackendServer per test, and
 * checks the consent dialog and the splash's banner, countdown and skip. Each test gets a new
 * temporary data folder and server, and RequestServer is pointed at it before launch. Consent is
 * read from and written to the MMKV store "mmkv_other". The next activity is detected by polling
 * the splash's started intents while the main looper is advanced.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.SplashActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.BackendServer;

/** The launcher's path: the privacy dialog on the first run, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gives each test an empty folder that is deleted afterwards, used as the server's data
     * folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Started before each test, so every test sees an empty request log.
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // The default banner reply has no items, so a splash that asks for banners gets an answer
        // even in tests that don't care about them.
        server.answer("v1.Banner/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[]}}");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later tests from sending requests to the server that was
        // just stopped.
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume, so the consent dialog is already shown when this
        // returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the activity has started another one (network answers arrive on other threads). */
    private static Intent waitForNextActivity(SplashActivity splash) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time, or 20 s, with 10 ms of real sleep between them
        // for replies from other threads; null means nothing was started.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent in place, unlike getNextStartedActivity.
            Intent next = shadowOf(splash).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void firstRunAsksForConsentThenOpensMain() throws Exception {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.splash_title), ((TextView) dialog.findViewById(R.id.tv_ui_title)).getText().toString());

        dialog.findViewById(R.id.tv_ui_confirm).performClick();

        // With no stored consent beforehand, this checks that tapping confirm is what stores the
        // flag.
        assertTrue(MMKV.mmkvWithID("mmkv_other").decodeBool("mmkv_other_pranicy"));
        Intent next = waitForNextActivity(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The first request the server logged must be the banner list.
        assertTrue(server.requests().get(0).startsWith("v1.Banner/list"));
    }

    @Test
    public void storedConsentShowsTheBannerCountsDownAndSkips() throws Exception {
        // A real 8 by 8 PNG is written into the server's data folder so the banner's icon_url,
        // built from server.url(), returns an image the splash can load.
        Bitmap banner = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        banner.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(server.dataFolder(), "banner.png"))) {
            banner.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.answer("v1.Banner/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[{\"name\":\"b\",\"icon_url\":\""
                + server.url() + "banner.png\"}]}}");
        // Stored consent before launch means the dialog should not appear, which the next
        // assertion checks.
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_pranicy", true);

        SplashActivity splash = launch();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        View jump = splash.findViewById(R.id.sll_jump);
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        ImageView image = splash.findViewById(R.id.iv_splash);
        // Polls for the loaded image for up to 200 rounds, since the image arrives from another
        // thread.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, jump.getVisibility());
        assertNotNull(image.getDrawable());
        assertEquals("5", countdown.getText().toString());
        // One second of looper time lowers the countdown from 5 to 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("4", countdown.getText().toString());

        // Tapping skip must open the main screen without waiting for the countdown to end.
        jump.performClick();
        Intent next = waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingConsentCloses() {
        SplashActivity splash = launch();
        // Refusing must leave the flag unset and finish the splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_cancel).performClick();
        assertFalse(MMKV.mmkvWithID("mmkv_other").decodeBool("mmkv_other_pranicy"));
        assertTrue(splash.isFinishing());
    }
}
