/*
 * Tests goods details, ordering and paying, taking goods down, the order list, paid-order details
 * and the gift receiver form under Robolectric. Each test runs against a local BackendServer,
 * whose URL is published through the RequestServer system property. Canned replies are wrapped by
 * ok(), and log() joins the requests the server has received so their exact bodies can be checked.
 * Shared helpers poll the main looper without failing on a timeout, gather several text fields
 * into one string, catch started activities and confirm dialogs. Their results are checked
 * afterwards by the assertions.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.*;
import com.tencent.mmkv.MMKV;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import server.BackendServer;

/** Goods and orders: buying a DAO goods item, its owner taking it down, my orders and an unpaid order's details, naming a gift's receiver. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
    }

    @After public void tearDown() { server.stop(); System.clearProperty(RequestServer.SERVER_PROPERTY); }

    /**
     * Wraps data in the success envelope. For example, data "[]" becomes code 1, an empty msg and
     * "[]".
     */
    private void ok(String path, String data) throws Exception { server.answer(path, "{\"code\":1,\"msg\":\"\",\"data\":" + data + "}"); }
    /**
     * Each logged request is one line of "path body". The checked IOException becomes an
     * AssertionError so lambdas can call log().
     */
    private String log() { try { return String.join("\n", server.requests()); } catch (java.io.IOException e) { throw new AssertionError(e); } }

    /**
     * Unlike MeTest's waitFor, this one makes no assertion at the end. waitFor(n, () -> false)
     * simply lets n rounds of 10 ms sleep and 50 ms of looper time pass.
     */
    private static void waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }
    }

    private static String toast() {
        // Null when no toast or toast view exists, otherwise the text of the toast or of its
        // platform message view.
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return v == null ? null : ((TextView) (v instanceof TextView ? v : v.findViewById(android.R.id.message))).getText().toString();
    }

    /**
     * Joins the texts with single spaces so several fields can be checked in one assertEquals. For
     * example, name, price, seller and button give "星河徽章 9.90 卖家甲 立即购买".
     */
    private static String texts(View parent, int... ids) {
        return Arrays.stream(ids).mapToObj(id -> ((TextView) parent.findViewById(id)).getText()).collect(Collectors.joining(" "));
    }
    /**
     * Looks the ids up from the activity's decor view.
     */
    private static String texts(Activity activity, int... ids) { return texts(activity.getWindow().getDecorView(), ids); }

    /**
     * peek leaves the intent in place while polling, and get then removes it. The result is null
     * if nothing starts within 300 rounds.
     */
    private static Intent started(Activity activity) throws InterruptedException {
        waitFor(300, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the latest dialog to be a confirm dialog and taps its confirm button. */
    private static void confirmDialog() throws InterruptedException {
        // The dialog counts as the confirm dialog only once it contains the tv_logout button,
        // which is then clicked.
        waitFor(300, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout).performClick();
    }

    /**
     * Serves a goods item with seller id 2002, price 9.90 and the given online flag and end time,
     * then waits until its name is shown.
     */
    private DaoGoodsDetailsActivity goods(boolean online, String endTime) throws Exception {
        ok("v4.Goods/goodsDetail", "{\"id\":11,\"name\":\"星河徽章\",\"price\":\"9.90\",\"status\":0,\"user_id\":2002,\"user_name\":\"卖家甲\","
                + "\"is_online\":" + online + ",\"end_time\":\"" + endTime + "\"}");
        DaoGoodsDetailsActivity details = Robolectric.buildActivity(DaoGoodsDetailsActivity.class, new Intent().putExtra("goodsId", "11")).setup().get();
        waitFor(300, () -> "星河徽章".equals(texts(details, R.id.tv_name)));
        return details;
    }

    /** Opens the receiver form for gift record 6 and types name, phone, id card and user id. */
    private static ReceiverActivity receiver(String... fields) {
        // Expects at least four fields, given in the order of ids. Fewer fields throw
        // ArrayIndexOutOfBoundsException.
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class, new Intent().putExtra("id", 6L)).setup().get();
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_idcard, R.id.et_id};
        for (int i = 0; i < ids.length; i++) ((EditText) receiver.findViewById(ids[i])).setText(fields[i]);
        return receiver;
    }

    @Test
    public void buyingGoodsOpensItsOrderWhoseUnpaidPaymentLeavesItOpen() throws Exception {
        // Online and ending far in the future, so this item can be bought.
        DaoGoodsDetailsActivity details = goods(true, "2099-01-01 00:00");
        assertTrue(log(), log().contains("v4.Goods/goodsDetail {\"goods_id\":\"11\"}"));
        assertEquals("星河徽章 9.90 卖家甲 立即购买", texts(details, R.id.tv_name, R.id.tv_price, R.id.tv_collector, R.id.tv_buynow));
        // cancel_timestamp is in seconds, 600 s from now. For example, a current time of 1,000,000
        // s gives 1,000,600.
        ok("v2.order/daoAppOrder", "{\"order_id\":88,\"price\":\"9.90\",\"cancel_timestamp\":" + (System.currentTimeMillis() / 1000 + 600) + "}");
        details.findViewById(R.id.tv_buynow).performClick();
        Intent toOrder = started(details);
        // Buying opens the order screen with from_type 3.
        assertEquals(OrderDetailsActivity.class.getName() + " 3", toOrder.getComponent().getClassName() + " " + toOrder.getIntExtra("from_type", 0));
        assertTrue(log(), log().contains("v2.order/daoAppOrder {\"relate_id\":\"11\",\"relate_table\":\"goods\"}"));
        // The balance reply lists 100.00 with isPay 1, and the pay reply carries pay_type 2.
        ok("v3.userMetaRmb/metaRmbPay", "{\"discount\":\"1\",\"meta_rmb_balance\":\"100.00\",\"isPay\":1}");
        ok("v1.order/payOrder", "{\"pay_type\":2,\"alipayApp\":\"app_id=1&biz_content=88\"}");
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, toOrder).setup().get();
        RecyclerView methods = order.findViewById(R.id.rv_method);
        // Waits until both payment methods are listed, then the test picks the second one.
        waitFor(300, () -> methods.getChildCount() == 2);
        assertEquals("星河徽章 x1 9.90 立即支付", texts(order, R.id.tv_name, R.id.tv_count, R.id.tv_price, R.id.tv_buynow));
        methods.getChildAt(1).performClick();
        order.findViewById(R.id.tv_buynow).performClick();
        // Paying asks for confirmation first, and the pay request is sent only after confirm is
        // clicked.
        confirmDialog();
        waitFor(300, () -> log().contains("v1.order/payOrder"));
        // A further 50 rounds give any follow-up to the pay reply time to run before the checks.
        waitFor(50, () -> false);
        // The chosen second method is sent as pay_type 5 with an empty ycard_code.
        assertTrue(log(), log().contains("v1.order/payOrder {\"order_id\":88,\"pay_type\":5,\"ycard_code\":\"\"}"));
        // No screen was started and the buy button is enabled again, so the unpaid order stays
        // open.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertTrue(order.findViewById(R.id.tv_buynow).isEnabled());
    }

    @Test
    public void onlyOnlineGoodsBeforeTheirEndCanBeBought() throws Exception {
        // An end time in the past blocks the purchase with the expired toast.
        goods(true, "2020-01-01 00:00").findViewById(R.id.tv_buynow).performClick();
        assertEquals("商品已过期，暂无法购买", toast());
        // An offline item hides the whole pay row.
        assertEquals(View.GONE, goods(false, "2099-01-01 00:00").findViewById(R.id.rl_pay).getVisibility());
        // Neither item produced an order request.
        assertFalse(log(), log().contains("v2.order/daoAppOrder"));
    }

    @Test
    public void theOwnerSeesEditAndTakeDownOnScreenAndTakesTheGoodsDown() throws Exception {
        // user_id 1001, together with type 1 and goods_status 1 in the intent, opens the screen in
        // the owner's view.
        ok("v4.Goods/goodsDetail", "{\"id\":11,\"name\":\"星河徽章\",\"user_id\":1001,\"remark\":\"纪念徽章\"}");
        Intent mine = new Intent().putExtra("goodsId", "11").putExtra("type", 1).putExtra("goods_status", 1);
        DaoGoodsDetailsActivity details = Robolectric.buildActivity(DaoGoodsDetailsActivity.class, mine).setup().get();
        waitFor(300, () -> "星河徽章".equals(texts(details, R.id.tv_name)));
        // The owner's two controls read edit and take down.
        assertEquals("编辑 下架", texts(details, R.id.stv_ctrl1, R.id.stv_ctrl2));
        // true means some part of the take-down button is visible on screen.
        assertTrue(details.findViewById(R.id.stv_ctrl2).getGlobalVisibleRect(new android.graphics.Rect()));
        ok("v4.goods/saveMyPublishGoods", "[]");
        details.findViewById(R.id.stv_ctrl2).performClick();
        confirmDialog();
        waitFor(300, details::isFinishing);
        // Taking the goods down sends is_online 0 with is_delete 0, and the screen closes.
        assertTrue(log(), log().contains("v4.goods/saveMyPublishGoods {\"goods_id\":11,\"is_delete\":0,\"is_online\":0}"));
    }

    @Test
    public void myOrdersAreListedAndAnUnpaidOneOpensItsDetails() throws Exception {
        // Two orders: 51 is unpaid (pay_status 0) and 52 is paid (pay_status 1).
        ok("v1.order/list", "{\"list\":[{\"id\":51,\"works_title\":\"月影\",\"pay_status\":0,\"pay_status_name\":\"待支付\",\"dao_name\":\"星河DAO\"},"
                + "{\"id\":52,\"works_title\":\"日冕\",\"pay_status\":1,\"pay_status_name\":\"已支付\",\"dao_name\":\"星河DAO\"}]}");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(R.id.rv_common);
        waitFor(300, () -> rows.getChildCount() == 2);
        // The list asks for page 1 with 15 rows, and pay_status -1 for orders of any status.
        assertTrue(log(), log().contains("v1.order/list {\"limit\":15,\"page\":1,\"pay_status\":-1}"));
        assertEquals("月影 待支付 星河DAO", texts(rows.getChildAt(0), R.id.tv_name, R.id.stv_state, R.id.tv_company));
        // A paid row opens the paid-order screen.
        rows.getChildAt(1).performClick();
        assertEquals(OrderDetailsSuccActivity.class.getName(), started(orders).getComponent().getClassName());
        rows.getChildAt(0).performClick();
        // The unpaid row opens the order screen with from_type 1 and the order id 51.
        Intent toDetails = started(orders);
        assertEquals(OrderDetailsActivity.class.getName() + " 1 51", toDetails.getComponent().getClassName() + " "
                + toDetails.getIntExtra("from_type", 0) + " " + toDetails.getLongExtra("id", 0));
        // The reply is set before the details screen is built, because that screen asks for it as
        // it starts.
        ok("v1.order/info", "{\"works_title\":\"月影\",\"num\":\"2\",\"money\":\"19.80\",\"creator\":\"星河工坊\",\"cancel_timestamp\":"
                + (System.currentTimeMillis() / 1000 + 600) + "}");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, toDetails).setup().get();
        waitFor(300, () -> "月影".equals(texts(details, R.id.tv_name)));
        assertTrue(log(), log().contains("v1.order/info {\"id\":51}"));
        // The count, issuer and money come from the info reply, and the button still offers
        // payment.
        assertEquals("2 星河工坊 19.80 立即支付", texts(details, R.id.tv_count, R.id.tv_issuer, R.id.tv_price, R.id.tv_buynow));
    }

    @Test
    public void aPaidOrdersDetailsListEachLineUnderTheLast() throws Exception {
        // The reply's list holds two name and value pairs, and each pair becomes one line.
        ok("v1.order/info", "{\"works_title\":\"日冕\",\"creator\":\"星河工坊\",\"list\":[{\"name\":\"订单编号\",\"value\":\"NO52\"},{\"name\":\"支付方式\",\"value\":\"元币\"}]}");
        // Opened as the order list opens a paid order: its id.
        OrderDetailsSuccActivity details = Robolectric.buildActivity(OrderDetailsSuccActivity.class, new Intent().putExtra("id", 52L)).setup().visible().get();
        // The list lines are added as children of this layout.
        LinearLayout lines = details.findViewById(R.id.ll_key);
        waitFor(300, () -> lines.getChildCount() == 2);
        assertTrue(log(), log().contains("v1.order/info {\"id\":52}"));
        assertEquals("订单编号 NO52", texts(lines.getChildAt(0), R.id.tv_key, R.id.tv_value));
        assertEquals("支付方式 元币", texts(lines.getChildAt(1), R.id.tv_key, R.id.tv_value));
        // The second line starts at or below the bottom of the first, so the lines are stacked and
        // do not overlap.
        assertTrue(lines.getChildAt(1).getTop() >= lines.getChildAt(0).getBottom());
    }

    @Test
    public void aNamedReceiverIsSavedAndReturnsOk() throws Exception {
        ok("v2.giveLog/save", "[]");
        // The fields are name, phone, id card and the receiver's user id, for gift record 6.
        ReceiverActivity receiver = receiver("林星", "13800000000", "310101199001011234", "2002");
        receiver.findViewById(R.id.tv_confirm).performClick();
        // The form is saved only after the confirm dialog.
        confirmDialog();
        // Only a prefix of the body is checked, ending at the empty password. Any fields after it
        // are not compared.
        assertTrue(log(), log().contains("v2.giveLog/save {\"accept_cert_no\":\"310101199001011234\",\"accept_mobile\":\"13800000000\","
                + "\"accept_name\":\"林星\",\"accept_uid\":\"2002\",\"id\":6,\"password\":\"\""));
        // After the save, the form closes and returns RESULT_OK.
        assertTrue(receiver.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(receiver).getResultCode());
    }

    @Test
    public void theFirstEmptyReceiverFieldIsNamedAndNothingIsSent() throws Exception {
        // Phone and user id are both empty, but only the first empty field, the phone, is named.
        receiver("林星", "", "310101199001011234", "").findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入手机号", toast());
        // Waits 20 rounds so a stray request would have time to arrive. An empty log means none
        // was sent.
        waitFor(20, () -> false);
        assertEquals("", log());
    }

    @Test
    public void aCountTypedWithALeadingZeroBuysThatMany() throws Exception {
        // Stores a fresh location timestamp and coordinates in MMKV before the order screen is
        // built.
        MMKV other = MMKV.mmkvWithID("mmkv_other");
        other.encode("mmkv_other_lbs_buy_location_time", System.currentTimeMillis());
        other.encode("mmkv_other_latitude", "31.2");
        other.encode("mmkv_other_longitude", "121.4");
        ok("v3.userMetaRmb/metaRmbPay", "{\"discount\":\"1\",\"meta_rmb_balance\":\"100.00\",\"isPay\":1}");
        ok("v3.lotteryOrder/save", "{\"pay_type\":0}");
        // from_type 2 with item 7, a price of 2.50 and a title builds the order from the intent
        // alone, with no info request.
        Intent buy = new Intent().putExtra("from_type", 2).putExtra("id", 7L).putExtra("price", "2.50").putExtra("title", "星河盲盒");
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, buy).setup().get();
        RecyclerView methods = order.findViewById(R.id.rv_method);
        waitFor(300, () -> methods.getChildCount() == 2);
        methods.getChildAt(1).performClick();
        ((EditText) order.findViewById(R.id.et_count)).setText("05");
        order.findViewById(R.id.tv_buynow).performClick();
        confirmDialog();
        waitFor(300, () -> log().contains("v3.lotteryOrder/save"));
        // The count is sent as the number 5, not as the text "05".
        assertTrue(log(), log().contains("\"num\":5,"));
    }

    @Test
    public void anEmptyAnswerForAPaidOrderLeavesItsScreenOpen() throws Exception {
        // An empty body stands in for a reply that carries no JSON at all.
        server.answer("v1.order/info", "");
        OrderDetailsSuccActivity details = Robolectric.buildActivity(OrderDetailsSuccActivity.class, new Intent().putExtra("id", 52L)).setup().get();
        waitFor(300, () -> log().contains("v1.order/info"));
        // 50 extra rounds let the handling of the empty reply run before the check.
        waitFor(50, () -> false);
        // The paid-order screen stays open after the empty reply.
        assertFalse(details.isFinishing());
    }
}
