/*
 * Tests the domain-name and star-code screens against a fresh BackendServer per test, whose
 * answers are set per request path and whose request log is read back as text. Each test queues
 * answers with ok or server.answer, builds the screen with Robolectric, and drives it by clicks.
 * The waitFor loop then advances the main looper until views, toasts or dialogs appear. Assertions
 * check the shown texts and the exact request bodies in the log. The helpers share the server
 * field and the static Robolectric shadows for toasts, dialogs and started activities.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.bean.WorldDomainNameQueryBean;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.ExchangeActivity;
import com.ixrovio.metastar.ui.activity.LordCenterActivity;
import com.ixrovio.metastar.ui.activity.NftDomainDetailsActivity;
import com.ixrovio.metastar.ui.activity.StarCodeActivity;
import com.ixrovio.metastar.ui.activity.StarCodeDetailsActivity;
import com.ixrovio.metastar.ui.activity.WorldDomainNameActivity;
import com.ixrovio.metastar.ui.activity.WorldDomainNameMarketActivity;
import com.ixrovio.metastar.ui.activity.WorldDomainNamePayActivity;
import com.ixrovio.metastar.ui.activity.WorldDomainNameQueryActivity;
import com.ixrovio.metastar.ui.activity.WorldDomainNameShopCartActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.viewer.ModelViewer;
import server.BackendServer;

/** World domain names: suffixes, query, cart, pay and the market; star codes: query, exchange and a 3D model. */
@RunWith(RobolectricTestRunner.class)
public class WorldDomainTest {

