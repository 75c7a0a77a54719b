/*
 * Checks the game screens' JavaScript bridge under Robolectric. open writes a local page, starts
 * the screen on it and returns the shadow of its web view; each test then takes the bridge object
 * from that shadow and calls its methods directly. Results are read in two places: the backend's
 * recorded request lines, joined by log, and the last script the screen evaluated in the web view,
 * which is how replies reach the page. setUp starts the server, points RequestServer at it and
 * stores user 1001 in MMKV; tearDown stops the server and clears the property.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.DaoH5GameActivity;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.JsBridge;
import server.BackendServer;

/**
 * The game pages drive their screens through the bridge registered as "android". A WebView runs no
 * script here, so each test calls the bridge as its local page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    /**
     * The activity last built by open, kept so a test can look up the screen's own views beside
     * the web view.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // The stored id 1001 is the uid the world page's message must carry.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"name\":\"星河旅人\"}");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * idleFor moves the fake clock 50 ms each round, so delayed posts run too, not only queued
     * ones. rounds caps the wait, and nothing is asserted here, so callers check afterwards.
     */
    private static void waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private String log() {
        // Wraps the checked IOException from requests() in an AssertionError, so log can be called
        // inside BooleanSupplier lambdas.
        try { return String.join("\n", server.requests()); } catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    /** Opens the screen on a local page whose script makes the given calls; returns the page's web view. */
    private ShadowWebView open(Class<? extends Activity> screen, String script, Intent extras) throws Exception {
        // newFile fails if game.html already exists, so open can be called only once per test.
        File page = folder.newFile("game.html");
        Files.writeString(page.toPath(), "<html><body><script>" + script + "</script></body></html>");
        // Adds the page's file URI as the url extra to the caller's intent and keeps the built
        // activity in the screen field.
        Activity activity = this.screen = Robolectric.buildActivity(screen, extras.putExtra("url", page.toURI().toString())).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_browser_view));
        // Confirms the screen loaded the given page before the test calls the bridge.
        assertEquals(page.toURI().toString(), web.getLastLoadedUrl());
        return web;
    }

    @Test
    public void theWorldPageSetsItsHouseAndListsPlacesToNavigateTo() throws Exception {
        ShadowWebView web = open(GameActivity.class, "android.setWorldId(7);android.showNavigationDialog();"
                + "android.updateNavigationList('[{\"name\":\"星港\",\"xIndex\":12,\"yIndex\":7,\"type\":1}]');", new Intent());
        JsBridge android = (JsBridge) web.getJavascriptInterface("android");
        // setWorldId makes the screen evaluate sendToH5 with message 4021, whose JSON holds
        // houseId 7 and the stored uid.
        android.setWorldId(7);
        shadowOf(Looper.getMainLooper()).idle();
        String sent = web.getLastEvaluatedJavascript();
        assertTrue(sent, sent.startsWith("javascript:sendToH5(4021,'{") && sent.contains("\"houseId\":7") && sent.contains("\"uid\":1001"));
        android.showNavigationDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView places = dialog.findViewById(R.id.rv_navigation);
        // Fills the navigation dialog's list from the JSON array; waitFor gives the list up to 30
        // rounds to lay out its one row.
        android.updateNavigationList("[{\"name\":\"星港\",\"xIndex\":12,\"yIndex\":7,\"type\":1}]");
        waitFor(30, () -> places.getChildCount() == 1);
        assertEquals("星港", ((TextView) places.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        places.getChildAt(0).performClick();
        // Clicking a place sends its type, with xIndex 12 as x and yIndex 7 as y, to
        // NavigationToPos.
        assertEquals("javascript:NavigationToPos({\"type\":1,\"x\":12,\"y\":7})", web.getLastEvaluatedJavascript());
    }

    @Test
    public void theDaoGamePageGetsTheLotteryAndTheOrderStatusBack() throws Exception {
        server.answer("v4.evidence/lottery", "{\"code\":1,\"msg\":\"\",\"data\":{\"lottery_list\":[{\"title\":\"星辰徽章\",\"issue_record_id\":9}]}}");
        server.answer("v4.evidence/orderQuery", "{\"code\":1,\"msg\":\"\",\"data\":{\"pay_status\":1}}");
        ShadowWebView web = open(DaoH5GameActivity.class, "android.loadLottery('app-1','11','u-1');android.queryOrder('app-1','u-1');",
                new Intent().putExtra("daoId", 11L));
        JsBridge android = (JsBridge) web.getJavascriptInterface("android");
        android.loadLottery("app-1", "11", "u-1");
        // The reply reaches the page through an evaluated script, so the wait ends once any script
        // has been evaluated.
        waitFor(300, () -> web.getLastEvaluatedJavascript() != null);
        assertTrue(log(), log().contains("v4.evidence/lottery {\"dao_app_id\":\"app-1\",\"dao_id\":\"11\",\"uuid\":\"u-1\"}"));
        String lottery = web.getLastEvaluatedJavascript();
        // The lottery answer's data comes back inside callResult with code 1004.
        assertTrue(lottery, lottery.startsWith("javascript:callResult({") && lottery.contains("\"code\":1004")
                && lottery.contains("\"lottery_list\":[{\"title\":\"星辰徽章\",\"issue_record_id\":9}]"));
        android.queryOrder("app-1", "u-1");
        // Until the order reply replaces it, the last script is still the lottery reply, so this
        // wait looks for code 1005.
        waitFor(300, () -> web.getLastEvaluatedJavascript().contains("1005"));
        assertTrue(log(), log().contains("v4.evidence/orderQuery {\"dao_app_id\":\"app-1\",\"uuid\":\"u-1\"}"));
        // The order's pay_status is placed right after code 1005 in the reply.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"code\":1005,\"pay_status\":1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void theHousePageOpensTheHousePanelAndRefreshingReloadsItsStorage() throws Exception {
        // An empty list with bag_count 20, the number of storage cells the panel is expected to
        // lay out.
        server.answer("v3.world/backPackList", "{\"code\":1,\"msg\":\"\",\"data\":{\"list\":[],\"bag_count\":20}}");
        String skin = "{\"id\":16,\"name\":\"星河小屋\",\"serialNumber\":\"111004\",\"x\":1,\"y\":4}";
        ShadowWebView web = open(GameActivity.class, "android.handleSkinAction(1,'" + skin + "');android.refreshPanel();", new Intent());
        JsBridge android = (JsBridge) web.getJavascriptInterface("android");
        // Action 1 with the skin JSON fills the house panel and asks backPackList for house 16,
        // the skin's id, with is_bind 2.
        android.handleSkinAction(1, skin);
        waitFor(300, () -> log().contains("v3.world/backPackList"));
        assertEquals("星河小屋", ((TextView) screen.findViewById(R.id.tv_house_name)).getText().toString());
        assertEquals("仓储 背包", ((TextView) screen.findViewById(R.id.tv_stortage)).getText() + " "
                + ((TextView) screen.findViewById(R.id.tv_backpack)).getText());
        // Comparing the whole log shows exactly one request so far.
        assertEquals("v3.world/backPackList {\"house_id\":16,\"is_bind\":2}", log());
        // First show: 背包's list waits for its tab, so storage alone fills the rest and its first slot row shows whole.
        RecyclerView storage = screen.findViewById(R.id.rv_house_storage);
        // Storage lays out 20 cells, one per counted slot, even though the list is empty.
        waitFor(100, () -> storage.getChildCount() == 20);
        assertEquals(View.GONE, screen.findViewById(R.id.rv_house_backpack).getVisibility());
        assertTrue(storage.getHeight() + " px < " + storage.getChildAt(0).getHeight() + " px", storage.getHeight() >= storage.getChildAt(0).getBottom());
        // Its free slots show as plain cells the size of a picture, and the strength bar is a bar, not a spinner.
        View cell = storage.getChildAt(0).findViewById(R.id.tv_empty), pic = storage.getChildAt(0).findViewById(R.id.iv_pic);
        assertTrue(cell.getWidth() + "x" + cell.getHeight(), cell.isShown() && cell.getBackground() != null && pic.getWidth() > 0
                && cell.getWidth() == pic.getWidth() && cell.getHeight() == pic.getHeight());
        assertFalse(((ProgressBar) screen.findViewById(R.id.pb_physical_strength)).isIndeterminate());
        android.refreshPanel();
        // refreshPanel repeats the same request; two log lines mean it has arrived.
        waitFor(300, () -> log().split("\n").length == 2);
        assertEquals("v3.world/backPackList {\"house_id\":16,\"is_bind\":2}", server.requests().get(1));
        // The page is also sent message 4021 again.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().startsWith("javascript:sendToH5(4021,"));
        // 背包 fills its 50 slots below the house info; the name and both tabs stay on screen, and 仓储 brings storage back.
        RecyclerView backpack = screen.findViewById(R.id.rv_house_backpack);
        screen.findViewById(R.id.tv_backpack).performClick();
        // The backpack tab asks again with is_bind 0 and shows 50 slots; the wait needs both the
        // items and the list turning visible.
        waitFor(300, () -> backpack.getAdapter().getItemCount() == 50 && backpack.getVisibility() == View.VISIBLE);
        assertTrue(log(), log().endsWith("\"is_bind\":0}"));
        for (int id : new int[]{R.id.tv_house_name, R.id.tv_stortage, R.id.tv_backpack, R.id.tv_number}) {
            View view = screen.findViewById(id);
            // Name, both tabs and the count must each have a height and a visible part on screen.
            assertTrue(screen.getResources().getResourceEntryName(id), view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        screen.findViewById(R.id.tv_stortage).performClick();
        // Switching back to storage sends a fourth request, with is_bind 2 again.
        waitFor(300, () -> log().split("\n").length == 4);
        assertEquals("v3.world/backPackList {\"house_id\":16,\"is_bind\":2}", server.requests().get(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_house_storage).getVisibility());
        assertEquals(View.GONE, backpack.getVisibility());
    }
}
