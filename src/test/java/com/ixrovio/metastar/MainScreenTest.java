/*
 * Builds MainActivity under Robolectric against a local BackendServer and checks the main screen's
 * tabs in the signed-in and signed-out states. Each test starts a fresh server, publishes its URL
 * through the RequestServer system property and marks the first-run guide as already shown in
 * MMKV. The tests then let asynchronous work finish through settle(), which waits a fixed time
 * rather than for a condition. They check the pager, the balance, tab switching, the clipboard,
 * the sign-in redirect and the forced-update dialog.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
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

import java.time.Duration;

import server.BackendServer;

/** The main screen: its four tabs as fragments in the pager, each loading from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The balance here is 88.00. The signed-in test stores a copy with 0.00, so 88.00 on screen
     * can only come from the server's userInfo reply.
     */
    private static final String USER = "{\"id\":1001,\"token\":\"tok-1001\",\"name\":\"星河旅人\",\"uid\":\"100001\",\"hash\":\"0xabc123\",\"meta_rmb_balance\":\"88.00\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // The first-run guide is out of the way, as after a person has skipped it once.
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_home_show_guide", true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * Runs 40 rounds. Each round sleeps 10 ms of real time for the network thread and moves the
     * looper 50 ms, which comes to about 0.4 s of real time and 2 s of looper time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void signedInTheHomeTabShowsTheUsersBalanceAndTheTabsSwitch() throws Exception {
        // The cached user shows 0.00, so a 0.00 balance on screen would mean the fresh reply was
        // never applied.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", USER.replace("88.00", "0.00"));
        server.answer("v1.user/userInfo", "{\"code\":1,\"msg\":\"\",\"data\":" + USER + "}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        ViewPager pager = main.findViewById(R.id.vp_main_pager);
        TextView coins = main.findViewById(R.id.tv_coins);
        // The pager adapter holds four pages, one for each tab.
        assertEquals(4, pager.getAdapter().getCount());
        // Calls settle up to 100 more times until the fetched balance has replaced the cached
        // 0.00.
        for (int i = 0; i < 100 && !"88.00".contentEquals(coins.getText()); i++) {
            settle();
        }
        assertEquals("88.00", coins.getText().toString());
        assertTrue(coins.isShown());

        // Clicking a bottom tab moves the pager: community selects page 1 and my selects page 3.
        main.findViewById(R.id.rl_community).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rl_my).performClick();
        settle();
        assertEquals(3, pager.getCurrentItem());

        // The Me tab's copy button puts the bare address on the clipboard.
        View me = null;
        // Searches the pager's attached page views for the one that contains the Me layout. If
        // none is found, me stays null and the click below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.sll_yuanren) != null) {
                me = pager.getChildAt(i);
            }
        }
        me.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the hash field of the stored user.
        assertEquals("0xabc123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void signedOutTheMeTabAsksToSignIn() throws Exception {
        // This test stores no user, so the screen comes up signed out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Signed out, the home tab shows its sign-in prompt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.sll_no_login).getVisibility());
        main.findViewById(R.id.rl_my).performClick();
        // Signed out, the Me tab opens LoginActivity instead of switching the page.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateToVersionTenIsPromptedOverVersionFive() throws Exception {
        // A forced update (is_force 1) with version code 1000.
        server.answer("v1.version/checkVersion", "{\"code\":1,\"msg\":\"\",\"data\":{\"ver_name\":\"10.0.0\",\"ver_code\":1000,\"is_force\":1}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Robolectric records the most recently shown dialog. Here it must be the update prompt,
        // with the install-permission message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(main.getString(R.string.splash_install_permission), ((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString());
    }
}
