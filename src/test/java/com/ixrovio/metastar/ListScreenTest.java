/*
 * Drives three list screens against a local BackendServer. Each test gives canned answers per API
 * path, builds the activity with Robolectric, and uses waitFor to pump the main looper until rows
 * or requests appear. It checks bound row text, cover images served from a PNG in the server's
 * data folder, the parameters in the request log, refresh and load-more paging through drag
 * gestures, and the error state of the status layout. Native graphics mode makes bitmaps hold real
 * pixels, so the image check can read a colour.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.DaoGiftListActivity;
import com.ixrovio.metastar.ui.activity.NotificationActivity;
import com.ixrovio.metastar.ui.activity.PromoteRecordActivity;
import com.ixrovio.metastar.views.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** A list screen: its request, its rows bound with their images, and refresh (pulled, or started on opening). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * Polls up to 300 times at 10 ms (about 3 seconds), running main-looper tasks each round; it
     * returns quietly on timeout, so the assertion after it reports what went wrong.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Samples the centre pixel; the cover is solid blue, so any scaling of it still reads blue
     * there.
     */
    private static boolean isBlue(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.BLUE;
    }

    /**
     * Turns the IOException into an AssertionError so this can be called inside a BooleanSupplier
     * lambda, which cannot throw checked exceptions.
     */
    private int requestCount() {
        try {
            return server.requests().size();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void giftOrdersAreListedWithCoversAndRefreshAsksAgain() throws Exception {
        // A 4×4 solid blue PNG written into the data folder, so the server serves it at url() +
        // "cover.png".
        Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(server.dataFolder(), "cover.png"))) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.answer("v4.userFriend/giveNftList", "{\"code\":1,\"msg\":\"\",\"data\":{\"list\":["
                + "{\"id\":1,\"works_title\":\"星河\",\"collect_code\":\"#0001\",\"cover_image\":\"" + server.url() + "cover.png\"},"
                + "{\"id\":2,\"works_title\":\"月影\",\"collect_code\":\"#0002\",\"cover_image\":\"" + server.url() + "cover.png\"}]}}");
        // The orderId extra reaches the request as "order_id":"A100", which the check on the first
        // log entry below relies on.
        Intent intent = new Intent().putExtra("orderId", "A100");
        DaoGiftListActivity activity = Robolectric.buildActivity(DaoGiftListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 2);

        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("月影", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("#0002", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
        ImageView picture = row.findViewById(R.id.iv_pic);
        // Images load after the rows are bound, so this waits separately for a blue BitmapDrawable
        // to arrive.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && isBlue((BitmapDrawable) picture.getDrawable()));
        assertTrue(isBlue((BitmapDrawable) picture.getDrawable()));
        assertTrue(server.requests().get(0).contains("\"order_id\":\"A100\""));

        SmartRefreshLayout refresh = activity.findViewById(R.id.sfl_common);
        // Count taken before the refresh, so exactly one extra request is expected afterwards.
        int asked = server.requests().size();
        refresh.autoRefresh();
        // The refresh listener runs once the header's animation (300 ms) has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits both for the new request and for refreshing to end; the same answer comes back, so
        // the row count stays 2.
        waitFor(() -> requestCount() > asked && !refresh.isRefreshing());
        assertEquals(asked + 1, server.requests().size());
        assertEquals(2, list.getChildCount());
    }

    /**
     * Joins the tv_date text of each visible row with single spaces and trims the end, e.g.
     * "12月01日 12月02日".
     */
    private static String dates(RecyclerView list) {
        StringBuilder dates = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            dates.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_date)).getText()).append(' ');
        }
        return dates.toString().trim();
    }

    @Test
    public void promoteRecordsAreListedOnceThoughTheScreenAlsoRefreshesOnOpening() throws Exception {
        // Two %s slots fill the date names; the second row's relate_num is 5, which the last check
        // reads.
        String days = "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[{\"date_name\":\"%s\",\"relate_num\":3,\"pay_user_num\":1},"
                + "{\"date_name\":\"%s\",\"relate_num\":5,\"pay_user_num\":2}]}}";
        server.answer("v2.LordsSpread/dayCount", String.format(days, "12月01日", "12月02日"));
        PromoteRecordActivity records = Robolectric.buildActivity(PromoteRecordActivity.class).setup().get();
        // The first frames pass while the first page is on its way, well inside the header's animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = records.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("12月01日 12月02日", dates(list));
        // Only one request so far: the refresh started on opening has not fired yet.
        assertEquals(1, requestCount());
        // The refresh that opening started runs once its header's animation is over, and asks again.
        server.answer("v2.LordsSpread/dayCount", String.format(days, "12月02日", "12月03日"));
        // 100 ms earlier plus 200 ms here makes the 300 ms header animation, after which the
        // refresh fetches the new answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> dates(list).equals("12月02日 12月03日"));

        assertEquals("12月02日 12月03日", dates(list));
        assertEquals("5", ((TextView) list.getChildAt(1).findViewById(R.id.tv_releat)).getText().toString());
        assertEquals(2, requestCount());
    }

    /**
     * Builds a success answer with ids first to first+count-1, e.g. (16, 5) gives ids 16 to 20; a
     * count of 0 gives an empty items array.
     */
    private static String notifications(int first, int count) {
        StringBuilder rows = new StringBuilder();
        for (int id = first; id < first + count; id++) {
            rows.append(id > first ? "," : "").append("{\"id\":").append(id).append(",\"title\":\"通知").append(id).append("\"}");
        }
        return "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[" + rows + "]}}";
    }

    /** The finger drags on the window up by distance (down if negative), as often as it takes for the list to reach that end, then once more. */
    private static void pullPast(RecyclerView list, float distance) {
        View window = list.getRootView();
        // The sign of distance picks the direction to test, so a positive distance drags until the
        // list can scroll no further down. The loop is capped at 20 drags, and the final drag past
        // the edge is the one that pulls the footer or header.
        for (int i = 0; i < 20 && list.canScrollVertically((int) Math.signum(distance)); i++) {
            HomeFeedTest.drag(window, distance);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HomeFeedTest.drag(window, distance);
    }

    @Test
    public void notificationsPulledUpAtTheEndLoadPage2AndPulledDownAtTheTopPage1Again() throws Exception {
        server.answer("v1.message/list", notifications(1, 15));
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_common);
        // The first page fills 15 rows, matching the limit of 15 seen in the log.
        waitFor(() -> list.getChildCount() == 15);
        server.answer("v1.message/list", notifications(16, 5));
        pullPast(list, list.getHeight() / 2f);
        waitFor(() -> list.getChildCount() == 20);

        assertEquals(20, list.getChildCount());
        assertEquals(2, requestCount());
        // Log entries read as the path, a space, then the parameters as JSON.
        assertEquals("v1.message/list {\"limit\":15,\"page\":2}", server.requests().get(1));
        // An empty page 3 ends load more, until a pull down has refreshed page 1.
        server.answer("v1.message/list", notifications(1, 0));
        pullPast(list, list.getHeight() / 2f);
        // Page 3 is asked for, and its empty answer is what stops load more.
        waitFor(() -> requestCount() == 3);
        assertEquals("v1.message/list {\"limit\":15,\"page\":3}", server.requests().get(2));
        server.answer("v1.message/list", notifications(1, 15));
        // A negative distance drags toward the top, pulling the refresh header.
        pullPast(list, -list.getHeight() / 2f);
        // The refresh listener runs once the header's animation (300 ms) has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Refresh replaces the 20 rows with the 15 from page 1.
        waitFor(() -> requestCount() == 4 && list.getChildCount() == 15);
        assertEquals("v1.message/list {\"limit\":15,\"page\":1}", server.requests().get(3));
        // Load more works again after the refresh, and paging restarts at page 2 rather than 4.
        pullPast(list, list.getHeight() / 2f);
        waitFor(() -> requestCount() == 5);
        assertEquals(5, requestCount());
        assertEquals("v1.message/list {\"limit\":15,\"page\":2}", server.requests().get(4));
    }

    @Test
    public void aFailedGiftListShowsTheErrorWithARetryNotTheLoadingAnimation() throws Exception {
        // No answer file for the list path, so the stand-in answers a failure.
        DaoGiftListActivity activity = Robolectric.buildActivity(DaoGiftListActivity.class, new Intent().putExtra("orderId", "A100")).setup().get();
        // With no answer for the path the request fails, and the screen is expected to show this
        // layout with its error text.
        StatusLayout status = activity.findViewById(R.id.sl_common);
        // Waits for non-empty status text as well, since the layout can be showing before the
        // error text is set.
        waitFor(() -> status.isShowing() && ((TextView) status.findViewById(R.id.iv_status_text)).length() > 0);

        assertTrue(status.isShowing());
        assertEquals(activity.getString(R.string.status_layout_error_request), ((TextView) status.findViewById(R.id.iv_status_text)).getText().toString());
        // The retry control must be visible in this error state.
        assertEquals(View.VISIBLE, status.findViewById(R.id.iv_status_retry).getVisibility());
    }
}
