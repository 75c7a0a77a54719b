/*
 * Exercises the home feed's screens under Robolectric against a local BackendServer: publishing
 * and editing dailies, comments, the feed's paging in two tabs, the home search, the place and
 * date pickers and an assistant's follow-up. Tests register JSON answers per endpoint, drive views
 * through clicks or synthetic touch events, and check the recorded request lines and what the
 * screens show or hand back. The static helpers tap and drag build those touch events from view
 * positions; FriendsTest calls tap too. waitFor polls the main looper without asserting, so each
 * test checks its own condition afterwards. Only the tests that need a signed-in user store one in
 * MMKV.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.rxbus.RxBus;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.HomeCommentActivity;
import com.ixrovio.metastar.ui.activity.HomeEditActivity;
import com.ixrovio.metastar.ui.activity.HomePublishActivity;
import com.ixrovio.metastar.ui.activity.HomeSelectYuanrenActivity;
import com.ixrovio.metastar.ui.activity.HomeTimeActivity;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.UserCenterActivity;
import com.tencent.mmkv.MMKV;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import app.adapter.HomeAdapter3;
import server.BackendServer;

/** The home feed's dailies: publishing a text daily, opening and commenting on one, editing one. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Success envelope whose data is an empty string, for calls where the tests only need success.
     */
    private static final String OK = "{\"code\":1,\"msg\":\"\",\"data\":\"\"}";
    @Rule public TemporaryFolder folder = new TemporaryFolder();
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
     * Up to 300 rounds of a 10 ms real sleep and a main looper idle, returning early once done
     * holds; it never fails by itself.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String latestToast() {
        // Throws when no toast has been shown yet, so it is called only after a toast is expected.
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    private static String comments(String... rows) {
        // Builds a success envelope whose data holds total, the number of rows, and list, the rows
        // joined as given; comments(a, b) gives total 2. Every list answer in this class uses it.
        return "{\"code\":1,\"msg\":\"\",\"data\":{\"total\":" + rows.length + ",\"list\":[" + String.join(",", rows) + "]}}";
    }

    @Test
    public void aTextDailyIsPublishedAndTheFeedIsToldToReload() throws Exception {
        server.answer("v5.userDaily/save", OK);
        List<BusBean> events = new ArrayList<>();
        // The events list also serves as the subscriber key, so unregister below removes exactly
        // this subscription and later tests get no stray events.
        RxBus.getDefault().subscribe(events, new RxBus.Callback<BusBean>() {
            @Override public void onEvent(BusBean bean) { events.add(bean); } });
        HomePublishActivity publish = Robolectric.buildActivity(HomePublishActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ((EditText) publish.findViewById(R.id.et_think)).setText("今天去看海");
        publish.findViewById(R.id.stv_release).performClick();
        // The wait returns once the screen finishes after the save.
        waitFor(publish::isFinishing);
        RxBus.getDefault().unregister(events);
        assertTrue(publish.isFinishing());
        assertEquals("发布成功", latestToast());
        String sent = server.requests().get(0);
        assertTrue(sent, sent.startsWith("v5.userDaily/save ") && sent.contains("\"content\":\"今天去看海\"")
                && sent.contains("\"data_type\":1") && sent.contains("\"id\":0"));
        assertEquals(1, events.size());
        // Exactly one bus event, of type 47, is posted after the save.
        assertEquals(47, events.get(0).getType());
    }

    @Test
    public void emptyTextIsNeitherPublishedNorSavedAndAFailureIsShown() throws Exception {
        HomePublishActivity publish = Robolectric.buildActivity(HomePublishActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        publish.findViewById(R.id.stv_release).performClick();
        // Empty text is refused on the screen with the hi_say_something string.
        assertEquals(publish.getString(R.string.hi_say_something), latestToast());
        // The editor gets no content extra, so its text is empty and saving shows 请编辑内容.
        HomeEditActivity editor = Robolectric.buildActivity(HomeEditActivity.class, new Intent().putExtra("id", 12L)).setup().get();
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("请编辑内容", latestToast());
        // Neither refusal reached the backend.
        assertTrue(server.requests().isEmpty());
        // No answer file: the backend refuses, the screen stays and shows why.
        ((EditText) publish.findViewById(R.id.et_think)).setText("今天去看海");
        publish.findViewById(R.id.stv_release).performClick();
        // Waits for the test's third toast; the first two are the empty-text refusals.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        // The refusal toast names the endpoint path, and the screen stays open.
        assertTrue(latestToast(), latestToast().contains("v5.userDaily/save"));
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aPostsCommentIconOpensItsComments() throws Exception {
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"name\":\"星河旅人\"}");
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_home_show_guide", true);
        // One daily, id 7, whose extension_list holds a cast with data_cast_id 31.
        server.answer("v5.userDaily/friendList", comments("{\"id\":7,\"data_type\":1,\"content\":\"今天去看海\","
                + "\"user_nickname\":\"月影\",\"extension_list\":[{\"data_cast_id\":31,\"content\":\"海风很轻\"}]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.rv_common);
        waitFor(() -> feed.getChildCount() == 1);
        feed.getChildAt(0).findViewById(R.id.iv_message).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeCommentActivity.class.getName(), started.getComponent().getClassName());
        // The comment screen gets the extension's data_cast_id 31, not the daily's id 7.
        assertEquals(31L, started.getLongExtra("dataCastId", 0));
    }

    @Test
    public void theHomeSearchComesBackAfterCancelAndSearchesAgain() throws Exception {
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_home_show_guide", true);
        // A search answer of type 5 with id 42, which the screen opens as a user centre.
        server.answer("v3.search/index", "{\"code\":1,\"msg\":\"\",\"data\":{\"id\":42,\"type\":5}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View box = main.findViewById(R.id.rl_search);
        EditText input = main.findViewById(R.id.et_home_search);
        // The search box stays hidden until the search icon is tapped.
        assertFalse(box.isShown());
        // 搜索, 北斗 opens the user centre, 取消; then all over again.
        for (int round = 1; round <= 2; round++) {
            tap(main.findViewById(R.id.iv_search));
            assertTrue("round " + round, box.isShown());
            input.setText("北斗");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // A one-element array lets the lambda store the intent it found;
            // getNextStartedActivity consumes each intent it returns, so each round sees only its
            // own.
            Intent[] opened = new Intent[1];
            waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(UserCenterActivity.class.getName(), opened[0].getComponent().getClassName());
            assertEquals(42L, opened[0].getLongExtra("user_domain_id", 0));
            // Cancel hides the box, and the next round checks that it can be reopened and searched
            // again.
            tap(main.findViewById(R.id.tv_cancel));
            assertFalse(box.isShown());
        }
        List<String> searches = server.requests().stream().filter(r -> r.startsWith("v3.search/index ")).collect(java.util.stream.Collectors.toList());
        // Exactly one search per round, both with the same keywords.
        assertEquals(searches.toString(), 2, searches.size());
        assertTrue(searches.toString(), searches.stream().allMatch(r -> r.contains("\"keywords\":\"北斗\"")));
    }

    /** Dailies first..first+count-1 of 全部, daily n released at 10:(60-n) on 12-15: each older than the one before. */
    private static String dailies(int first, int count) {
        // dailies(1, 17) gives ids 1 to 17 at 10:59 down to 10:43, and dailies(18, 3) gives ids 18
        // to 20 at 10:42, 10:41 and 10:40; minutes stay two-digit only for n from 1 to 50.
        String[] rows = new String[count];
        for (int n = first; n < first + count; n++) {
            rows[n - first] = "{\"id\":" + n + ",\"data_type\":1,\"content\":\"第" + n + "条\",\"release_time\":\"2026-12-15 10:" + (60 - n) + ":00\"}";
        }
        return comments(rows);
    }

    private List<String> feedRequests() {
        // requests() throws a checked IOException, which is wrapped so this can run inside
        // waitFor's lambdas.
        try {
            return server.requests().stream().filter(r -> r.startsWith("v5.userDaily/friendList ")).collect(java.util.stream.Collectors.toList());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void dragToTheEnd(RecyclerView list) {
        // At most 40 drags of half the list height each, stopping once the list can't scroll
        // further down; idling after each drag lets the scroll settle.
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) {
            drag(list.getRootView(), list.getHeight() / 2f);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPullUpAtTheEndOfAllAddsTheOlderDailiesUnderTheLastAndTheNextAsksFromTheNewLast() throws Exception {
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"name\":\"星河旅人\"}");
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_home_show_guide", true);
        server.answer("v5.userDaily/friendList", dailies(1, 17));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView feed = main.findViewById(R.id.rv_common);
        // Counts adapter items, not children, because only part of the 17 rows fits on screen.
        waitFor(() -> feed.getAdapter().getItemCount() == 17);
        // The older page's answer is set before the pull that asks for it.
        server.answer("v5.userDaily/friendList", dailies(18, 3));
        // Up to the end, then a pull up there; then on to the new end.
        dragToTheEnd(feed);
        drag(feed.getRootView(), feed.getHeight() / 2f);
        // The older page is appended, 17 + 3 = 20 items.
        waitFor(() -> feed.getAdapter().getItemCount() == 20);
        dragToTheEnd(feed);
        StringBuilder lastRows = new StringBuilder();
        for (int i = feed.getChildCount() - 3; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            lastRows.append(feed.getChildAdapterPosition(row) + 1).append(' ').append(((TextView) row.findViewById(R.id.stv_time)).getText()).append("; ");
        }
        // Positions 18 to 20 show 10:42 to 10:40, so the new page sits under the former last row,
        // in order.
        assertEquals("18 12-15 10:42; 19 12-15 10:41; 20 12-15 10:40; ", lastRows.toString());
        drag(feed.getRootView(), feed.getHeight() / 2f);
        waitFor(() -> feedRequests().size() == 3);
        // The second request asks from the first page's last daily, 10:43, as page 2; the third
        // asks from the new last one, 10:40, as page 3.
        assertTrue(feedRequests().toString(), feedRequests().get(1).contains("\"near_release_time\":\"2026-12-15 10:43:00\",\"page\":2")
                && feedRequests().get(2).contains("\"near_release_time\":\"2026-12-15 10:40:00\",\"page\":3"));
        // On 常用 (15 rows, 12-15 down to 12-01), a pull down's 2 newer rows go on top; a pull up at the end then asks from 12-01.
        String[] casts = new String[15];
        // Casts 101 to 115 at 08:00 on day 16-n of the month, from the 15th down to the 1st.
        for (int n = 1; n <= 15; n++) {
            casts[n - 1] = "{\"id\":" + (100 + n) + ",\"data_type\":1,\"release_time\":\"2026-12-" + String.format("%02d", 16 - n) + " 08:00:00\"}";
        }
        server.answer("v5.userDaily/castList", comments(casts));
        tap(main.findViewById(R.id.tv_common));
        ViewGroup pages = main.findViewById(R.id.vp_home);
        // The home pager holds several pages, each with an rv_common; the one whose adapter is a
        // HomeAdapter3 is the list wanted. It is searched again on each call because that page may
        // appear only after the tap.
        Supplier<RecyclerView> find = () -> IntStream.range(0, pages.getChildCount()).mapToObj(i -> (RecyclerView) pages.getChildAt(i).findViewById(R.id.rv_common))
                .filter(list -> list != null && list.getAdapter() instanceof HomeAdapter3).findFirst().orElse(null);
        waitFor(() -> find.get() != null && find.get().getAdapter().getItemCount() == 15);
        RecyclerView common = find.get();
        server.answer("v5.userDaily/castList", comments("{\"id\":117,\"data_type\":1,\"release_time\":\"2026-12-15 10:00:00\"}", "{\"id\":116,\"data_type\":1,\"release_time\":\"2026-12-15 09:00:00\"}"));
        // A negative distance drags down from the top, the pull that asks for newer rows.
        drag(common.getRootView(), -common.getHeight() / 2f);
        // Lets 300 ms of fake time pass for the refresh to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> common.getAdapter().getItemCount() == 17);
        StringBuilder firstRows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View row = common.getChildAt(i);
            firstRows.append(common.getChildAdapterPosition(row) + 1).append(' ').append(((TextView) row.findViewById(R.id.stv_time)).getText()).append("; ");
        }
        // The two newer casts, at 10:00 and 09:00, land above the former first row at 08:00.
        assertEquals("1 12-15 10:00; 2 12-15 09:00; 3 12-15 08:00; ", firstRows.toString());
        server.answer("v5.userDaily/castList", comments("{\"id\":99,\"data_type\":1,\"release_time\":\"2026-11-30 08:00:00\"}"));
        dragToTheEnd(common);
        drag(common.getRootView(), common.getHeight() / 2f);
        waitFor(() -> common.getAdapter().getItemCount() == 18);
        List<String> castRequests = server.requests().stream().filter(r -> r.startsWith("v5.userDaily/castList ")).collect(java.util.stream.Collectors.toList());
        // The pull down asked from the newest row, the 15th at 08:00, as page 2 with
        // slide_orientation 2; the pull up asked from the oldest, the 1st, as page 3 with
        // slide_orientation 1.
        assertTrue(castRequests.toString(), castRequests.size() == 3 && castRequests.get(1).contains("\"near_release_time\":\"2026-12-15 08:00:00\",\"page\":2,\"slide_orientation\":2")
                && castRequests.get(2).contains("\"near_release_time\":\"2026-12-01 08:00:00\",\"page\":3,\"slide_orientation\":1"));
    }

    @Test
    public void aCommentIsSentAndTheListReloadsWithIt() throws Exception {
        String first = "{\"id\":5,\"from_uid\":2002,\"from_nickname\":\"月影\",\"content\":\"好看\",\"date\":\"12-15\"}";
        server.answer("v5.userDaily/commentList", comments(first));
        // Opens the comments of cast 11 with a starting count of 1.
        Intent intent = new Intent().putExtra("dataCastId", 11L).putExtra("comentNumber", 1);
        HomeCommentActivity screen = Robolectric.buildActivity(HomeCommentActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 1);
        EditText input = screen.findViewById(R.id.set_reply);
        input.setText("我也想去");
        View send = screen.findViewById(R.id.stv_save);
        server.answer("v5.userDaily/commentSave", OK);
        // The list reload after saving must return both comments, so its answer is changed before
        // sending.
        server.answer("v5.userDaily/commentList", comments(first,
                "{\"id\":6,\"from_uid\":1001,\"from_nickname\":\"星河旅人\",\"content\":\"我也想去\",\"date\":\"12-15\"}"));
        send.performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("我也想去", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // Request 0 was the first list load, so request 1 is the save, where a top-level comment
        // has comment_id 0.
        String saved = server.requests().get(1);
        assertTrue(saved, saved.startsWith("v5.userDaily/commentSave ") && saved.contains("\"content\":\"我也想去\"")
                && saved.contains("\"data_cast_id\":11") && saved.contains("\"comment_id\":0"));
        // Tapping a comment addresses the next one to its writer.
        list.getChildAt(0).findViewById(R.id.tv_content).performClick();
        assertEquals("回复月影:", input.getHint().toString());
        input.setText("同意");
        send.performClick();
        // The box is emptied once the reply has been sent.
        waitFor(() -> input.length() == 0);
        // Requests so far are list, save, list, and then this reply at index 3, carrying the
        // tapped comment's id 5 and its writer 2002.
        String reply = server.requests().get(3);
        assertTrue(reply, reply.contains("\"comment_id\":5") && reply.contains("\"to_uid\":2002"));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The count handed back is 2, the last list answer's total, though it started at 1 and two
        // comments were sent.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("comentNumber", 0));
    }

    @Test
    public void anEditedDailyIsSavedAndHandedBack() throws Exception {
        server.answer("v5.aiExtend/updateAiContent", OK);
        // The editor opens on the given text for daily 12; sonPosition 4 must come back unchanged
        // in the result.
        Intent intent = new Intent().putExtra("content", "旧的文案").putExtra("id", 12L).putExtra("sonPosition", 4);
        HomeEditActivity editor = Robolectric.buildActivity(HomeEditActivity.class, intent).setup().get();
        EditText content = editor.findViewById(R.id.et_content);
        assertEquals("旧的文案", content.getText().toString());
        content.setText("新的文案");
        editor.findViewById(R.id.tv_save).performClick();
        waitFor(editor::isFinishing);
        assertEquals("编辑成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(4, shadowOf(editor).getResultIntent().getIntExtra("sonPosition", -1));
        // Only the new content and the id are sent.
        assertEquals("v5.aiExtend/updateAiContent {\"content\":\"新的文案\",\"id\":12}", server.requests().get(0));
    }

    /** A tap on a wheel's lower part moves it on by one; the window is drawn frame by frame as a device does, which runs the wheel's scroll. */
    private static void tapNext(NumberPicker wheel) {
        // The touch lands 2 px above the wheel's bottom edge, below its selected item.
        long now = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        View window = wheel.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames 20 ms apart, 800 ms of fake time in all.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(frame);
        }
    }

    @Test
    public void aPlacePickedFromTheRegionWheelsShowsAndComesBackWithItsAreaCode() throws Exception {
        // Opens on a province, a city and a county; the label joins the three.
        Intent intent = new Intent().putExtra("useDate", "2026-12-15").putExtra("provinceStr", "上海市")
                .putExtra("cityStr", "上海市").putExtra("countyStr", "黄浦区");
        HomeTimeActivity screen = Robolectric.buildActivity(HomeTimeActivity.class, intent).setup().get();
        TextView place = screen.findViewById(R.id.tv_location);
        assertEquals("上海市上海市黄浦区", place.getText().toString());
        screen.findViewById(R.id.sll_location).performClick();
        AddressPicker picker = (AddressPicker) ShadowDialog.getLatestDialog();
        // Idles so the picker's wheels are set to the county passed in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("黄浦区", picker.getThirdWheelView().formatItem(picker.getThirdWheelView().getCurrentItem()));
        tapNext(picker.getFirstWheelView());
        tapNext(picker.getSecondWheelView());
        tapNext(picker.getThirdWheelView());
        // After one step on each wheel in turn, the title joins the three new choices.
        assertEquals("浙江省宁波市江北区", picker.getTitleView().getText().toString());
        picker.getOkView().performClick();
        assertFalse(picker.isShowing());
        assertEquals("浙江省宁波市江北区", place.getText().toString());
        screen.findViewById(R.id.stv_confirm).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the picked county's area code, its name, and the date passed in
        // unchanged.
        assertEquals("330205 江北区 2026-12-15", result.getStringExtra("area_code") + " " + result.getStringExtra("countyStr") + " " + result.getStringExtra("date"));
    }

    @Test
    public void aSwipeLeftStartedOnTheWeekdayRowTurnsTheCalendarToTheNextMonth() throws Exception {
        HomeTimeActivity screen = Robolectric.buildActivity(HomeTimeActivity.class,
                new Intent().putExtra("useDate", "2026-12-15")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup calendar = screen.findViewById(R.id.cv_time);
        // The calendar's first child is the weekday row; the swipe starts there and not on the day
        // grid.
        View weekdays = calendar.getChildAt(0);
        int[] at = new int[2];
        weekdays.getLocationInWindow(at);
        // A horizontal swipe across 80% of the row's width at its middle height, from 90% to 10%,
        // in window coordinates.
        float y = at[1] + weekdays.getHeight() / 2f, from = at[0] + weekdays.getWidth() * 0.9f, to = at[0] + weekdays.getWidth() * 0.1f;
        // Events go through the decor view, so they are hit-tested down to the calendar as a
        // finger's would be.
        View window = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        // The expected title is the current clock plus one month, not useDate plus one.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(next.getTime()),
                ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
    }

    /** A finger on the wheel, past the slop a drag takes to start, moves up by distance (down if negative) in steps and lifts. */
    static void drag(View wheel, float distance) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // The finger starts at the centre and ends the distance plus the touch slop away, so the
        // move past the slop equals distance. For a height of 400, slop 16 and distance 100, y is
        // 200 and end is 84; a distance of -100 ends at 316.
        float end = y - Math.signum(distance) * ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() - distance;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events 30 ms apart split the way evenly, and UP follows 330 ms after DOWN at
        // the end point.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, end, 0));
    }

    @Test
    public void theDayWheelDraggedTo20SettlesOnItAndTheDailyGoesOutOnThatDay() throws Exception {
        server.answer("v5.userDaily/save", OK);
        // Formats any time with the day forced to 20, keeping the current year, month, hour and
        // minute.
        SimpleDateFormat on20 = new SimpleDateFormat("yyyy-MM-20 HH:mm");
        // Taken before the screen opens, so a minute passing during the test still matches one of
        // the two values checked below.
        String before = on20.format(new Date());
        HomePublishActivity publish = Robolectric.buildActivity(HomePublishActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        publish.findViewById(R.id.sll_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = ShadowDialog.getLatestDialog().findViewById(R.id.rv_date_day);
        // The height of one day row, the unit of the drag.
        int row = days.getChildAt(0).getHeight();
        // The finger stops 0.4 rows past the 20th; the wheel settles on the whole row.
        drag(days, (20 - Calendar.getInstance().get(Calendar.DATE) + 0.4f) * row);
        View shown = days.findChildViewUnder(days.getWidth() / 2f, days.getHeight() / 2f);
        assertEquals("20 日", ((TextView) shown.findViewById(R.id.tv_picker_name)).getText().toString());
        // The centre row's top equals the scroll offset, so the wheel came to rest on a whole row.
        assertEquals(days.getScrollY(), shown.getTop());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        String time = ((TextView) publish.findViewById(R.id.tv_time)).getText().toString();
        // The shown time is the day-20 form of the time either before or after the pick.
        assertTrue(time, time.equals(before) || time.equals(on20.format(new Date())));
        ((EditText) publish.findViewById(R.id.et_think)).setText("今天去看海");
        publish.findViewById(R.id.stv_release).performClick();
        waitFor(publish::isFinishing);
        // The release time sent is exactly the text shown.
        assertTrue(server.requests().get(0), server.requests().get(0).contains("\"release_time\":\"" + time + "\""));
    }

    /** A finger down and up on the middle of the view, through its window. */
    static void tap(View view) {
        // Uses the view's centre in window coordinates, because the events go to the root view and
        // are hit-tested down to whatever lies there.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so the click and anything it posts run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFollowUpGetsTheChosenAssistantsAnswerAndPublishesIt() throws Exception {
        // Answers for each step: intention, an assistant search with one assistant, 31, the
        // generated content, and the save.
        server.answer("v5.aiExtend/intention", "{\"code\":1,\"msg\":\"\",\"data\":\"2\"}");
        server.answer("v4.yuan/search", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[{\"yuan_user_id\":31,\"nick_name\":\"小星\",\"user_intent\":\"2\"}]}}");
        server.answer("v5.aiExtend/createYuanContent", "{\"code\":1,\"msg\":\"\",\"data\":{\"type\":1,\"content\":\"海风轻抚\",\"meta_rmb\":\"0.5\"}}");
        server.answer("v5.userDaily/save", OK);
        // As the personal list opens a follow-up of its daily.
        HomeExtensionBean daily = new HomeExtensionBean();
        daily.setId(7);
        daily.setContent("今天去看海");
        HomePublishActivity publish = Robolectric.buildActivity(HomePublishActivity.class,
                new Intent().putExtra("extensionBean", daily).putExtra("ctrlType", 2)).setup().visible().get();
        tap(publish.findViewById(R.id.sll_ai));
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The assistant picker is started for a result; the test waits until that start is
        // recorded.
        waitFor(() -> (pick[0] = shadowOf(publish).getNextStartedActivityForResult()) != null);
        HomeSelectYuanrenActivity assistants = Robolectric.buildActivity(HomeSelectYuanrenActivity.class, pick[0].intent).setup().visible().get();
        RecyclerView found = assistants.findViewById(R.id.rv_common);
        waitFor(() -> found.getChildCount() == 1);
        tap(found.getChildAt(0).findViewById(R.id.iv_select));
        tap(assistants.findViewById(R.id.stv_generate));
        // Results aren't routed between built activities, so the picker's code and intent are
        // passed to the publish screen by hand.
        shadowOf(publish).receiveResult(pick[0].intent, shadowOf(assistants).getResultCode(), shadowOf(assistants).getResultIntent());
        RecyclerView answers = publish.findViewById(R.id.rv_ai);
        // Waits until the generated answer is laid out with its select mark shown.
        waitFor(() -> answers.getChildCount() == 1 && answers.getChildAt(0).findViewById(R.id.iv_select).isShown());
        assertEquals("海风轻抚", ((TextView) answers.getChildAt(0).findViewById(R.id.tv_description)).getText().toString());
        tap(answers.getChildAt(0).findViewById(R.id.iv_select));
        tap(publish.findViewById(R.id.stv_release));
        waitFor(publish::isFinishing);
        String saved = server.requests().stream().filter(r -> r.startsWith("v5.userDaily/save ")).findFirst().orElse("");
        // The save carries is_ai 1 and the encoded text the test expects.
        assertTrue(saved, saved.contains("\"is_ai\":1") && saved.contains("%E6%B5%B7%E9%A3%8E%E8%BD%BB%E6%8A%9A"));
        // The content request carried the daily's own text.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("v5.aiExtend/createYuanContent ") && r.contains("今天去看海")));
    }
}