    /**
     * Reused as the reply to both order requests and as the pay screen's "data" extra. Its
     * order_id 77 must come back in payOrder, and its total of 12.50 is what the balance of 5.00
     * in the second test falls short of.
     */
    private static final String ORDER = "{\"order_id\":77,\"total_price\":\"12.50\",\"cancel_time\":\"2099-01-01 00:00:00\","
            + "\"domain_list\":[{\"name\":\"abc.404\",\"subtitle\":\"1年\",\"price\":\"12.50\"}]}";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server on an empty temporary folder, so the request log starts
        // empty.
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // A stored user with id and token is written before every test, so screens that read the
        // stored user find one.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\"}");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    private void ok(String path, String data) throws Exception {
        // Wraps data in the envelope with code 1 and an empty msg; payOrder below is answered with
        // code 0 and a message instead.
        server.answer(path, "{\"code\":1,\"msg\":\"\",\"data\":" + data + "}");
    }

    /**
     * Each round sleeps 10 ms and advances 50 ms of looper time, so 300 rounds allow up to 15 s of
     * looper time. It stops early once done holds and never fails itself; callers assert
     * afterwards.
     */
    private static void waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private String log() {
        // The IOException is rethrown unchecked so log() can be called inside BooleanSupplier
        // lambdas.
        try { return String.join("\n", server.requests()); } catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    private static String toast() {
        // Null when no toast was shown or the toast has no view.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        // A toast's view is either the TextView itself or a layout holding android.R.id.message.
        return view == null ? null : ((TextView) (view instanceof TextView ? view : view.findViewById(android.R.id.message))).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps confirm on the showing dialog that has one (a wait dialog may lie on top) and returns its message. */
    private static String confirmDialog() {
        // Throws AssertionError when no showing dialog has the confirm view.
        View dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_logout) != null)
                .findFirst().orElseThrow(AssertionError::new).getWindow().getDecorView();
        dialog.findViewById(R.id.tv_logout).performClick();
        // The message is read after the click from the decor view captured before it.
        return text(dialog, R.id.tv_content);
    }

    private static Intent started(Activity activity) throws InterruptedException {
        waitFor(300, () -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later call sees only later starts; null
        // if nothing was started in time.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Chooses the balance, listed after the card, and taps pay. */
    private static void payWithBalance(Activity pay) throws InterruptedException {
        RecyclerView methods = pay.findViewById(R.id.rv_method);
        // The pay methods arrive from the network, so the click waits for both rows.
        waitFor(300, () -> methods.getChildCount() == 2);
        methods.getChildAt(1).performClick();
        // Clearing old toasts makes toast() return only what the payment shows, which is what
        // callers wait for.
        ShadowToast.reset();
        pay.findViewById(R.id.tv_buynow).performClick();
    }

    @Test
    public void aQueriedNameGoesThroughTheCartToPayWhereAnUnpaidOrderStaysUnpaid() throws Exception {
        // status 0 is expected to show as 可注册.
        ok("v3.searchDomainName/searchv2", "{\"searchRes\":[{\"domain_name\":\"abc.404\",\"price\":\"12.50\",\"status\":0}]}");
        WorldDomainNameQueryActivity query = Robolectric.buildActivity(WorldDomainNameQueryActivity.class,
                new Intent().putExtra("domain_name", "abc")).setup().get();
        RecyclerView rows = query.findViewById(R.id.rv_common);
        waitFor(300, () -> rows.getChildCount() == 1);
        // The "abc" passed in the intent is sent with the .404 suffix appended.
        assertTrue(log(), log().contains("v3.searchDomainName/searchv2 {\"domain_name\":\"abc.404\"}"));
        View found = rows.getChildAt(0);
        assertEquals("abc.404 可注册 ¥12.50", text(found, R.id.tv_name) + " " + text(found, R.id.tv_status) + " " + text(found, R.id.tv_price));
        found.findViewById(R.id.stv_add_tocart).performClick();
        waitFor(300, () -> "1".contentEquals(((TextView) query.findViewById(R.id.tv_count)).getText()));
        assertEquals("已加入购物车", toast());
        // A second add of the same name gives a different toast, and the final check that LitePal
        // holds exactly one row shows that no duplicate was stored.
        found.findViewById(R.id.stv_add_tocart).performClick();
        assertEquals("已在购物车中", toast());
        query.findViewById(R.id.iv_shopcart).performClick();
        WorldDomainNameShopCartActivity cart = Robolectric.buildActivity(WorldDomainNameShopCartActivity.class,
                shadowOf(query).getNextStartedActivity()).setup().get();
        waitFor(300, () -> ((RecyclerView) cart.findViewById(R.id.rv_common)).getChildCount() == 1);
        cart.findViewById(R.id.tv_choose_all).performClick();
        // Choosing all selects the single cart row, so the button counts 1.
        assertEquals("立即注册（1）", text(cart.getWindow().getDecorView(), R.id.tv_regist_now));
        ok("v3.userDomainName/order", ORDER);
        cart.findViewById(R.id.tv_regist_now).performClick();
        Intent toPay = started(cart);
        assertEquals(WorldDomainNamePayActivity.class.getName(), toPay.getComponent().getClassName());
        // The cart is sent as a JSON string inside the detail field, one entry with quantity 1.
        assertTrue(log(), log().contains("v3.userDomainName/order {\"detail\":\"[{\\\"name\\\":\\\"abc.404\\\",\\\"quantity\\\":1}]\"}"));
        ok("v3.userMetaRmb/metaRmbPay", "{\"discount\":\"1\",\"meta_rmb_balance\":\"100.00\",\"isPay\":1}");
        // code 0 means failure here, and its msg is expected to be shown as the toast.
        server.answer("v1.order/payOrder", "{\"code\":0,\"msg\":\"订单未支付\",\"data\":null}");
        WorldDomainNamePayActivity pay = Robolectric.buildActivity(WorldDomainNamePayActivity.class, toPay).setup().get();
        payWithBalance(pay);
        confirmDialog();
        waitFor(300, () -> toast() != null);
        assertEquals("订单未支付", toast());
        // Paying from the balance sends pay_type 5 with an empty ycard_code.
        assertTrue(log(), log().contains("v1.order/payOrder {\"order_id\":77,\"pay_type\":5,\"ycard_code\":\"\"}"));
        // After the failed payment the pay screen stays open and the cart row is still stored.
        assertFalse(pay.isFinishing());
        assertEquals(1, LitePal.findAll(WorldDomainNameQueryBean.class).size());
    }

    @Test
    public void paymentWaitsForTheConfirmationAndTooLittleBalanceSendsNone() throws Exception {
        // The balance of 5.00 is less than ORDER's total of 12.50.
        ok("v3.userMetaRmb/metaRmbPay", "{\"discount\":\"1\",\"meta_rmb_balance\":\"5.00\",\"isPay\":1}");
        WorldDomainNamePayActivity pay = Robolectric.buildActivity(WorldDomainNamePayActivity.class,
                new Intent().putExtra("data", ORDER).putExtra("names", "abc.404")).setup().get();
        payWithBalance(pay);
        // Only 20 rounds, since this waits for a request that must not arrive before the dialog is
        // confirmed.
        waitFor(20, () -> log().contains("v1.order/payOrder"));
        assertFalse("paid before confirming:\n" + log(), log().contains("v1.order/payOrder"));
        confirmDialog();
        waitFor(20, () -> log().contains("v1.order/payOrder"));
        assertEquals("余额不足，请先充值", toast());
        // Even after confirming, a short balance gives the toast and sends no payOrder.
        assertFalse(log(), log().contains("v1.order/payOrder"));
    }

    @Test
    public void theMarketListsRegistrableNamesFirstAndBuyingAListingOpensItsOrder() throws Exception {
        ok("v3.SearchDomainName/marketv2", "{\"register\":[{\"domain_name\":\"sun.404\",\"price\":\"20.00\",\"status\":1}],\"list\":"
                + "[{\"id\":31,\"name\":\"moon.404\",\"give_price\":\"66.00\",\"status\":2,\"trade_times\":3,\"create_time\":\"2026-12-01 10:20:30\"}]}");
        WorldDomainNameMarketActivity market = Robolectric.buildActivity(WorldDomainNameMarketActivity.class).setup().get();
        RecyclerView rows = market.findViewById(R.id.rv_common);
        // One registrable name plus one listing gives two rows, the registrable one first.
        waitFor(300, () -> rows.getChildCount() == 2);
        // The first page asks for 15 rows with custom_sort 3 and an empty name.
        assertTrue(log(), log().contains("v3.SearchDomainName/marketv2 {\"custom_sort\":3,\"domain_name\":\"\",\"page\":1,\"rows\":15}"));
        assertEquals("sun.404 可注册", text(rows.getChildAt(0), R.id.tv_name) + " " + text(rows.getChildAt(0), R.id.tv_time));
        View listing = rows.getChildAt(1);
        // The listing's create_time is shown without its seconds, and trade_times as the 交易 count.
        assertEquals("moon.404 ¥66.00 挂单时间：2026-12-01 10:20 交易 3 次", text(listing, R.id.tv_name) + " "
                + text(listing, R.id.tv_price) + " " + text(listing, R.id.tv_time) + " " + text(listing, R.id.tv_count));
        ok("v3.userDomainName/giveOrder", ORDER);
        listing.findViewById(R.id.stv_buy).performClick();
        assertEquals(WorldDomainNamePayActivity.class.getName(), started(market).getComponent().getClassName());
        // Buying a listing sends its id with is_world 0 and opens the pay screen with the reply.
        assertTrue(log(), log().contains("v3.userDomainName/giveOrder {\"id\":31,\"is_world\":0}"));
    }

    @Test
    public void aQueriedStarCodeIsExchangedAfterTwoConfirmations() throws Exception {
        // status 0 is expected to show as 未出售，可兑换 in the first dialog, with query_num as the query
        // count.
        ok("v2.starCode/query", "{\"status\":0,\"works_title\":\"星辰\",\"query_num\":2}");
        ok("v2.order/save", "{\"order_id\":5,\"star_code_type\":1}");
        StarCodeActivity starCode = Robolectric.buildActivity(StarCodeActivity.class).setup().get();
        ((EditText) starCode.findViewById(R.id.set_code)).setText("ABC123");
        starCode.findViewById(R.id.tv_query).performClick();
        waitFor(300, () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_logout) != null));
        assertEquals("作品：星辰\n状态：未出售，可兑换\n查询次数：2", confirmDialog());
        // Confirming the query result opens a second confirmation, and confirming that saves the
        // order and opens ExchangeActivity.
        assertEquals("确定再次兑换吗？", confirmDialog());
        Intent next = started(starCode);
        assertEquals(ExchangeActivity.class.getName() + " 0", next.getComponent().getClassName() + " " + next.getIntExtra("type", -1));
        // (?s) lets .* cross lines, so this checks the query came before order/save and that both
        // carried the typed code.
        assertTrue(log(), log().matches("(?s).*v2.starCode/query \\{\"star_code\":\"ABC123\"}\n.*v2.order/save \\{.*\"star_code\":\"ABC123\".*"));
    }

    @Test
    public void theSuffixPickerListsTheBackendsTopDomainsAndTheOnePickedIsShown() throws Exception {
        ok("v1.cateOption/index", "{\"top_domain_name\":[{\"value\":\"1\",\"name\":\".404\"},{\"value\":\"2\",\"name\":\".meta\"}]}");
        WorldDomainNameActivity home = Robolectric.buildActivity(WorldDomainNameActivity.class).setup().get();
        home.findViewById(R.id.tv_suffix).performClick();
        // Only a showing dialog whose suffix list already has both rows counts, because the list
        // fills in after the reply arrives.
        BooleanSupplier listed = () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.rv_suffix) != null && ((RecyclerView) d.findViewById(R.id.rv_suffix)).getChildCount() == 2);
        waitFor(300, listed);
        // Checked again with the log as the message, since waitFor does not fail on its own.
        assertTrue(log(), listed.getAsBoolean());
        RecyclerView suffixes = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.rv_suffix) != null)
                .findFirst().get().findViewById(R.id.rv_suffix);
        assertEquals(".404 .meta", text(suffixes.getChildAt(0), R.id.stv_suffix) + " " + text(suffixes.getChildAt(1), R.id.stv_suffix));
        // Picking the second row must put .meta into the home screen's suffix field.
        suffixes.getChildAt(1).performClick();
        assertEquals(".meta", text(home.getWindow().getDecorView(), R.id.tv_suffix));
    }

    /** A glb (binary glTF 2.0) with one animation: its header, then its JSON chunk. */
    private static byte[] glb() {
        // One entry in animations is what the viewer's animation count of 1 is checked against.
        byte[] json = "{\"asset\":{\"version\":\"2.0\"},\"animations\":[{\"channels\":[],\"samplers\":[]}]}  ".getBytes(StandardCharsets.UTF_8);
        // Five little-endian ints fill the 20 bytes before the JSON. The second is version 2, the
        // third is the whole length, 20 plus the JSON length, and the fourth is the JSON length.
        return ByteBuffer.allocate(20 + json.length).order(ByteOrder.LITTLE_ENDIAN).putInt(0x46546C67).putInt(2)
                .putInt(20 + json.length).putInt(json.length).putInt(0x4E4F534A).put(json).array();
    }

    @Test
    public void aStarCodesZipped3dModelIsDownloadedAndShownThroughTheViewer() throws Exception {
        File models = new File(server.dataFolder(), "models");
        assertTrue(models.mkdirs());
        // The zip goes under the server's data folder so the URL built from server.url() in the
        // reply serves it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(models, "ship.zip")))) {
            zip.putNextEntry(new ZipEntry("ship.glb"));
            zip.write(glb());
        }
        ok("v1.Works/worksDetail", "{\"type\":4,\"title\":\"飞船\",\"multi_format_file\":\"" + server.url() + "models/ship.zip\"}");
        StarCodeDetailsActivity details = Robolectric.buildActivity(StarCodeDetailsActivity.class,
                new Intent().putExtra("starCode", "S1").putExtra("file_type", 4)).setup().get();
        View surface = details.findViewById(R.id.surface);
        // The screen's ModelViewer is found as the surface's touch listener.
        ModelViewer viewer = (ModelViewer) shadowOf(surface).getOnTouchListener();
        // Indirect light appearing in the scene is taken as the sign that loading finished.
        waitFor(300, () -> viewer.scene().getIndirectLight() != null);

        // The log shows the zip was fetched with GET.
        assertTrue(log(), log().contains("models/ship.zip GET"));
        assertEquals(View.VISIBLE, surface.getVisibility());
        assertEquals(1, viewer.animator().getAnimationCount());
        assertTrue(viewer.scene().getIndirectLight() != null);
    }

    @Test
    public void closingAStarCodesModelScreenDestroysTheViewersEngine() throws Exception {
        org.robolectric.android.controller.ActivityController<StarCodeDetailsActivity> details = Robolectric.buildActivity(
                StarCodeDetailsActivity.class, new Intent().putExtra("starCode", "S1").putExtra("file_type", 4)).setup();
        ModelViewer viewer = (ModelViewer) shadowOf((View) details.get().findViewById(R.id.surface)).getOnTouchListener();
        // Goes through pause and stop before destroy, as the lifecycle does.
        details.pause().stop().destroy();
        assertFalse(viewer.engine().isValid());
    }

    @Test
    public void bindingADomainWithNoneOwnedSaysThereIsNone() throws Exception {
        // A reply whose data is null must give the no-domain toast rather than a list.
        ok("v3.userDomainName/list", "null");
        LordCenterActivity center = Robolectric.buildActivity(LordCenterActivity.class).setup().get();
        center.findViewById(R.id.stv_bind).performClick();
        String none = center.getString(R.string.mint_no_domain_name);
        waitFor(300, () -> none.equals(toast()));
        assertEquals(none, toast());
    }

    @Test
    public void aQueryAnsweredWithNoDataShowsTheEmptyStatus() throws Exception {
        ok("v3.searchDomainName/searchv2", "null");
        WorldDomainNameQueryActivity query = Robolectric.buildActivity(WorldDomainNameQueryActivity.class,
                new Intent().putExtra("domain_name", "abc")).setup().get();
        java.util.ArrayList<View> empty = new java.util.ArrayList<>();
        // findViewsWithText appends to the list, so it is cleared before each search. Exactly one
        // view with the empty text is expected.
        waitFor(300, () -> { empty.clear(); query.getWindow().getDecorView().findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT); return !empty.isEmpty(); });
        assertEquals(1, empty.size());
    }

    @Test
    public void pullingTheNftDomainDetailsToRefreshFinishesTheRefresh() throws Exception {
        ok("v3.domainName/index", "{\"title\":\"abc.404\",\"holding_time\":\"2024-01-01 00:00:00\"}");
        NftDomainDetailsActivity details = Robolectric.buildActivity(NftDomainDetailsActivity.class,
                new Intent().putExtra("id", 7L)).setup().get();
        SmartRefreshLayout refresh = details.findViewById(R.id.srf_nft_details);
        // Waiting for the title from the first load keeps that load from overlapping the
        // pull-to-refresh.
        waitFor(300, () -> "abc.404".equals(text(details.getWindow().getDecorView(), R.id.tv_details_title)));
        refresh.autoRefresh();
        // The refresh must end after its reply, not stay spinning.
        waitFor(300, () -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
    }
}
