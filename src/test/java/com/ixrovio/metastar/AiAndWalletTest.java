/*
 * Robolectric tests that drive the AI and wallet screens against a local BackendServer, which is
 * started in a fresh temporary folder for each test. The server's url is handed to the app through
 * the RequestServer.SERVER_PROPERTY system property, and a logged-in user is stored in MMKV before
 * every test. Each test sets server answers for the paths it needs, taps views, and then checks
 * three things: text on screen, toasts, and the "path body" request strings the server recorded.
 * Results arrive asynchronously, so checks go through waitFor, which polls while idling the main
 * looper, instead of asserting straight away.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.hyphenate.chat.*;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.*;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.*;
import com.tencent.mmkv.MMKV;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import app.util.AppUtils;
import server.BackendServer;

/** AI assistants (chat, market search, daily check-in) and the wallet (balance, withdrawal, recharge). */
@RunWith(RobolectricTestRunner.class)
public class AiAndWalletTest {

    /**
     * JUnit creates a fresh folder per test and deletes it afterwards, so each server starts
     * empty.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    /**
     * The balances here are what the balance test expects to see: 1200 on tv_yuanli and 35.5 on
     * tv_yuanbi. The same JSON is also served as the userInfo answer.
     */
    private static final String USER = "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\",\"is_auth\":1,"
            + "\"bind_domain_name\":\"xh.meta\",\"account_meta_balance\":\"1200\",\"meta_rmb_balance\":\"35.5\",\"dafenqi_point\":\"8\"}";

    /**
     * The server must start before its url() can be put into the system property. The user JSON is
     * stored under mmkv_user / mmkv_user_info before any activity is built.
     */
    @Before public void setUp() throws Exception {
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", USER);
    }

    /**
     * Clearing the property keeps a later test from being pointed at this stopped server.
     */
    @After public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * Polls at most 300 rounds of a 10 ms sleep plus a main-looper idle, about 3 s in all. It
     * returns silently on timeout, so every caller asserts its condition again afterwards. A
     * condition that is already true costs no round at all.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The second get() after waiting makes a timeout fail with both values in the message.
     * Expected must not be null, because the wait calls expected.equals.
     */
    private static <T> void awaitEquals(T expected, java.util.function.Supplier<T> actual) throws InterruptedException {
        waitFor(() -> expected.equals(actual.get()));
        assertEquals(expected, actual.get());
    }

