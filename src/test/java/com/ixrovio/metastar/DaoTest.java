/*
 * Robolectric tests of a signed-in member's DAO screens, run against a BackendServer that each
 * test starts fresh and points the app at through RequestServer.SERVER_PROPERTY, with a user
 * record stored in MMKV. Each test scripts replies per endpoint with ok(...) or a failure
 * envelope, builds an activity from an intent with the extras it reads, and taps views, often
 * through HomeFeedTest.tap and HomeFeedTest.drag. waitFor drains the main looper so network
 * replies reach the views. Assertions read view text, visibility and position, the intents
 * started, and the request lines "endpoint body". The treasure-bowl and price tests pause
 * ShadowChoreographer, so animation frames move only as the test advances the looper clock.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.bean.DaoNftManagerBean;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.*;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** A signed-in member's DAO jobs: find and join a DAO, open its NFT goods from its channel list, list an NFT's 发行记录, add a channel, open a channel from channel management, share the invitation poster, read and cast a vote, settle the DAO's balance, see its contracts and its store's bots, draw cards from its treasure bowl (two single draws in a row, a five-draw). */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * Each test gets a fresh directory for the server's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps replies and the request log separate between tests.
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\"}");
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is cleared after stopping, so no later test reaches a stopped server.
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * Up to 300 polls of 10 ms, about 3 s, each draining the main looper. It ends quietly on
     * timeout, so tests assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns "" when no toast has been shown. Tests can therefore poll for the first toast and
     * assert that none appeared.
     */
    private static String latestToast() {
        if (ShadowToast.getLatestToast() == null) return "";
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /**
     * Success envelope: code 1, empty msg, the given data.
     */
    private static String ok(String data) {
        return "{\"code\":1,\"msg\":\"\",\"data\":" + data + "}";
    }

    /**
     * The joined request log, used in contains() checks and as failure messages.
     */
    private String log() {
        try { return String.join("\n", server.requests()); } catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsTheDaosAndJoiningByNumberClosesTheSearch() throws Exception {
        server.answer("v4.MetaDao/list", ok("{\"items\":[{\"id\":11,\"name\":\"星球DAO\",\"people_num\":128,\"type\":0}]}"));
        DaoActivity search = Robolectric.buildActivity(DaoActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.et_home_search);
        keyword.setText("星球");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv_home);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("星球DAO", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Exactly one request: the search, with no separate list load when the screen opens.
        assertEquals(1, server.requests().size());
        // The typed text goes out as keywords, with page 1, 50 rows and relate_dao_id 0.
        assertTrue(server.requests().contains("v4.MetaDao/list {\"keywords\":\"星球\",\"page\":1,\"relate_dao_id\":0,\"rows\":50}"));

        // The join reply's data is the string "11".
        server.answer("v5.dao/search", ok("\"11\""));
        DaoAddActivity join = Robolectric.buildActivity(DaoAddActivity.class).setup().get();
        join.findViewById(R.id.stv_creat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping with an empty number is rejected with a toast, before any request is sent.
        assertEquals("请输入社区号", latestToast());
        ((EditText) join.findViewById(R.id.et_search)).setText("8001");
        join.findViewById(R.id.stv_creat).performClick();
        waitFor(join::isFinishing);
        // A successful join closes both the join screen and the search screen.
        assertTrue(join.isFinishing() && search.isFinishing());
        assertEquals("加入成功", latestToast());
        // Index 1 is the second request, after the search at index 0.
        assertEquals("v5.dao/search {\"keywords\":\"8001\"}", server.requests().get(1));
    }

    @Test
    public void theCommunityTabListsTheDaosOnFirstShow() throws Exception {
        server.answer("v4.MetaDao/list", ok("{\"items\":[{\"id\":11,\"name\":\"星球DAO\"},{\"id\":12,\"name\":\"月光DAO\"},{\"id\":13,\"name\":\"银河DAO\"}]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The community tab's page is attached only after this tap, so banner_dao is looked up by
        // polling.
        main.findViewById(R.id.rl_community).performClick();
        waitFor(() -> main.findViewById(R.id.banner_dao) != null);
        // The DAO list sits next to the banner, so it is found through the banner's parent.
        RecyclerView list = ((View) main.findViewById(R.id.banner_dao).getParent()).findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(3, list.getChildCount());
        assertEquals("银河DAO", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        // One list request when the tab is first shown.
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("v4.MetaDao/list ")).count());
        assertTrue(server.requests().contains("v4.MetaDao/list {\"page\":1,\"relate_dao_id\":0,\"rows\":50}"));

        // A refresh answered with a failure covers the list with 点击刷新; a tap on it asks again, and the DAOs then answered show and open.
        HomeFeedTest.tap(main.findViewById(R.id.stv_jump));
        View page = (View) main.findViewById(R.id.banner_dao).getParent();
        // A failure reply: code 0 with a message and null data.
        server.answer("v4.MetaDao/list", "{\"code\":0,\"msg\":\"服务繁忙\",\"data\":null}");
        ((SmartRefreshLayout) page.findViewById(R.id.sfl_common)).autoRefresh();
        // 300 ms of looper time lets the refresh animation start its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> page.findViewById(R.id.iv_status_retry) != null && page.findViewById(R.id.iv_status_retry).isShown());
        TextView retry = page.findViewById(R.id.iv_status_retry);
        // A hidden retry label is reported as "(hidden)", so the failure message shows which state
        // was reached.
        assertEquals("点击刷新", retry.isShown() ? retry.getText().toString() : "(hidden)");
        server.answer("v4.MetaDao/list", ok("{\"items\":[{\"id\":21,\"name\":\"晨曦DAO\"},{\"id\":22,\"name\":\"极光DAO\"},{\"id\":23,\"name\":\"星云DAO\"}]}"));
        HomeFeedTest.tap(retry);
        waitFor(() -> list.getChildCount() == 3 && "星云DAO".equals(((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(3, list.getChildCount());
        // Three list requests: the first load, the failed refresh and the retry.
        assertEquals(3, server.requests().stream().filter(r -> r.startsWith("v4.MetaDao/list ")).count());
        HomeFeedTest.tap(list.getChildAt(1));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Class and id go into one string; a missing start reads "nothing". 22 is the second DAO
        // in the retry reply.
        assertEquals(DaoDetailsActivity.class.getName() + " 22", opened == null ? "nothing" : opened.getComponent().getClassName() + " " + opened.getLongExtra("id", 0));
    }

    @Test
    public void aRefusedJoinShowsWhyAndKeepsTheScreenOpen() throws Exception {
        DaoAddActivity join = Robolectric.buildActivity(DaoAddActivity.class).setup().get();
        // A failure reply whose msg is shown as the toast.
        server.answer("v5.dao/search", "{\"code\":0,\"msg\":\"社区号不存在\",\"data\":null}");
        ((EditText) join.findViewById(R.id.et_search)).setText("9999");
        join.findViewById(R.id.stv_creat).performClick();
        waitFor(() -> "社区号不存在".equals(latestToast()));
        assertEquals("社区号不存在", latestToast());
        // After a refused join the screen stays open.
        assertFalse(join.isFinishing());
    }

    @Test
    public void aNamedTextChannelIsCreatedFromTheTitleBar() throws Exception {
        server.answer("v4.daoChannels/save", ok("null"));
        // type 0 asks for a text channel in group 2 of DAO 11.
        Intent intent = new Intent().putExtra("type", 0).putExtra("daoId", 11L)
                .putExtra("daoGroupsId", 2L).putExtra("daoGroupsName", "分组一");
        DaoCreatChannelActivity create = Robolectric.buildActivity(DaoCreatChannelActivity.class, intent).setup().get();
        // The title bar's right view submits the form.
        create.titleBar().getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty name stops the submit with a toast.
        assertEquals("请输入频道名称", latestToast());
        ((EditText) create.findViewById(R.id.set_channel_name)).setText("大厅");
        create.titleBar().getRightView().performClick();
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());
        // On success the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("创建频道成功", latestToast());
        String sent = server.requests().get(0);
        // type 0 in the intent is sent as "type":1. dao_id and dao_groups_id come from the daoId
        // and daoGroupsId extras and sit next to each other in the body.
        assertTrue(sent, sent.startsWith("v4.daoChannels/save ") && sent.contains("\"dao_id\":11,\"dao_groups_id\":2")
                && sent.contains("\"name\":\"大厅\"") && sent.contains("\"type\":1"));
    }

    @Test
    public void aLinkChannelNeedsALink() throws Exception {
        DaoCreatChannelActivity link = Robolectric.buildActivity(DaoCreatChannelActivity.class,
                new Intent().putExtra("type", 1).putExtra("daoId", 11L)).setup().get();
        ((EditText) link.findViewById(R.id.set_channel_name)).setText("官网");
        link.titleBar().getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // type 1 needs a link as well as a name; without one a toast appears and no request is
        // made.
        assertEquals("请输入链接地址", latestToast());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void theInvitationPosterGoesToTheShareAsAnImage() throws Exception {
        // The DAO bean comes from JSON with Gson and is passed as the leftBean extra.
        DaoCommunityLeftBean dao = new Gson().fromJson("{\"dao_id\":11,\"dao_name\":\"星球DAO\",\"introduce\":\"一起去看海\"}",
                DaoCommunityLeftBean.class);
        DaoPosterInvitationActivity poster = Robolectric.buildActivity(DaoPosterInvitationActivity.class,
                new Intent().putExtra("leftBean", dao)).setup().get();
        assertEquals("星球DAO", text(poster, R.id.tv_name));
        poster.findViewById(R.id.ll_wx).performClick();
        // The progress dialog shows while the poster is made into an image.
        assertTrue(poster.isShowDialog());
        waitFor(() -> !poster.isShowDialog());
        // The card became an image and went on to the share stand-in, which has no app to hand it to.
        assertFalse(poster.isShowDialog());
        // "" means no toast at all was shown.
        assertEquals("", latestToast());
    }

    @Test
    public void aVoteShowsWhatTheBackendHoldsAndAnAgreeIsCounted() throws Exception {
        // 4 agree and 1 refuse, with status 1, vote_details_status 0 and an end time far ahead.
        server.answer("v4.daoVote/info", ok("{\"nickname\":\"阿星\",\"payee_money\":\"500\","
                + "\"agree_num\":4,\"refuse_num\":1,\"status\":1,\"vote_details_status\":0,\"end_time\":\"2099-01-01 00:00:00\"}"));
        server.answer("v4.daoVote/details", ok("null"));
        Intent intent = new Intent().putExtra("daoId", 11L).putExtra("id", 5L);
        DaoVoteDetailsActivity vote = Robolectric.buildActivity(DaoVoteDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(vote, R.id.tv_name).equals("阿星"));
        assertEquals("阿星", text(vote, R.id.tv_name));
        // Status 1 is shown as 进行中.
        assertEquals("进行中", text(vote, R.id.tv_status));
        assertEquals("500", text(vote, R.id.tv_appropriate_amount));
        assertTrue(server.requests().contains("v4.daoVote/info {\"dao_id\":11,\"id\":5}"));

        vote.findViewById(R.id.tv_vote_agree).performClick();
        // ll_after becomes visible once the agree is accepted.
        waitFor(() -> vote.findViewById(R.id.ll_after).getVisibility() == View.VISIBLE);
        assertEquals("已同意", latestToast());
        // 5人 is the 4 agrees from the reply plus this one.
        assertEquals("5人", text(vote, R.id.tv_agree_people));
        // 5 agrees out of 5 + 1 votes = 0.8333…, shown as 83.33%.
        assertEquals("83.33%", text(vote, R.id.tv_agree_people_percent));
        // The agree is sent as status 1 with the dao and vote ids.
        assertTrue(server.requests().contains("v4.daoVote/details {\"dao_id\":11,\"id\":5,\"status\":1}"));
    }

    @Test
    public void anAgreeCastBeforeTheVoteHasLoadedShowsTheVoteAskedForAgain() throws Exception {
        // Only the details endpoint is answered, so the opening info request fails and shows a
        // toast.
        server.answer("v4.daoVote/details", ok("null"));
        Intent intent = new Intent().putExtra("daoId", 11L).putExtra("id", 5L);
        DaoVoteDetailsActivity vote = Robolectric.buildActivity(DaoVoteDetailsActivity.class, intent).setup().get();
        // Waits for that failure toast before scripting the info reply.
        waitFor(() -> !latestToast().isEmpty());

        // This reply already counts the agree (agree_num 5, vote_details_status 1).
        server.answer("v4.daoVote/info", ok("{\"nickname\":\"阿星\",\"agree_num\":5,\"refuse_num\":1,\"status\":1,"
                + "\"vote_details_status\":1,\"end_time\":\"2099-01-01 00:00:00\"}"));
        vote.findViewById(R.id.tv_vote_agree).performClick();
        // The name appears only when the info is fetched again after the agree.
        waitFor(() -> text(vote, R.id.tv_name).equals("阿星"));
        // The agree count comes straight from the second reply.
        assertEquals("5人", text(vote, R.id.tv_agree_people));
        assertTrue(server.requests().contains("v4.daoVote/details {\"dao_id\":11,\"id\":5,\"status\":1}"));
        // Two info requests: the failed one on opening and the one after the agree.
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("v4.daoVote/info ")).count());
    }

    @Test
    public void mintingPricesComeFromTheCastPriceOptionLoadedFromTheBackend() throws Exception {
        // Clears the cached category options, so they are fetched from the server.
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", "");
        // list holds 9.00, and cast_nft_price holds 1.50 with a crossed price of 0.50.
        server.answer("v1.cateOption/index", ok("{\"list\":[{\"price\":\"9.00\",\"crossed_price\":\"0\"}],"
                + "\"cast_nft_price\":[{\"price\":\"1.50\",\"crossed_price\":\"0.50\"}]}"));
        Intent intent = new Intent().putExtra("daoId", 11L).putExtra("type", 0).putExtra("bean", new DaoNftManagerBean());
        DaoMintActivity mint = Robolectric.buildActivity(DaoMintActivity.class, intent).setup().get();
        waitFor(() -> log().contains("v1.cateOption/index"));
        ((EditText) mint.findViewById(R.id.et_mint_count)).setText("3");
        waitFor(() -> text(mint, R.id.stv_cast).contains("¥"));
        // 3 mints × 1.50 = 4.50; neither 9.00 nor 0.50 enters the total.
        assertEquals("支付 ¥4.50", text(mint, R.id.stv_cast));
    }

    @Test
    public void anAmountIsNeededAndTheWholeBalanceIsSettledIntoTheExchange() throws Exception {
        server.answer("v4.daoBalance/settlement", ok("null"));
        // The settlement screen is opened with a balance of 88.50.
        Intent intent = new Intent().putExtra("daoId", 11L).putExtra("settlementMetaBalance", "88.50");
        DaoWalletSettlementActivity settle = Robolectric.buildActivity(DaoWalletSettlementActivity.class, intent).setup().get();
        assertEquals("88.50", text(settle, R.id.tv_amount_settled));
        settle.findViewById(R.id.stv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty amount is rejected with a toast, before any request.
        assertEquals("请输入金额", latestToast());
        assertTrue(server.requests().isEmpty());
        // tv_all fills in the whole balance.
        settle.findViewById(R.id.tv_all).performClick();
        settle.findViewById(R.id.stv_confirm).performClick();
        waitFor(settle::isFinishing);
        Intent next = shadowOf(settle).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
        // The exchange screen is opened with type 9, and the settled amount is passed in errorMsg.
        assertEquals(9, next.getIntExtra("type", 0));
        assertEquals("88.50", next.getStringExtra("errorMsg"));
        assertTrue(settle.isFinishing());
        // The amount is sent as the string "88.50" under sle_money.
        assertTrue(server.requests().contains("v4.daoBalance/settlement {\"dao_id\":11,\"sle_money\":\"88.50\"}"));
    }

    @Test
    public void theWalletShowsTheDaosContractsAndTheStoreItsBots() throws Exception {
        server.answer("v4.daoTreaty/list", ok("{\"items\":[{\"id\":3,\"title\":\"分红合约\",\"hash\":\"0xc0ffee\",\"create_time\":\"2026-12-01\",\"status\":1}]}"));
        server.answer("v4.metaDao/store", ok("{\"bot\":[{\"name\":\"客服机器人\",\"introduce\":\"随时答疑\",\"icon_url\":\"\"}]}"));
        DaoWalletActivity wallet = Robolectric.buildActivity(DaoWalletActivity.class, new Intent().putExtra("daoId", 11L)).setup().get();
        RecyclerView contracts = wallet.findViewById(R.id.rv_smart_contract);
        waitFor(() -> contracts.getChildCount() == 1);
        // The contract section is made visible once it has a contract.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.sll_smart_contract).getVisibility());
        assertEquals("分红合约 0xc0ffee", ((TextView) contracts.getChildAt(0).findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) contracts.getChildAt(0).findViewById(R.id.tv_smart_number)).getText());
        // A startsWith check, so keys after page are not constrained; the wallet asks for 3
        // contracts on page 1.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("v4.daoTreaty/list {\"dao_id\":11,\"limit\":3,\"page\":1")));

        DaoStoreActivity store = Robolectric.buildActivity(DaoStoreActivity.class, new Intent().putExtra("daoId", 11L)).setup().get();
        ViewGroup bots = store.findViewById(R.id.ll_bot);
        // ll_bot gets one child view per bot in the store reply.
        waitFor(() -> bots.getChildCount() == 1);
        assertEquals(View.VISIBLE, store.findViewById(R.id.srl_bot).getVisibility());
        assertEquals("客服机器人 随时答疑", ((TextView) bots.getChildAt(0).findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) bots.getChildAt(0).findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void theWalletOpenedFromTheDaosDetailsAsksForThatDao() throws Exception {
        server.answer("v4.MetaDao/detail", ok("{\"name\":\"星球DAO\",\"domain_name\":\"star.meta\",\"account_meta_balance\":\"88.50\"}"));
        DaoDetailsActivity details = Robolectric.buildActivity(DaoDetailsActivity.class, new Intent().putExtra("id", 11L)).setup().get();
        waitFor(() -> text(details, R.id.tv_name).equals("星球DAO"));
        // srl_meta opens the DAO's wallet; the wallet is built from the started intent.
        details.findViewById(R.id.srl_meta).performClick();
        Robolectric.buildActivity(DaoWalletActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        waitFor(() -> log().contains("v5.dao/daoInfo") && log().contains("v4.daoTreaty/list") && log().contains("v4.daoBalance/details"));
        // All three wallet requests carry dao_id 11, taken from the details screen's id extra.
        assertTrue(log(), log().contains("v5.dao/daoInfo {\"dao_id\":11}") && log().contains("v4.daoTreaty/list {\"dao_id\":11,")
                && log().contains("v4.daoBalance/details {\"dao_id\":11,"));
    }

    /**
     * 360 dp at xxhdpi (3×) is the 1080 px width the spin timing below refers to.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void twoSingleDrawsInARowEachSpinTheReelOntoTheWonCardAndItIsTaken() throws Exception {
        // times 2 allows two draws, and there is one prize, id 5.
        server.answer("v1.Lottery/getActivityDetail", ok("{\"id\":7,\"title\":\"星辰宝箱\",\"start_time\":\"2000-01-01 00:00:00\","
                + "\"end_time\":\"2999-12-31 00:00:00\",\"times\":2,\"lottery_info\":[{\"id\":5,\"title\":\"金色星卡\"}]}"));
        TreasureBowlDetailsActivity bowl = Robolectric.buildActivity(TreasureBowlDetailsActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 7L)).setup().get();
        waitFor(() -> text(bowl, R.id.tv_name).equals("星辰宝箱"));
        RecyclerView reel = bowl.findViewById(R.id.rv_blind_box_big);
        View oneDraw = bowl.findViewById(R.id.ll_one_lucky);
        View card = bowl.findViewById(R.id.iv_pic_big);
        View name = bowl.findViewById(R.id.tv_big_name);
        // left is the surplus_num each draw answers with: 1, then 0.
        for (int left = 1; left >= 0; left--) {
            server.answer("v3.lotteryOrder/lottery", ok("{\"surplus_num\":" + left + ",\"awarsInfo\":[{\"id\":5}]}"));
            // A draw installs a new adapter on the reel, so a changed adapter marks the start of
            // the spin.
            RecyclerView.Adapter<?> before = reel.getAdapter();
            oneDraw.performClick();
            waitFor(() -> reel.getAdapter() != before);
            // Frames follow the clock for the spin, so it is caught midway instead of run to its end at once.
            ShadowChoreographer.setPaused(true);
            // About 157 frames of 16 ms, 2.5 s in all.
            for (int ms = 0; ms < 2500; ms += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // 2.5 s into a spin of about 5 s (1080 px wide), the won card is not shown yet; a tap on 单抽 lands on the cover.
            assertTrue(reel.isShown() && reel.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
            assertFalse(card.isShown() || name.isShown());
            int[] at = new int[2];
            oneDraw.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            View window = bowl.getWindow().getDecorView();
            // Raw touch events through the decor view reach whatever view is on top at that point.
            // performClick would skip the cover.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
            ShadowChoreographer.setPaused(false);
            // 20 s of looper time, far past the spin's end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            waitFor(() -> !bowl.isShowDialog());
            // Draw requests so far: 1 on the first pass and 2 on the second, so the tap during the
            // spin sent nothing.
            assertEquals("draw requests", 2 - left, server.requests().stream().filter(r -> r.startsWith("v3.lotteryOrder/lottery")).count());
            // The reel stopped on its last card with the won one (index 33) beside it, and the result layer replaced the spinning one.
            assertEquals(34, ((LinearLayoutManager) reel.getLayoutManager()).findLastCompletelyVisibleItemPosition());
            assertTrue(((LinearLayoutManager) reel.getLayoutManager()).findFirstVisibleItemPosition() <= 33);
            assertEquals("draw " + (2 - left), View.GONE, bowl.findViewById(R.id.rl_one_before).getVisibility());
            assertEquals(View.GONE, bowl.findViewById(R.id.fl_cover).getVisibility());
            assertEquals("金色星卡", text(bowl, R.id.tv_big_name));
            // The remaining-draws label shows surplus_num from the reply.
            assertEquals("剩余抽取次数：" + left, text(bowl, R.id.stv_count));
            View takeIt = bowl.findViewById(R.id.tv_takeit);
            assertTrue(takeIt.isShown() && card.isShown() && name.isShown() && !reel.isShown());
            assertEquals("收下", ((TextView) takeIt).getText().toString());
            takeIt.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, bowl.findViewById(R.id.rl_one_after).getVisibility());
            // After take-it, the reel, the card and its name are all hidden.
            assertFalse(reel.isShown() || card.isShown() || name.isShown());
            assertEquals("已放入宝库，可前往查看", latestToast());
        }
        // Both draws end in id 7 with empty lat and lng and num 1.
        assertEquals(server.requests().toString(), 2, server.requests().stream().filter(r -> r.startsWith("v3.lotteryOrder/lottery {\"guid\":")
                && r.endsWith("\"id\":7,\"lat\":\"\",\"lng\":\"\",\"num\":1}")).count());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void aFiveDrawStopsAllFiveReelsAndItsFiveCardsShowUnderTheTickerAndAreTaken() throws Exception {
        // Prizes are identified by issue_record_id 1, 2 and 3.
        server.answer("v1.Lottery/getActivityDetail", ok("{\"id\":7,\"title\":\"星辰宝箱\",\"start_time\":\"2000-01-01 00:00:00\","
                + "\"end_time\":\"2999-12-31 00:00:00\",\"times\":5,\"lottery_info\":[{\"issue_record_id\":1,\"title\":\"金色星卡\"},"
                + "{\"issue_record_id\":2,\"title\":\"银色星卡\"},{\"issue_record_id\":3,\"title\":\"铜色星卡\"}]}"));
        // Lines for the ticker, ssc_treasure_bowl.
        server.answer("v3.userLottery/list", ok("[{\"name\":\"星河旅人\",\"value\":\"抽中金色星卡\"},{\"name\":\"月光\",\"value\":\"抽中银色星卡\"}]"));
        // Five awards, ids 1, 2, 3, 2, 1, which map through issue_record_id to the card names
        // checked below.
        server.answer("v3.lotteryOrder/lottery", ok("{\"surplus_num\":0,\"awarsInfo\":[{\"id\":1},{\"id\":2},{\"id\":3},{\"id\":2},{\"id\":1}]}"));
        TreasureBowlDetailsActivity bowl = Robolectric.buildActivity(TreasureBowlDetailsActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 7L)).setup().get();
        waitFor(() -> text(bowl, R.id.tv_name).equals("星辰宝箱") && log().contains("v3.userLottery/list"));
        bowl.findViewById(R.id.ll_five_lucky).performClick();
        RecyclerView lastReel = bowl.findViewById(R.id.rv_blind_box_small5);
        // The last of the five reels gets its adapter when the five-draw starts.
        waitFor(() -> lastReel.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Every reel, three cards high, stopped on its last three cards (16 to 18) with the won one (17) in the middle.
        for (int id : new int[]{R.id.rv_blind_box_small1, R.id.rv_blind_box_small2, R.id.rv_blind_box_small3, R.id.rv_blind_box_small4, R.id.rv_blind_box_small5}) {
            LinearLayoutManager reel = (LinearLayoutManager) ((RecyclerView) bowl.findViewById(id)).getLayoutManager();
            // Items 16 to 18 are visible, three cards high, with the won card, 17, in the middle.
            assertEquals(16, reel.findFirstVisibleItemPosition());
            assertEquals(18, reel.findLastVisibleItemPosition());
        }
        assertEquals(View.GONE, bowl.findViewById(R.id.rl_five_before).getVisibility());
        assertEquals(View.GONE, bowl.findViewById(R.id.fl_cover).getVisibility());
        assertEquals("剩余抽取次数：0", text(bowl, R.id.stv_count));
        // The five cards, three and two, under the ticker and inside the window.
        ViewGroup three = bowl.findViewById(R.id.ll_three);
        ViewGroup two = bowl.findViewById(R.id.ll_two);
        assertEquals(3, three.getChildCount());
        assertEquals(2, two.getChildCount());
        int[] at = new int[2];
        View ticker = bowl.findViewById(R.id.ssc_treasure_bowl);
        ticker.getLocationInWindow(at);
        // Each card must start at or below this y and end within the decor view's height.
        int tickerBottom = at[1] + ticker.getHeight();
        int windowHeight = bowl.getWindow().getDecorView().getHeight();
        StringBuilder names = new StringBuilder();
        for (ViewGroup row : new ViewGroup[]{three, two}) {
            for (int i = 0; i < row.getChildCount(); i++) {
                View card = row.getChildAt(i);
                card.getLocationInWindow(at);
                assertTrue("card at " + at[1] + ".." + (at[1] + card.getHeight()) + ", ticker ends at " + tickerBottom + ", window " + windowHeight,
                        card.isShown() && card.getHeight() > 0 && at[1] >= tickerBottom && at[1] + card.getHeight() <= windowHeight);
                names.append(((TextView) card.findViewById(R.id.tv_name)).getText()).append(' ');
            }
        }
        // Names in row order (three, then two), each followed by a space, matching the award ids
        // 1, 2, 3, 2, 1.
        assertEquals("金色星卡 银色星卡 铜色星卡 银色星卡 金色星卡 ", names.toString());
        View takeIt = bowl.findViewById(R.id.tv_takeit_five);
        assertTrue(takeIt.isShown());
        assertEquals("收下", ((TextView) takeIt).getText().toString());
        takeIt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bowl.findViewById(R.id.rl_five_after).getVisibility());
        assertEquals("已放入宝库，可前往查看", latestToast());
        // The five-draw is sent with num 5.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("v3.lotteryOrder/lottery {\"guid\":")
                && r.endsWith("\"id\":7,\"lat\":\"\",\"lng\":\"\",\"num\":5}")));
    }

    @Test
    public void aFiveDrawWithFewerThanFiveCardsTakesDownTheSpinningLayers() throws Exception {
        server.answer("v1.Lottery/getActivityDetail", ok("{\"id\":7,\"title\":\"星辰宝箱\",\"start_time\":\"2000-01-01 00:00:00\","
                + "\"end_time\":\"2999-12-31 00:00:00\",\"times\":5,\"lottery_info\":[{\"issue_record_id\":1,\"title\":\"金色星卡\"},"
                + "{\"issue_record_id\":2,\"title\":\"银色星卡\"}]}"));
        // A five-draw answered with only three awards.
        server.answer("v3.lotteryOrder/lottery", ok("{\"surplus_num\":2,\"awarsInfo\":[{\"id\":1},{\"id\":2},{\"id\":1}]}"));
        TreasureBowlDetailsActivity bowl = Robolectric.buildActivity(TreasureBowlDetailsActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 7L)).setup().get();
        waitFor(() -> text(bowl, R.id.tv_name).equals("星辰宝箱"));
        bowl.findViewById(R.id.ll_five_lucky).performClick();
        // A five-draw with too few awards ends in this toast.
        waitFor(() -> "抽取失败，请稍后重试".equals(latestToast()));
        // The spinning layers are taken down instead of staying on screen.
        assertEquals(View.GONE, bowl.findViewById(R.id.rl_five_before).getVisibility());
        assertEquals(View.GONE, bowl.findViewById(R.id.fl_cover).getVisibility());
    }

    @Test
    public void aSpeakingLimitDraggedOnItsWheelIsPickedAndSent() throws Exception {
        // The change is saved through updateChannel.
        server.answer("v4.daoChannels/updateChannel", ok("null"));
        // A default channel bean, type 0.
        DaoChannelDetailsActivity details = Robolectric.buildActivity(DaoChannelDetailsActivity.class, new Intent().putExtra("type", 0)
                .putExtra("bean", new com.ixrovio.metastar.bean.ServerDetailsSonBean())).setup().get();
        // Both channel types keep this row hidden (bindData), so the tap is made in code.
        details.findViewById(R.id.srl_speaking_restrictions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView wheel = dialog.findViewById(R.id.rv_time);
        // From 无限制 down the list, stopping 0.4 rows short of the fifth item, 5分钟.
        HomeFeedTest.drag(wheel, 3.6f * wheel.getChildAt(0).getHeight());
        dialog.findViewById(R.id.tv_save).performClick();
        // The picked item is shown on the settings row at once.
        assertEquals("5分钟", text(details, R.id.tv_speaking_restrictions));
        waitFor(() -> log().contains("v4.daoChannels/updateChannel"));
        // 5 minutes is sent as 300 seconds, with field_type 5.
        assertTrue(log(), log().contains("\"field_type\":5") && log().contains("\"speech_restrictions\":300"));
    }

    @Test
    public void channelManagementListsAGroupsChannelsByNameAndOneOpensItsSettings() throws Exception {
        // One group, 2, holding one channel, 5, named 大厅.
        server.answer("v4.daoChannels/list", ok("[{\"dao_groups_id\":2,\"dao_groups_name\":\"分组一\",\"list\":[{\"id\":5,\"dao_id\":11,\"name\":\"大厅\",\"type\":1}]}]"));
        DaoChannelManagementActivity manage = Robolectric.buildActivity(DaoChannelManagementActivity.class, new Intent().putExtra("daoId", 11L)).setup().get();
        RecyclerView groups = manage.findViewById(R.id.rv_sort);
        waitFor(() -> groups.getChildCount() == 1);
        // Each group row holds its own channel list, rv_container.
        RecyclerView channels = groups.getChildAt(0).findViewById(R.id.rv_container);
        TextView name = channels.getChildAt(0).findViewById(R.id.tv_name);
        // The name must be both shown and laid out with width, not merely set.
        assertTrue(name.isShown() && name.getWidth() > 0);
        assertEquals("大厅", name.getText().toString());
        HomeFeedTest.tap(channels.getChildAt(0));
        Intent settings = shadowOf(manage).getNextStartedActivity();
        assertEquals(DaoChannelDetailsActivity.class.getName(), settings.getComponent().getClassName());
        // The started settings screen receives the tapped channel as its bean extra, id 5.
        assertEquals(5, ((com.ixrovio.metastar.bean.ServerDetailsSonBean) settings.getSerializableExtra("bean")).getId());
    }


    @Test
    public void anAppWhoseChannelFailedToBeCreatedCanBeAddedAgain() throws Exception {
        DaoChannelManagementActivity manage = Robolectric.buildActivity(DaoChannelManagementActivity.class, new Intent().putExtra("daoId", 11L)).setup().get();
        // A vote app bean made with Gson and offered in the channel-app dialog for DAO 11, group
        // 2.
        com.ixrovio.metastar.bean.DaoAppBean app = new Gson().fromJson("{\"name\":\"投票\",\"type\":3,\"relate_table\":\"vote\",\"relate_id\":6}", com.ixrovio.metastar.bean.DaoAppBean.class);
        new app.ui.dialog.ChannelAppDialogs.ChannelAppBuilder(manage).setCommonApps(java.util.Collections.singletonList(app)).setIds(11L, 2L).show();
        shadowOf(Looper.getMainLooper()).idle();
        TextView add = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.stv_add);
        // No answer for the request yet: the stand-in refuses it.
        HomeFeedTest.tap(add);
        // Waits until the failed save has been sent and the add button is enabled again.
        waitFor(() -> log().contains("v4.daoChannels/save") && add.isEnabled());
        assertTrue(add.isEnabled());
        // The button's label is back to 添加 after the failure.
        assertEquals("添加", add.getText().toString());

        server.answer("v4.daoChannels/save", ok("null"));
        HomeFeedTest.tap(add);
        // Split without a limit: two occurrences give three parts, since the body follows each
        // name.
        waitFor(() -> log().split("v4.daoChannels/save").length == 3);
        assertEquals(2, log().split("v4.daoChannels/save").length - 1);
    }

    @Test
    public void anNftsIssueRecordListsItsDaosIssues() throws Exception {
        server.answer("v5.dao/issueList", ok("{\"list\":[{\"id\":31,\"title\":\"星球徽章\"},{\"id\":32,\"title\":\"月光徽章\"},{\"id\":33,\"title\":\"银河徽章\"}]}"));
        // The NFT screen for works 4 of DAO 11; its record icon opens the issue list.
        DaoNftDetailsActivity nft = Robolectric.buildActivity(DaoNftDetailsActivity.class, new Intent().putExtra("daoId", 11L).putExtra("works_id", 4L)).setup().get();
        HomeFeedTest.tap(nft.findViewById(R.id.iv_record));
        RecyclerView list = Robolectric.buildActivity(DaoManagerIssuedActivity.class, shadowOf(nft).getNextStartedActivity()).setup().get().findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("银河徽章", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        // The issue list asks for page 1 of 15 for DAO 11.
        assertTrue(log(), log().contains("v5.dao/issueList {\"dao_id\":11,\"limit\":15,\"page\":1}"));
    }

    @Test
    public void theDaosNftChannelOpensItsGoodsUnderTheDaosName() throws Exception {
        server.answer("v4.MetaDao/myDao", ok("{\"items\":[{\"id\":11,\"dao_id\":11,\"dao_name\":\"星球DAO\",\"domain_name\":\"star.meta\"}]}"));
        server.answer("v4.daoChannels/list", ok("[{\"dao_groups_id\":1,\"dao_groups_name\":\"商店\",\"list\":[{\"id\":4,\"dao_id\":11,\"name\":\"NFT商品\",\"type\":4,\"viewType\":1}]}]"));
        server.answer("v1.Works/worksList", ok("{\"items\":[{\"id\":31,\"title\":\"星球徽章\",\"price\":\"9.90\"},{\"id\":32,\"title\":\"月光徽章\",\"price\":\"19.90\"}]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first-run guide covers the tabs until it is skipped.
        HomeFeedTest.tap(main.findViewById(R.id.stv_jump));
        HomeFeedTest.tap(main.findViewById(R.id.rl_community));
        // rv_left lists the member's DAOs; tapping the one row loads its channels.
        waitFor(() -> main.findViewById(R.id.rv_left) != null && ((RecyclerView) main.findViewById(R.id.rv_left)).getChildCount() == 1);
        HomeFeedTest.tap(((RecyclerView) main.findViewById(R.id.rv_left)).getChildAt(0));
        // Two rows in rv_server_details; the store group's channels are in the second row's
        // rv_container.
        waitFor(() -> main.findViewById(R.id.rv_server_details) != null && ((RecyclerView) main.findViewById(R.id.rv_server_details)).getChildCount() == 2);
        RecyclerView channels = ((RecyclerView) main.findViewById(R.id.rv_server_details)).getChildAt(1).findViewById(R.id.rv_container);
        assertEquals("NFT商品", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        HomeFeedTest.tap(channels.getChildAt(0));

        // The NFT channel starts the goods screen, which the test builds from that intent.
        OtherCommodityActivity goods = Robolectric.buildActivity(OtherCommodityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The permission prompt is declined, so the goods load without a position.
        HomeFeedTest.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_think));
        RecyclerView list = goods.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 3);
        // The header row, then the two goods.
        StringBuilder shown = new StringBuilder();
        // Pairs of row index and view id: the header's name and number, then each product's name.
        for (int[] row : new int[][]{{0, R.id.tv_name}, {0, R.id.tv_number}, {1, R.id.tv_name}, {2, R.id.tv_name}}) {
            TextView text = list.getChildAt(row[0]).findViewById(row[1]);
            // A hidden or zero-width view is written as "(hidden)".
            shown.append(text.isShown() && text.getWidth() > 0 ? text.getText() : "(hidden)").append(' ');
        }
        assertEquals("星球DAO star.meta 星球徽章 月光徽章 ", shown.toString());
        // The exact body, in the app's key order: aggregation alias nft, empty lng and lat, 50
        // rows on page 1, DAO 11.
        assertTrue(log(), log().contains("v1.Works/worksList {\"polymerize_alias\":\"nft\",\"lng\":\"\",\"lat\":\"\",\"rows\":50,\"page\":1,\"dao_id\":11}"));
    }

    @Test
    public void anNftsPriceThatDropsWhileItStillCountsUpShowsTheNewPrice() throws Exception {
        // price_increase_rate 1 and the timestamps shape the price display.
        server.answer("v1.Works/worksDetail", ok("{\"id\":31,\"title\":\"星球徽章\",\"price\":\"100.00\",\"stock\":5,\"price_increase_rate\":1,\"public_timestamp\":1,\"end_timestamp\":4102444800}"));
        server.answer("v2.order/getPrice", ok("{\"price\":\"100.00\"}"));
        // Frames follow the clock, so the count-up to 100.00 runs only as time is let on.
        ShadowChoreographer.setPaused(true);
        // The controller is kept so the screen can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<CommunityDetailsActivity> screen = Robolectric.buildActivity(CommunityDetailsActivity.class,
                new Intent().putExtra("id", 31L).putExtra("file_type", 1)).setup();
        CommunityDetailsActivity details = screen.get();
        // While frames are paused, looper time must be advanced in small steps for the first price
        // to appear.
        for (int i = 0; i < 300 && text(details, R.id.tv_price).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The refresh a second later answers a lower price while the count-up runs on.
        server.answer("v2.order/getPrice", ok("{\"price\":\"1.00\"}"));
        // About 63 frames of 16 ms, one second, which lets the refresh run during the count-up.
        for (int ms = 0; ms < 1000; ms += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The price text is the number followed by the node_yuancoin string.
        String shown = "1.00" + details.getString(R.string.node_yuancoin);
        waitFor(() -> shown.equals(text(details, R.id.tv_price)));
        // 200 ms more, to check the new price stays shown rather than being overwritten by the
        // count-up.
        for (int ms = 0; ms < 200; ms += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        String price = text(details, R.id.tv_price);
        // Closed, so its price refresh and its bus subscription end with this case.
        screen.pause().stop().destroy();
        // Frames are resumed before the asserts, so a failing assert does not leave them paused.
        ShadowChoreographer.setPaused(false);
        // Two price requests: the first load and one refresh.
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("v2.order/getPrice")).count());
        assertEquals(shown, price);
    }

    @Test
    public void aTreasureBowlThatOpensInAnHourCountsDownToItsStart() throws Exception {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // Start at now + 3,630,000 ms (1 h 0 min 30 s), end at now + 3 h.
        server.answer("v1.Lottery/activityList", ok("{\"items\":[{\"id\":7,\"title\":\"星辰宝箱\",\"icon_type\":3,\"start_time\":\""
                + format.format(new java.util.Date(now + 3_630_000L)) + "\",\"end_time\":\"" + format.format(new java.util.Date(now + 3 * 3_600_000L)) + "\"}]}"));
        TreasureBowlActivity bowls = Robolectric.buildActivity(TreasureBowlActivity.class, new Intent().putExtra("daoId", 11L)).setup().get();
        RecyclerView list = bowls.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 1);
        // One second of looper time lets the countdown tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // About an hour to the start, not the two hours the bowl stays open.
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.stv_counttime)).getText().toString();
        // 1:00:30 minus the seconds used so far stays at 01:00:xx while under 30 s have passed.
        assertTrue(shown, shown.startsWith("01:00:"));
    }

    @Test
    public void aPasswordSetForJoiningAChannelShowsOnItsSettings() throws Exception {
        DaoChannelDetailsActivity details = Robolectric.buildActivity(DaoChannelDetailsActivity.class, new Intent().putExtra("type", 0)
                .putExtra("bean", new com.ixrovio.metastar.bean.ServerDetailsSonBean())).setup().get();
        // A new channel bean starts as free to join.
        assertEquals(details.getString(R.string.dao_join_free), text(details, R.id.tv_user_limit));
        details.findViewById(R.id.srl_user_limit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_add);
        // The third choice joins by password, which is set on the next screen.
        HomeFeedTest.tap(choices.getChildAt(2));
        Intent limit = shadowOf(details).getNextStartedActivity();
        assertEquals(DaoLimitActivity.class.getName(), limit.getComponent().getClassName());
        // The limit screen's result hands back joinPass "4", which the settings screen then
        // reflects.
        shadowOf(details).receiveResult(limit, Activity.RESULT_OK, new Intent().putExtra("joinPass", "4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(details.getString(R.string.dao_join_bypass), text(details, R.id.tv_user_limit));
    }

    @Test
    public void savingAnIdentityGroupWithANewIntroductionKeepsItsName() throws Exception {
        server.answer("v4.daoIdentity/saveIdentity", ok("null"));
        com.ixrovio.metastar.bean.DaoMemberTabBean group = new Gson().fromJson(
                "{\"dao_id\":11,\"identity_id\":6,\"name\":\"核心成员\",\"count\":3}", com.ixrovio.metastar.bean.DaoMemberTabBean.class);
        // type 1 edits the existing group from memberBean, named 核心成员.
        DaoCreatIdentifyGroupActivity edit = Robolectric.buildActivity(DaoCreatIdentifyGroupActivity.class,
                new Intent().putExtra("type", 1).putExtra("memberBean", group)).setup().get();
        ((EditText) edit.findViewById(R.id.et_identity_group_introduce)).setText("负责日常事务");
        edit.findViewById(R.id.stv_creat).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // The saved body still carries the group's name along with the new introduction.
        assertTrue(log(), log().contains("v4.daoIdentity/saveIdentity {") && log().contains("\"name\":\"核心成员\"")
                && log().contains("\"introduce\":\"负责日常事务\""));
    }

    @Test
    public void anUnpaidNftTappedBeforeAnyPriceIsKnownAsksForThePricesAgain() throws Exception {
        server.answer("v5.dao/worksList", ok("{\"items\":[{\"id\":41,\"title\":\"星球徽章\",\"pay_status\":0,\"circulation\":\"10\"}]}"));
        // An empty give_nft_price list, so no price is known.
        server.answer("v1.cateOption/index", ok("{\"give_nft_price\":[]}"));
        DaoNftManagerActivity manager = Robolectric.buildActivity(DaoNftManagerActivity.class, new Intent().putExtra("daoId", 11L)).setup().get();
        waitFor(() -> manager.findViewById(R.id.rv_common) != null && ((RecyclerView) manager.findViewById(R.id.rv_common)).getChildCount() == 1);
        RecyclerView list = manager.findViewById(R.id.rv_common);
        // Waits for the first options request before tapping the row.
        waitFor(() -> log().contains("v1.cateOption/index"));
        HomeFeedTest.tap(list.getChildAt(0));
        // With limit -1, two occurrences give three parts: the tap made exactly one more request.
        waitFor(() -> log().split("v1.cateOption/index", -1).length == 3);
        assertEquals(log(), 2, server.requests().stream().filter(r -> r.startsWith("v1.cateOption/index")).count());
    }

    @Test
    public void aJoinCheckAnsweredWithNoDataOpensTheDaoInsteadOfCrashing() throws Exception {
        server.answer("v5.daoChannels/getChannelInfo", ok("{\"easemob_channel_id\":\"ch-5\",\"name\":\"闲聊\"}"));
        // The join check answers with null data.
        server.answer("v5.dao/isJoinDao", ok("null"));
        DaoJoinChannelActivity join = Robolectric.buildActivity(DaoJoinChannelActivity.class,
                new Intent().putExtra("daoId", 11L).putExtra("channels_id", 5L)).setup().get();
        waitFor(() -> "闲聊".equals(text(join, R.id.tv_name)));
        join.findViewById(R.id.stv_join).performClick();
        // peek leaves the intent queued, so the following getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals(DaoDetailsActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheIssueRecordStopsItsRowsCountdowns() throws Exception {
        // A sale time 30 s ahead, in seconds.
        long onSale = System.currentTimeMillis() / 1000 + 30;
        server.answer("v5.dao/issueList", ok("{\"list\":[{\"id\":31,\"title\":\"星球徽章\",\"stock\":5,\"public_timestamp\":" + onSale + "}]}"));
        org.robolectric.android.controller.ActivityController<DaoManagerIssuedActivity> screen = Robolectric.buildActivity(DaoManagerIssuedActivity.class,
                new Intent().putExtra("daoId", 11L)).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 1);
        // Lets the row show its first countdown text.
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = list.getChildAt(0).findViewById(R.id.stv_time);
        String shown = time.getText().toString();
        screen.pause().stop().destroy();
        // 40 s passes the sale time, so a countdown still running would have changed the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(shown, time.getText().toString());
    }
}