    /**
     * Returns null when no toast has been shown. Otherwise it reads the toast's text from its
     * view, which is either itself a TextView or holds one under android.R.id.message.
     */
    private static String latestToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) (view instanceof TextView ? view : view.findViewById(android.R.id.message))).getText().toString();
    }

    /**
     * The id must name a TextView in the activity; any other view type fails with
     * ClassCastException.
     */
    private static String text(Activity activity, int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }
    /**
     * Builds a code 1 envelope with an empty msg. The data is inserted raw, so it must itself be
     * JSON: ok("\"\"") gives an empty-string data and ok("null") gives null.
     */
    private static String ok(String data) { return "{\"code\":1,\"msg\":\"\",\"data\":" + data + "}"; }

    /**
     * A one-element array holds the result because a lambda cannot assign a local variable.
     * getNextStartedActivity removes the intent it returns, so each call yields the next launch,
     * or null after a timeout.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The server records each request as the path, a space, then the body, as the expected lists
     * below show. The trailing space stops "v4.yuan/search" from also matching longer paths that
     * start the same way. The IOException becomes an AssertionError so this can run inside waitFor
     * lambdas.
     */
    private List<String> asked(String path) {
        try { return server.requests().stream().filter(r -> r.startsWith(path + " ")).collect(Collectors.toList()); }
        catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    /** Types a text and sends it: the send button turns active once the input's debounce has passed. */
    private static void send(AiChatActivity chat, String message) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_message)).setText(message);
        View send = chat.findViewById(R.id.iv_send);
        // The chat marks the button active by tagging it with Integer 1. The tap happens even if
        // the wait times out, so a still-inactive button shows up in the test's later checks.
        waitFor(() -> Integer.valueOf(1).equals(send.getTag()));
        send.performClick();
    }

    @Test
    public void aQuestionIsSentToTheAiAndShownInTheChatButNotOneWithABannedWord() throws Exception {
        // The flag is stored first so that the application's onCreate, run again here, sees it. IM
        // login follows after that.
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_pranicy", true);
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        AppUtils.loginIm();
        // yuan_user_id 31 is the id the chat's IM conversation is looked up by below.
        AiSubscriptionBean ai = new Gson().fromJson("{\"yuan_user_id\":31,\"name\":\"小星\",\"showType\":0}", AiSubscriptionBean.class);
        AiChatActivity chat = Robolectric.buildActivity(AiChatActivity.class, new Intent().putExtra("bean", ai).putExtra("isSub", true)).setup().get();
        EditText input = chat.findViewById(R.id.et_message);
        send(chat, "哪里能赌博");
        awaitEquals(chat.getString(R.string.chat_ciolationl), () -> latestToast());
        // With no conversation "31" at all, nothing reached the IM client for the banned question.
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("31"));

        send(chat, "写一首诗");
        RecyclerView list = chat.findViewById(R.id.rv_chat);
        // The list holds one item, the question itself; no AI answer arrives in this test.
        awaitEquals(1, () -> list.getAdapter().getItemCount());
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("31").getAllMessages();
        assertEquals(1, sent.size());
        assertEquals("写一首诗", ((EMTextMessageBody) sent.get(0).getBody()).getMessage());
        // The input waits, emptied and locked, for the AI's answer.
        assertEquals("", input.getText().toString());
        assertFalse(input.isEnabled());
    }

    @Test
    public void sendBeforeTypingShowsTheCodesToastAndSendsNothingWhileATypedTextIsSent() throws Exception {
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_pranicy", true);
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        AppUtils.loginIm();
        // The input's 800 ms debounce runs on this clock, so the tap comes before it has passed.
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        // Every Schedulers.computation() call now returns the TestScheduler, so debounce time
        // moves only when advanceTimeBy is called.
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            AiSubscriptionBean ai = new Gson().fromJson("{\"yuan_user_id\":35,\"name\":\"小星\",\"showType\":0}", AiSubscriptionBean.class);
            AiChatActivity chat = Robolectric.buildActivity(AiChatActivity.class, new Intent().putExtra("bean", ai).putExtra("isSub", true)).setup().get();
            View send = chat.findViewById(R.id.iv_send);
            // The tap comes with no text typed and the clock still at zero, so the debounce has
            // not yet marked the button active.
            send.performClick();
            assertEquals(chat.getString(R.string.pocketai_gradle_plus), latestToast());
            // Conversation id 35 differs from the other chat test's 31, so this check cannot see
            // that test's messages.
            assertEquals(null, EMClient.getInstance().chatManager().getConversation("35"));

            ((EditText) chat.findViewById(R.id.et_message)).setText("写一首诗");
            // Exactly 800 ms passes the debounce. The idle then runs the main-thread work it
            // posted before the second tap.
            clock.advanceTimeBy(800, java.util.concurrent.TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            send.performClick();
            waitFor(() -> EMClient.getInstance().chatManager().getConversation("35") != null);
            List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("35").getAllMessages();
            assertEquals(1, sent.size());
            assertEquals("写一首诗", ((EMTextMessageBody) sent.get(0).getBody()).getMessage());
        } finally {
            // Runs even when an assertion fails, so later tests get the real computation scheduler
            // back.
            io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void aKeywordSearchListsTheMatchingAssistants() throws Exception {
        AiSearchActivity search = Robolectric.buildActivity(AiSearchActivity.class, new Intent().putExtra("type", 0)).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        // The tabs' first load, with no keyword yet, finds nothing.
        waitFor(() -> asked("v4.yuan/search").size() == 2);
        server.answer("v4.yuan/search", ok("{\"items\":[{\"yuan_user_id\":31,\"title\":\"诗人小星\",\"nick_name\":\"小星\"}]}"));
        keyword.setText("诗");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Counts only requests whose body carries keyword 诗; a count of 2 means both tabs searched
        // again.
        BooleanSupplier bothTabsAsked = () -> asked("v4.yuan/search").stream().filter(r -> r.contains("\"keyword\":\"诗\"")).count() == 2;
        // Rows may live inside tab pages, so tv_name is searched across the whole window's view
        // tree rather than the activity layout alone.
        waitFor(() -> bothTabsAsked.getAsBoolean() && search.getWindow().getDecorView().findViewById(R.id.tv_name) != null);
        assertTrue(bothTabsAsked.getAsBoolean());
        assertEquals("诗人小星", text(search, R.id.tv_name));
    }

    @Test
    public void aSecondKeywordWithNoMatchesLeavesNoneOfTheFirstKeywordsAssistants() throws Exception {
        AiSearchActivity search = Robolectric.buildActivity(AiSearchActivity.class, new Intent().putExtra("type", 0)).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        waitFor(() -> asked("v4.yuan/search").size() == 2);
        server.answer("v4.yuan/search", ok("{\"items\":[{\"yuan_user_id\":31,\"title\":\"诗人小星\",\"nick_name\":\"小星\"}]}"));
        keyword.setText("诗");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.getWindow().getDecorView().findViewById(R.id.tv_name) != null);
        assertEquals("诗人小星", text(search, R.id.tv_name));

        // The empty item list is set before the second search, so any tv_name still showing
        // afterwards could only be a leftover row from 诗.
        server.answer("v4.yuan/search", ok("{\"items\":[]}"));
        keyword.setText("画");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both conditions are waited on together: each tab has asked with 画, and no row is left
        // anywhere in the window.
        waitFor(() -> asked("v4.yuan/search").stream().filter(r -> r.contains("\"keyword\":\"画\"")).count() == 2
                && search.getWindow().getDecorView().findViewById(R.id.tv_name) == null);
        assertNull(search.getWindow().getDecorView().findViewById(R.id.tv_name));
    }

    @Test
    public void checkingInMarksTheDayDoneAndReloadsTheTasks() throws Exception {
        server.answer("v1.user/userExtendInfo", ok("{\"isSignToday\":false,\"total_times\":3}"));
        // Code 0 marks a refusal; its msg text is what the screen should show as a toast.
        server.answer("v4.yuanTask/checkIn", "{\"code\":0,\"msg\":\"签到太频繁\",\"data\":null}");
        AiDailyTasksActivity tasks = Robolectric.buildActivity(AiDailyTasksActivity.class).setup().get();
        View checkIn = tasks.findViewById(R.id.stv_checkin);
        // The 3 comes from total_times in the first userExtendInfo answer.
        awaitEquals("今日剩余对话次数：3", () -> text(tasks, R.id.tv_today_count));
        // A refused check-in shows the backend's message and leaves the button open.
        checkIn.performClick();
        awaitEquals("签到太频繁", () -> latestToast());
        assertEquals("签到", text(tasks, R.id.stv_checkin));
        assertTrue(checkIn.isEnabled());

        // The success answer carries empty-string data, and the user info switches to
        // signed-in-today with 8 chats left.
        server.answer("v4.yuanTask/checkIn", ok("\"\""));
        server.answer("v1.user/userExtendInfo", ok("{\"isSignToday\":true,\"total_times\":8}"));
        checkIn.performClick();
        awaitEquals("已签到", () -> text(tasks, R.id.stv_checkin));
        assertFalse(checkIn.isEnabled());
        assertEquals("签到成功", latestToast());
        // idle() runs only tasks already due. idleFor moves the looper clock 800 ms, so work
        // posted with up to that delay runs before the count is checked for 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        awaitEquals("今日剩余对话次数：8", () -> text(tasks, R.id.tv_today_count));
    }

    @Test
    public void theBalanceIsShownAndAWithdrawalIsApplied() throws Exception {
        server.answer("v1.user/userInfo", ok(USER));
        server.answer("v2.userWithdrawal/getNewStatus", ok("{\"status\":0,\"remarks\":\"审核中\"}"));
        server.answer("v2.UserWithdrawal/save", ok("\"\""));
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // 1200 is account_meta_balance and 35.5 is meta_rmb_balance, both from USER.
        awaitEquals("1200", () -> text(balance, R.id.tv_yuanli));
        assertEquals("35.5", text(balance, R.id.tv_yuanbi));
        // While the last application is under review (status 0), "withdraw" shows its review state (4).
        balance.findViewById(R.id.stv_withdraw).performClick();
        Intent review = nextStarted(balance);
        assertEquals(MetaStarLordActivity.class.getName(), review.getComponent().getClassName());
        // The backend's status 0 reaches the review screen as status 4 inside the
        // ApproveResultBean.
        assertEquals(4, ((ApproveResultBean) review.getSerializableExtra("bean")).getStatus());

        // Once one may apply again (status 2), it opens the application form.
        server.answer("v2.userWithdrawal/getNewStatus", ok("{\"status\":2,\"account_meta_balance\":\"1200\",\"rmb_balance\":\"120\",\"min_withdrawal_money\":\"100\"}"));
        balance.findViewById(R.id.stv_withdraw).performClick();
        Intent toApply = nextStarted(balance);
        assertEquals(ApplyforWithdrawalActivity.class.getName(), toApply.getComponent().getClassName());
        // The form is built from the very intent the balance screen started, so it gets the same
        // extras, including the status answer with min 100 and balance 120.
        ApplyforWithdrawalActivity apply = Robolectric.buildActivity(ApplyforWithdrawalActivity.class, toApply).setup().get();
        ((EditText) apply.findViewById(R.id.et_amount)).setText("99");
        ((EditText) apply.findViewById(R.id.set_payee_name)).setText("星河旅人");
        ((EditText) apply.findViewById(R.id.set_bank_name)).setText("工商银行");
        ((EditText) apply.findViewById(R.id.set_bank_number)).setText("6222000011112222");
        apply.findViewById(R.id.tv_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 99 is below min_withdrawal_money 100, so only a toast appears and nothing is saved; the
        // request list checked at the end proves that.
        assertEquals("提现金额不能低于 100", latestToast());

        // The save body below shows tv_all filled in the full rmb_balance of 120.
        apply.findViewById(R.id.tv_all).performClick();
        apply.findViewById(R.id.tv_request).performClick();
        Intent result = nextStarted(apply);
        assertEquals(ExchangeActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(4, result.getIntExtra("type", 0));
        // The result screen gets type 4 and the applied amount, "120", in errorMsg.
        assertEquals("120", result.getStringExtra("errorMsg"));
        assertTrue(apply.isFinishing());
        // Exactly one save request was made, from the second attempt. Its body carries money, type
        // 0, and the three bank fields typed above.
        assertEquals(List.of("v2.UserWithdrawal/save {\"money\":\"120\",\"type\":0,\"bank_name\":\"工商银行\",\"bank_no\":\"6222000011112222\",\"bank_user_name\":\"星河旅人\"}"),
                asked("v2.UserWithdrawal/save"));
    }

    @Test
    public void aPastedAmountWithFourDecimalsIsAppliedForWithTwo() throws Exception {
        server.answer("v2.UserWithdrawal/save", ok("\"\""));
        // The status bean is built directly and passed under the "withdrawalbean" extra: balance
        // 300, minimum 100.
        ApplyWithdrawalStatusBean status = new Gson().fromJson("{\"status\":2,\"rmb_balance\":\"300\",\"min_withdrawal_money\":\"100\"}", ApplyWithdrawalStatusBean.class);
        ApplyforWithdrawalActivity apply = Robolectric.buildActivity(ApplyforWithdrawalActivity.class,
                new Intent().putExtra("withdrawalbean", status)).setup().get();
        ((EditText) apply.findViewById(R.id.et_amount)).setText("150.1234");
        ((EditText) apply.findViewById(R.id.set_payee_name)).setText("星河旅人");
        ((EditText) apply.findViewById(R.id.set_bank_name)).setText("工商银行");
        ((EditText) apply.findViewById(R.id.set_bank_number)).setText("6222000011112222");
        apply.findViewById(R.id.tv_request).performClick();
        waitFor(() -> !asked("v2.UserWithdrawal/save").isEmpty());
        // "150.1234" is sent as "150.12", which lies between the minimum of 100 and the balance of
        // 300.
        assertEquals(List.of("v2.UserWithdrawal/save {\"money\":\"150.12\",\"type\":0,\"bank_name\":\"工商银行\",\"bank_no\":\"6222000011112222\",\"bank_user_name\":\"星河旅人\"}"),
                asked("v2.UserWithdrawal/save"));
    }

    /**
     * Joins the tv_yuanbi text of the first count laid-out child tiles with spaces and trims the
     * end. Tiles showing 100 and 500 give "100 500".
     */
    private static String amounts(RecyclerView tiles, int count) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View tile = tiles.getChildAt(i);
            shown.append(((TextView) tile.findViewById(R.id.tv_yuanbi)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void theRechargeTilesShowTheAmountsOnOffer() throws Exception {
        // The meta_rmb options feed the balance recharge screen; the dao_open options carry the
        // prices checked for the AI recharge screen.
        server.answer("v1.cateOption/index", ok("{\"meta_rmb\":[{\"name\":\"10\",\"value\":\"100\"},{\"name\":\"50\",\"value\":\"500\"}],"
                + "\"dao_open\":[{\"name\":\"1000\",\"value\":\"1000\",\"price\":\"9.90\"},{\"name\":\"5000\",\"value\":\"5000\",\"price\":\"39.90\"}]}"));
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        balance.findViewById(R.id.stv_recharge).performClick();
        RechargeDialogActivity recharge = Robolectric.buildActivity(RechargeDialogActivity.class, nextStarted(balance)).setup().get();
        RecyclerView tiles = recharge.findViewById(R.id.rv_recharge);
        // The list reaches three children for two meta_rmb options, and only the first two are
        // read as tiles.
        waitFor(() -> tiles.getChildCount() == 3);
        // The tiles show each option's value (100, 500), not its name (10, 50).
        assertEquals("100 500", amounts(tiles, 2));

        AiRechargeDialogActivity aiRecharge = Robolectric.buildActivity(AiRechargeDialogActivity.class,
                new Intent().putExtra("yuanUserId", 31L)).setup().get();
        RecyclerView aiTiles = aiRecharge.findViewById(R.id.rv_recharge);
        waitFor(() -> aiTiles.getChildCount() == 2);
        // The AI tiles show the dao_open prices with the unit 元.
        assertEquals("9.90 39.90", amounts(aiTiles, 2));
        assertEquals("元", ((TextView) aiTiles.getChildAt(0).findViewById(R.id.tv_coin)).getText().toString());
    }

    @Test
    public void afterAnUnpaidRechargeAnswerPayNowCanBeTappedAgain() throws Exception {
        server.answer("v1.cateOption/index", ok("{\"meta_rmb\":[{\"name\":\"10\",\"value\":\"100\"}]}"));
        // pay_type 1 with a wxApp block is a WeChat order answer.
        server.answer("v3.userMetaRmb/recharge", ok("{\"pay_type\":1,\"wxApp\":{\"appid\":\"wx1\",\"prepayid\":\"p1\"}}"));
        RechargeDialogActivity recharge = Robolectric.buildActivity(RechargeDialogActivity.class).setup().get();
        RecyclerView tiles = recharge.findViewById(R.id.rv_recharge);
        waitFor(() -> tiles.getChildCount() == 2);
        ArrayList<View> found = new ArrayList<>();
        recharge.getWindow().getDecorView().findViewsWithText(found, "立即支付", View.FIND_VIEWS_WITH_TEXT);
        View payNow = found.get(0);
        // The second round needs a second recharge request, which can only happen if the button
        // was enabled again after the first answer.
        for (int taps = 1; taps <= 2; taps++) {
            int[] at = new int[2];
            payNow.getLocationInWindow(at);
            long now = android.os.SystemClock.uptimeMillis();
            View window = recharge.getWindow().getDecorView();
            // Touches go to the centre of the button through the window's dispatch. A disabled
            // view ignores these clicks, whereas performClick would call the listener regardless.
            float x = at[0] + payNow.getWidth() / 2f, y = at[1] + payNow.getHeight() / 2f;
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
            // A copy that is effectively final, so the lambda can read this round's count.
            int sent = taps;
            // WeChat can't open here, so the answer leaves the order unpaid and the button open again.
            waitFor(() -> asked("v3.userMetaRmb/recharge").size() == sent && payNow.isEnabled());
            assertEquals(taps, asked("v3.userMetaRmb/recharge").size());
            assertTrue(payNow.isEnabled());
        }
    }

    @Test
    public void payingNowSubscribesWithThePayMethodChosen() throws Exception {
        server.answer("v5.yuanOrder/subscribe", ok("{}"));
        AiBotBean bot = new Gson().fromJson("{\"yuan_user_id\":31,\"nick_name\":\"小星\",\"price\":[{\"day\":\"30\",\"price\":\"9.90\"}]}", AiBotBean.class);
        AiSubscriptionActivity subscribe = Robolectric.buildActivity(AiSubscriptionActivity.class, new Intent().putExtra("bean", bot)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = subscribe.getWindow().getDecorView();
        RecyclerView methods = screen.findViewById(R.id.rv_method);
        // The row at index 1 is WeChat Pay; choosing it is what gives pay_type 1 in the body.
        assertEquals("微信支付", ((TextView) methods.getChildAt(1).findViewById(R.id.tv_pay)).getText().toString());
        methods.getChildAt(1).performClick();
        ArrayList<View> payNow = new ArrayList<>();
        screen.findViewsWithText(payNow, "立即支付", View.FIND_VIEWS_WITH_TEXT);
        payNow.get(0).performClick();
        waitFor(() -> !asked("v5.yuanOrder/subscribe").isEmpty());
        // to_yuan_user_id 31 and subscribe_day "30" come from the bot bean and its single price
        // entry; dao_id and channels_id are 0.
        assertEquals(List.of("v5.yuanOrder/subscribe {\"dao_id\":0,\"to_yuan_user_id\":31,\"subscribe_day\":\"30\",\"pay_type\":1,\"channels_id\":0}"),
                asked("v5.yuanOrder/subscribe"));
    }

    /**
     * Dispatches a real down/up pair at the view's centre through its root view, so enabled state
     * and touch handling apply as on a device. The idle afterwards runs whatever the click posted.
     */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedDataPackageIsAddedToTheAisKnowledgeBase() throws Exception {
        server.answer("v4.yuanKnowledge/search", ok("{\"list\":[{\"id\":3,\"title\":\"产品手册\",\"file_num\":4,\"size_name\":\"2MB\"}]}"));
        server.answer("v4.yuanKnowledge/add", ok("null"));
        AiDarwinKnowledgeSearchActivity search = Robolectric.buildActivity(AiDarwinKnowledgeSearchActivity.class,
                new Intent().putExtra("yuanUserId", 31L)).setup().get();
        RecyclerView packages = search.findViewById(R.id.rv_common);
        waitFor(() -> packages.getChildCount() == 1);
        // Touching the single package row selects it before the add button is looked up.
        touch(packages.getChildAt(0));
        ArrayList<View> add = new ArrayList<>();
        search.getWindow().getDecorView().findViewsWithText(add, "添加", View.FIND_VIEWS_WITH_TEXT);
        touch(add.get(0));
        // The confirm button of the newest dialog is the view with id tv_logout, labelled 确定.
        View confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout);
        assertEquals("确定", ((TextView) confirm).getText().toString());
        touch(confirm);
        waitFor(search::isFinishing);
        // The picked package id 3 is sent as the string "3", together with the yuanUserId extra
        // 31.
        assertEquals(List.of("v4.yuanKnowledge/add {\"ids\":\"3\",\"yuan_user_id\":31}"), asked("v4.yuanKnowledge/add"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void backAtTheTopOfAnAisPageItsAvatarShowsAgain() throws Exception {
        server.answer("v4.yuan/myHaveYuan", ok("{\"items\":[{\"yuan_user_id\":31,\"icon\":\"\"}]}"));
        AiActivity ai = Robolectric.buildActivity(AiActivity.class).setup().get();
        // The wait lasts until the page view exists, since it may appear only after the myHaveYuan
        // answer.
        waitFor(() -> ai.findViewById(R.id.nsv_ai) != null);
        android.widget.ScrollView page = ai.findViewById(R.id.nsv_ai);
        View longContent = new View(ai);
        longContent.setMinimumHeight(5000);
        page.addView(longContent);
        // A 5000 px child inside a 400 px high page leaves room to scroll down to 300.
        page.getLayoutParams().height = 400;
        page.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        page.scrollTo(0, 300);
        assertEquals(View.VISIBLE, ai.findViewById(R.id.iv_pic_big).getVisibility());
        page.scrollTo(0, 0);
        assertEquals(View.VISIBLE, ai.findViewById(R.id.iv_avator).getVisibility());
        // At the top the large picture is hidden as INVISIBLE rather than GONE, and the avatar
        // shows.
        assertEquals(View.INVISIBLE, ai.findViewById(R.id.iv_pic_big).getVisibility());
    }

    @Test
    public void aDaoModelsExpectedRevenueIsThreeTimesItsDaoPrice() throws Exception {
        server.answer("v4.yuan/myYuanDetail", ok("{\"yuan_user_id\":31,\"conversation_price\":\"1.00\",\"dao_conversation_price\":\"1.50\"}"));
        CateBean dao = new Gson().fromJson("{\"type\":1,\"name\":\"道元\",\"status\":1}", CateBean.class);
        AiModeDetailsActivity details = Robolectric.buildActivity(AiModeDetailsActivity.class,
                new Intent().putExtra("yuanUserId", 31L).putExtra("cateBean", dao).putExtra("isOpen", false)).setup().get();
        awaitEquals("1.50/千字", () -> text(details, R.id.tv_conversation_price));
        // Expected revenue is 3 × the dao price of 1.50, which gives 4.50.
        assertEquals("预计收益：4.50", text(details, R.id.tv_revenue_price));
    }

    @Test
    public void aWorldModelWithNoPriceSetShowsNoRevenueInsteadOfCrashing() throws Exception {
        server.answer("v4.yuan/myYuanDetail", ok("{\"yuan_user_id\":31}"));
        CateBean world = new Gson().fromJson("{\"type\":2,\"name\":\"世界\",\"status\":1}", CateBean.class);
        AiModeDetailsActivity details = Robolectric.buildActivity(AiModeDetailsActivity.class,
                new Intent().putExtra("yuanUserId", 31L).putExtra("cateBean", world).putExtra("isOpen", false)).setup().get();
        // With neither price in the answer, both the price and the revenue show as 0.00.
        awaitEquals("0.00/千字", () -> text(details, R.id.tv_conversation_price));
        assertEquals("预计收益：0.00", text(details, R.id.tv_revenue_price));
    }
}
