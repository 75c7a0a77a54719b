/*
 * Robolectric tests that drive the cloud-file screens against a BackendServer started fresh for
 * each test in a temporary folder. The server's URL is published under
 * RequestServer.SERVER_PROPERTY, and a signed-in member record is stored in MMKV, before each test
 * builds its screen. A test scripts replies with server.answer(endpoint, json), builds an
 * activity, clicks or types into its views, and then polls with waitFor. waitFor drains the main
 * looper, so replies from background threads reach the views. Checks read the views and
 * server.requests(), whose lines have the form "endpoint body" or "path METHOD ...".
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrovio.metastar.bean.YDataCastPriceBean;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.YDataAssertActivity;
import com.ixrovio.metastar.ui.activity.YDataCastActivity;
import com.ixrovio.metastar.ui.activity.YDataCastDetailsActivity;
import com.ixrovio.metastar.ui.activity.YDataCastShareDialogActivity;
import com.ixrovio.metastar.ui.activity.YDataFolderActivity;
import com.ixrovio.metastar.ui.activity.YDataSearchFileActivity;
import com.ixrovio.metastar.ui.activity.YDataSpaceUsageActivity;
import com.ixrovio.metastar.ui.activity.YDataTransferListActivity;
import com.ixrovio.metastar.ui.activity.YDataTransferSettingActivity;
import com.ixrovio.metastar.utils.filepicker.ui.FileSelectorActivity;
import com.ixrovio.metastar.views.StatusLayout;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.filepicker.PickerOptions;
import app.util.AppUtils;
import jahirfiquitiva.libs.fabsmenu.FABsMenu;

import server.BackendServer;

/** Cloud files ("YData"): the + menu's titled buttons, making a folder inside the open folder, searching files by name, sharing a cast package's card, buying space, uploading and downloading. */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesTest {

    /**
     * One file entry reused as the only item in list replies: rows show its original_name in
     * tv_name, and its id 31 reappears as file_ids "31" and as the stored download path
     * stored/31.pdf.
     */
    private static final String REPORT = "{\"id\":31,\"type\":0,\"file_type\":4,\"original_name\":\"年度报告.pdf\",\"size_name\":\"1.2MB\",\"create_time\":\"2026-12-01\"}";

    /**
     * Each test gets a new directory for the server's data, which JUnit removes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test means scripted replies and the request log never carry over from
        // an earlier test.
        server = BackendServer.start(folder.newFolder());
        // Points the app's request layer at this server; tearDown clears the property again after
        // stopping the server.
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // A stored user with a token, so the screens act as member 1001 signed in.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\"}");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * Polls up to 300 times with a 10 ms sleep each, about 3 s at most, and idles the main looper
     * on each pass. It returns quietly on timeout, so every caller asserts afterwards to turn a
     * timeout into a failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Matches a whole log line exactly, so the body's key order and spacing must equal what the
     * app sends. An IOException from reading the log becomes an AssertionError.
     */
    private boolean asked(String line) {
        try {
            return server.requests().contains(line);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The whole request log as one string, used both for contains() checks and as an assertion
     * message so a failure shows what was sent.
     */
    private String log() {
        try {
            return String.join("\n", server.requests());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Assumes a toast has been shown. Its view is either the TextView itself or a layout holding
     * android.R.id.message.
     */
    private static String latestToast() {
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /**
     * row is an index among the RecyclerView's laid-out children, not an adapter position.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void aNewFolderIsMadeInTheOpenFolderAndListedBesideItsFiles() throws Exception {
        server.answer("v4.userFile/folderList", "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        server.answer("v4.userFile/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[" + REPORT + "]}}");
        server.answer("v4.userFile/createFolder", "{\"code\":1,\"msg\":\"\",\"data\":\"\"}");
        // Opened as the file list opens a folder row: its id (a long) and its name.
        Intent intent = new Intent().putExtra("folderId", 7L).putExtra("folderName", "资料").putExtra("preFolderName", "");
        // setup() runs create, start and resume, so the first list requests go out here.
        YDataFolderActivity screen = Robolectric.buildActivity(YDataFolderActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 1);
        // With an empty preFolderName, the path line is "/" followed by the folder's name.
        assertEquals("/资料", ((TextView) screen.findViewById(R.id.tv_path)).getText().toString());
        assertEquals("年度报告.pdf", name(list, 0));

        // The new-folder button opens a dialog with an input (set_edit) and a save button
        // (stv_save).
        screen.findViewById(R.id.tfb_new_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.set_edit)).setText("合同");
        // Re-scripted before save is clicked, so the folder list fetched after creation already
        // holds the new folder 8 under parent 7.
        server.answer("v4.userFile/folderList", "{\"code\":1,\"msg\":\"\",\"data\":[{\"id\":8,\"parent_id\":7,\"name\":\"合同\",\"create_time\":\"2026-12-15\"}]}");
        dialog.findViewById(R.id.stv_save).performClick();
        waitFor(() -> list.getChildCount() == 2);

        // The body carries the typed name and parent_id 7, taken from the folderId extra.
        assertTrue(asked("v4.userFile/createFolder {\"name\":\"合同\",\"parent_id\":7}"));
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getChildCount());
        // Compared as a set because the order of the folder row and the file row is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("合同", "年度报告.pdf")), new HashSet<>(Arrays.asList(name(list, 0), name(list, 1))));
    }

    @Test
    public void loadingMoreInAFolderOfOnlyFoldersKeepsThemAndFinishes() throws Exception {
        // One folder and an empty file page: the list holds folders only.
        server.answer("v4.userFile/folderList", ok("[{\"id\":8,\"parent_id\":7,\"name\":\"合同\",\"create_time\":\"2026-12-15\"}]"));
        server.answer("v4.userFile/list", ok("{\"items\":[]}"));
        YDataFolderActivity screen = Robolectric.buildActivity(YDataFolderActivity.class,
                new Intent().putExtra("folderId", 7L).putExtra("folderName", "资料").putExtra("preFolderName", "")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 1);
        SmartRefreshLayout refresh = screen.findViewById(R.id.sfl_common);
        // autoLoadMore() returns true only when it actually starts a load-more.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());

        // The log is the message, so a load that never finishes shows the requests it made.
        assertFalse(log(), refresh.isLoading());
        // No status cover hides the kept folder row.
        assertFalse(((StatusLayout) screen.findViewById(R.id.sl_common)).isShowing());
        assertEquals("合同", name(list, 0));
    }

    @Test
    public void backOutOfSelectionLetsATapOpenTheFolderAgain() throws Exception {
        server.answer("v4.userFile/folderList", ok("[{\"id\":8,\"parent_id\":7,\"name\":\"合同\",\"create_time\":\"2026-12-15\"}]"));
        server.answer("v4.userFile/list", ok("{\"items\":[" + REPORT + "]}"));
        YDataFolderActivity screen = Robolectric.buildActivity(YDataFolderActivity.class,
                new Intent().putExtra("folderId", 7L).putExtra("folderName", "资料").putExtra("preFolderName", "")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 2);
        // The folder may sit in either row, so its index is found by name.
        int row = "合同".equals(name(list, 0)) ? 0 : 1;
        // A long press enters selection mode, where the following tap selects the row instead of
        // opening it.
        list.getChildAt(row).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(row).performClick();
        // Back leaves selection mode instead of closing the screen, which the isFinishing check
        // confirms.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        list.getChildAt(row).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // A null intent is turned into a null class name, so a missing start fails this assertion
        // rather than throwing.
        assertEquals(YDataFolderActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        // 8 is the id from the scripted folder reply.
        assertEquals(8L, opened.getLongExtra("folderId", 0));
    }

    @Test
    public void thePicturesTabLoadsItsFilesOnItsFirstTap() throws Exception {
        // The category options define a single tab, 图片, whose value 1 becomes its file_type.
        server.answer("v1.cateOption/index", ok("{\"user_file_type\":[{\"name\":\"图片\",\"value\":\"1\"}]}"));
        server.answer("v4.userFile/list", ok("{\"items\":[]}"));
        YDataAssertActivity cloud = Robolectric.buildActivity(YDataAssertActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText appends, and the condition stops at the first non-empty result.
            cloud.findViewById(R.id.tab_ydata_file).findViewsWithText(found, "图片", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View tab = found.get(0);
        // The text view may not take clicks itself, so parents are walked until a clickable one is
        // found.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        waitFor(() -> log().contains("\"file_type\":1"));

        // The trailing comma keeps a file_type of 10 or 11 from matching, and exactly one such
        // request proves the first tap loaded once.
        assertEquals(log(), 1, server.requests().stream().filter(r -> r.startsWith("v4.userFile/list ") && r.contains("\"file_type\":1,")).count());
        // Both tabs, answered empty, say 暂无数据 and show no 点击刷新 (it would send nothing).
        ArrayList<View> empty = new ArrayList<>(), retry = new ArrayList<>();
        // The list is cleared on each poll because findViewsWithText appends; the two hits are the
        // two tabs' empty states.
        waitFor(() -> { empty.clear(); cloud.getWindow().getDecorView().findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT); return empty.size() == 2; });
        cloud.getWindow().getDecorView().findViewsWithText(retry, "点击刷新", View.FIND_VIEWS_WITH_TEXT);
        // Both counts go into one string, so a failure reports both.
        assertEquals(2 + " " + 0, empty.size() + " " + retry.size());
    }

    @Test
    public void thePlusMenuShowsEachButtonsTitleBesideIt() {
        YDataAssertActivity cloud = Robolectric.buildActivity(YDataAssertActivity.class).setup().get();
        FABsMenu menu = cloud.findViewById(R.id.fabs_menu);
        // Opening the menu posts its expansion, which the idle call then runs.
        menu.getMenuButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[] buttons = {R.id.tfb_new_folder, R.id.tfb_transfer_list, R.id.tfb_upload_files};
        String[] titles = {"新建文件夹", "传输列表", "上传文件"};
        for (int i = 0; i < buttons.length; i++) {
            ArrayList<View> found = new ArrayList<>();
            menu.findViewsWithText(found, titles[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(titles[i], 1, found.size());
            View title = found.get(0), button = cloud.findViewById(buttons[i]);
            // Shown on the button's left, level with it.
            int[] at = new int[2], by = new int[2];
            title.getLocationOnScreen(at);
            button.getLocationOnScreen(by);
            // Left of the button means the title's right edge (at[0] + width) is no further right
            // than by[0]. Level means the vertical spans overlap: the title's top is above the
            // button's bottom and the button's top is above the title's bottom.
            assertTrue(titles[i], title.isShown() && at[0] + title.getWidth() <= by[0] && at[1] < by[1] + button.getHeight() && by[1] < at[1] + title.getHeight());
        }
    }

    @Test
    public void aKeywordSearchListsTheFilesFound() throws Exception {
        // The empty reply serves the list the screen loads on opening; the reply is swapped
        // afterwards, so only the search returns REPORT.
        server.answer("v4.userFile/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[]}}");
        YDataSearchFileActivity screen = Robolectric.buildActivity(YDataSearchFileActivity.class).setup().get();
        server.answer("v4.userFile/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[" + REPORT + "]}}");
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("报告");
        // The IME search action is what starts a search here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 1);

        // Keys are in alphabetical order; folder_id 0 and file_type 0 are sent with the typed
        // name, page 1 and limit 15.
        assertTrue(asked("v4.userFile/list {\"file_type\":0,\"folder_id\":0,\"limit\":15,\"name\":\"报告\",\"page\":1}"));
        assertEquals("年度报告.pdf", name(list, 0));
        assertFalse(((StatusLayout) screen.findViewById(R.id.sl_common)).isShowing());
    }

    @Test
    public void aSearchWithNoHitsShowsTheEmptyStateAndAnEmptyKeywordIsNotSent() throws Exception {
        // The opening load lists REPORT, so the empty state seen later comes from the search
        // reply.
        server.answer("v4.userFile/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[" + REPORT + "]}}");
        YDataSearchFileActivity screen = Robolectric.buildActivity(YDataSearchFileActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_common);
        waitFor(() -> list.getChildCount() == 1);
        server.answer("v4.userFile/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[]}}");
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("不存在");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StatusLayout status = screen.findViewById(R.id.sl_common);
        // Both the request and the shown cover are awaited, since the cover appears only after the
        // reply is handled.
        waitFor(() -> asked("v4.userFile/list {\"file_type\":0,\"folder_id\":0,\"limit\":15,\"name\":\"不存在\",\"page\":1}") && status.isShowing());
        assertTrue(status.isShowing());
        // Compared with the string resource, so the check holds in any locale the resources
        // provide.
        assertEquals(screen.getString(R.string.status_layout_no_data),
                ((TextView) status.findViewById(R.id.iv_status_text)).getText().toString());

        // Clearing the field lists everything again; the search key on an empty field only asks for a keyword.
        search.setText("");
        // Clearing the field alone sends a request with an empty name.
        waitFor(() -> asked("v4.userFile/list {\"file_type\":0,\"folder_id\":0,\"limit\":15,\"name\":\"\",\"page\":1}"));
        // The request count before the IME action; an unchanged count afterwards shows that
        // nothing was sent.
        int sent = server.requests().size();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, server.requests().size());
        assertEquals(screen.getString(R.string.treasure_cave_keyword_search), latestToast());
    }

    @Test
    public void aCastPackagesCardIsSharedToWeChatAsAnImage() throws Exception {
        // The file list reply is an empty "list".
        server.answer("v4.userFile/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"list\":[]}}");
        server.answer("v4.userDataCast/info", "{\"code\":1,\"msg\":\"\",\"data\":{\"id\":3,\"title\":\"年度报告合集\",\"status\":2,"
                + "\"source\":2,\"describe\":\"三年的年度报告\",\"produce_time\":\"2026-12-01 10:00:00\",\"tags\":[\"报告\"],\"hash\":\"0xcast3\"}}");
        // The id is passed as the string "3" and type as the int 0.
        Intent open = new Intent().putExtra("type", 0).putExtra("id", "3");
        YDataCastDetailsActivity details = Robolectric.buildActivity(YDataCastDetailsActivity.class, open).setup().get();
        View share = details.findViewById(R.id.iv_share);
        // The share icon is shown only once the cast info has loaded.
        waitFor(share::isShown);
        share.performClick();

        // The share button starts the card screen, which is built from that same intent.
        Intent card = shadowOf(details).getNextStartedActivity();
        YDataCastShareDialogActivity screen = Robolectric.buildActivity(YDataCastShareDialogActivity.class, card).setup().get();
        View content = screen.findViewById(R.id.rl_content);
        // The card must be laid out with a non-zero size for it to be drawn into an image.
        assertTrue(content.getWidth() > 0 && content.getHeight() > 0);
        assertEquals("年度报告合集", ((TextView) content.findViewById(R.id.tv_name)).getText().toString());

        screen.findViewById(R.id.tv_wx).performClick();
        // The progress dialog shows while the card is turned into an image, and the test waits
        // until it is gone.
        assertTrue(screen.isShowDialog());
        waitFor(() -> !screen.isShowDialog());
        // The card was drawn and handed to the share service: no 获取图片失败.
        assertFalse(screen.isShowDialog());
        // No toast at all, so no failure message was shown.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void eachTapOnPlusAddsAHundredMegabytesOfSpace() {
        YDataSpaceUsageActivity space = Robolectric.buildActivity(YDataSpaceUsageActivity.class).setup().get();
        TextView size = space.findViewById(R.id.tv_space_count);
        // The count starts at 100M, and one tap on plus takes it to 200M.
        assertEquals("100M", size.getText().toString());
        space.findViewById(R.id.iv_space_add).performClick();
        assertEquals("200M", size.getText().toString());
    }

    @Test
    public void buyingSpaceBeforeItsPriceLoadedAsksToWaitAndThenBuys() throws Exception {
        // Neither the space price nor the pay info answers at first.
        YDataSpaceUsageActivity space = Robolectric.buildActivity(YDataSpaceUsageActivity.class).setup().get();
        // With no replies scripted, both requests go out and fail; the idle call below delivers
        // those failures.
        waitFor(() -> log().contains("v1.cateOption/index") && log().contains("v3.userMetaRmb/metaRmbPay"));
        shadowOf(Looper.getMainLooper()).idle();
        // Replies are scripted only after the first failures, so later requests for the price, the
        // pay info and the order succeed.
        server.answer("v1.cateOption/index", ok("{\"user_file_space_price\":[{\"price\":\"1.00\"}]}"));
        server.answer("v3.userMetaRmb/metaRmbPay", ok("{\"discount\":\"1\",\"meta_rmb_balance\":\"88.00\",\"isPay\":1}"));
        server.answer("v2.order/userFileSpace", ok("{\"order_id\":5}"));
        space.findViewById(R.id.stv_expand_immediately).performClick();
        // confirm() clicks the confirm button of the most recent dialog.
        confirm();
        assertEquals("正在获取计算数据", latestToast());
        TextView price = space.findViewById(R.id.tv_price);
        // Waits until the price reply of 1.00 reaches tv_price.
        waitFor(() -> price.getText().toString().contains("1.00"));

        space.findViewById(R.id.stv_expand_immediately).performClick();
        confirm();
        waitFor(space::isFinishing);
        // size 100 is the untouched 100M default.
        assertTrue(log(), server.requests().stream().anyMatch(r -> r.startsWith("v2.order/userFileSpace ") && r.contains("\"size\":100")));
    }

    @Test
    public void aCastSubmittedWithoutALocationFixSendsNoLocation() throws Exception {
        server.answer("v4.userDataCast/save", ok("{\"cast_id\":9}"));
        // The price bean is built from JSON with Gson and passed as the priceBean extra.
        YDataCastPriceBean price = new Gson().fromJson("{\"pay_price\":\"1.00\",\"total_num\":1,\"file_list\":[{\"id\":31}]}", YDataCastPriceBean.class);
        YDataCastActivity screen = Robolectric.buildActivity(YDataCastActivity.class, new Intent().putExtra("priceBean", price)).setup().get();
        ((EditText) screen.findViewById(R.id.et_casting_title)).setText("年度报告合集");
        screen.findViewById(R.id.stv_cast).performClick();
        waitFor(() -> log().contains("v4.userDataCast/save"));

        String save = server.requests().stream().filter(r -> r.startsWith("v4.userDataCast/save ")).findFirst().orElseThrow(() -> new AssertionError(log()));
        // file_ids is the file_list ids joined into a string, here "31". With no location fix,
        // location is an empty string.
        assertTrue(save, save.contains("\"file_ids\":\"31\"") && save.contains("\"location\":\"\""));
    }

    /**
     * Wraps data in the success envelope with code 1 and an empty msg.
     */
    private static String ok(String data) {
        return "{\"code\":1,\"msg\":\"\",\"data\":" + data + "}";
    }

    /** In the file picker: taps the entry shown as this label (a folder ends in '/'), then confirms; hands its answer back. */
    private static void pickIn(Activity screen, String... labels) {
        // The upload or location tap has just started the picker for a result; the picker is built
        // from that intent.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1450, pick.requestCode);
        FileSelectorActivity picker = Robolectric.buildActivity(FileSelectorActivity.class, pick.intent).setup().get();
        // Relies on the picker page's child order: child 1 is the entry list and child 2 the
        // confirm button.
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView entries = (ListView) page.getChildAt(1);
        for (String label : labels) {
            // Adapter items are compared as strings, so folder labels must include their trailing
            // "/".
            for (int i = 0; i < entries.getAdapter().getCount(); i++) {
                if (label.equals(entries.getAdapter().getItem(i))) {
                    // A null view is passed; position and id are both i.
                    entries.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // The confirm button sets the picker's result.
        page.getChildAt(2).performClick();
        // Robolectric does not return results between activities on its own, so the picker's code
        // and intent are handed back by hand.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The phone is on Wi-Fi (transfers need it unless the settings allow the mobile network), has shared storage with
     * room to spare, and the person has allowed storage and all-files access. Returns the folder the file picker opens at.
     */
    private static File readyForTransfers() {
        // A connected Wi-Fi network, so transfers are not held back by the mobile-network setting.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Adds an external storage directory.
        ShadowEnvironment.addExternalDir("storage");
        // Grants the listed permissions, so no permission prompt interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File home = new File(PickerOptions.ROOT_PATH);
        home.mkdirs();
        // Registers 1<<20 = 1,048,576 total, free and available blocks for the picker's root, so
        // free-space checks pass.
        ShadowStatFs.registerStats(home, 1 << 20, 1 << 20, 1 << 20);
        return home;
    }

    /**
     * Among dialogs that are still showing and have tv_logout as their confirm button, reduce
     * keeps the last, the most recent, and clicks it. Throws AssertionError when there is none.
     */
    private static void confirm() {
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_logout) != null)
                .reduce((first, last) -> last).orElseThrow(AssertionError::new).findViewById(R.id.tv_logout).performClick();
    }

    @Test
    public void aPickedFileIsUploadedToTheCloud() throws Exception {
        // The endpoint is the test server's URL, so object uploads to bucket "cloud" land on the
        // same server and appear in its log.
        server.answer("v1.upload/getStsCode", ok("{\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\",\"securityToken\":\"st\","
                + "\"expiration\":\"2099-12-31 23:59:59\",\"bucket\":\"cloud\",\"endpoint\":\"" + server.url() + "\"}"));
        // 1073741824 bytes total (1 GiB) and none used, so a 2 MB file fits.
        server.answer("v4.userFile/getZoneSize", ok("{\"zone_size_total\":1073741824,\"zone_size_used\":0}"));
        server.answer("v1.upload/callBackByUpload", ok("{\"file_id\":32}"));
        // 2 MB, more than the 1450 the picker is given (its request code, not a size limit).
        byte[] scan = new byte[2 << 20];
        new Random(7).nextBytes(scan);
        File report = new File(readyForTransfers(), "季度报告.pdf");
        Files.write(report.toPath(), scan);
        // Signed in, the app's main screen fetches the upload credentials.
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_home_show_guide", true);
        // The main screen is built only for its fetch of the upload credentials; the check that
        // follows waits for AppUtils to hold them.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AppUtils.getOssConfig() != null);

        YDataFolderActivity screen = Robolectric.buildActivity(YDataFolderActivity.class,
                new Intent().putExtra("folderId", 7L).putExtra("folderName", "资料").putExtra("preFolderName", "")).setup().get();
        // The upload also needs the space size, which the folder screen loads.
        waitFor(() -> AppUtils.getSpaceSize() != null);
        screen.findViewById(R.id.tfb_upload_files).performClick();
        pickIn(screen, "季度报告.pdf");
        confirm();
        // After confirming, the screen starts the transfer list, which the test builds from that
        // intent.
        Intent transfers = shadowOf(screen).getNextStartedActivity();
        assertEquals(YDataTransferListActivity.class.getName(), transfers.getComponent().getClassName());
        Robolectric.buildActivity(YDataTransferListActivity.class, transfers).setup();
        waitFor(() -> log().contains("v1.upload/callBackByUpload"));

        // Object uploads are logged as "cloud/<key> PUT <n> bytes"; the first such line is the
        // upload.
        String put = server.requests().stream().filter(r -> r.startsWith("cloud/")).findFirst().orElseThrow(() -> new AssertionError(log()));
        assertTrue(put, put.endsWith(".pdf PUT " + scan.length + " bytes"));
        // The first space-separated token is the object's path under the server's data folder, and
        // its bytes must equal the picked file's.
        assertArrayEquals(scan, Files.readAllBytes(new File(server.dataFolder(), put.split(" ")[0]).toPath()));
        // The upload callback tells the backend the target folder, 7.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("v1.upload/callBackByUpload ") && r.contains("\"folder_id\":7")));
    }

    @Test
    public void aDownloadedFileLandsInTheFolderChosenInTheSettings() throws Exception {
        File downloads = new File(readyForTransfers(), "下载");
        downloads.mkdirs();
        YDataTransferSettingActivity settings = Robolectric.buildActivity(YDataTransferSettingActivity.class).setup().get();
        settings.findViewById(R.id.sll_default_download_location).performClick();
        // A folder's label in the picker ends in "/".
        pickIn(settings, "下载/");
        // The chosen location is shown as its absolute path with a trailing "/".
        assertEquals(downloads.getAbsolutePath() + "/", ((TextView) settings.findViewById(R.id.tv_default_download_location)).getText().toString());

        File stored = new File(server.dataFolder(), "stored/31.pdf");
        // mkdirs must return true, which it does for a new directory.
        assertTrue(stored.getParentFile().mkdirs());
        Files.write(stored.toPath(), "%PDF-1.4 年度报告".getBytes(StandardCharsets.UTF_8));
        server.answer("v4.userFile/folderList", ok("[]"));
        server.answer("v4.userFile/list", ok("{\"items\":[" + REPORT + "]}"));
        // The download link points back at the test server's stored file, so its GET shows in the
        // log.
        server.answer("v4.userFile/fileUrl", ok("{\"url\":\"" + server.url() + "stored/31.pdf\"}"));
        YDataAssertActivity cloud = Robolectric.buildActivity(YDataAssertActivity.class).setup().get();
        // rv_common may not exist until the tab's page is attached, hence the null check before
        // counting rows.
        waitFor(() -> cloud.findViewById(R.id.rv_common) != null && ((RecyclerView) cloud.findViewById(R.id.rv_common)).getChildCount() == 1);
        ((RecyclerView) cloud.findViewById(R.id.rv_common)).getChildAt(0).performClick();
        // Tapping the file row opens a dialog whose download icon asks for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_download).performClick();
        confirm();
        File landed = new File(downloads, "年度报告.pdf");
        // Waits until the landed file's length equals the stored file's length.
        waitFor(() -> landed.length() == stored.length());
        assertTrue(log(), landed.isFile());

        assertEquals("%PDF-1.4 年度报告", new String(Files.readAllBytes(landed.toPath()), StandardCharsets.UTF_8));
        assertTrue(server.requests().contains("stored/31.pdf GET"));
    }

    @Test
    public void aDownloadWhoseLinkIsRefusedAsksForItOnceAndStops() throws Exception {
        File downloads = new File(readyForTransfers(), "下载");
        downloads.mkdirs();
        // Stores the download location directly in MMKV instead of picking it in the settings
        // screen.
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_download_location", downloads.getAbsolutePath() + "/");
        server.answer("v4.userFile/folderList", ok("[]"));
        server.answer("v4.userFile/list", ok("{\"items\":[" + REPORT + "]}"));
        // v4.userFile/fileUrl has no answer, so the stand-in refuses it.
        YDataAssertActivity cloud = Robolectric.buildActivity(YDataAssertActivity.class).setup().get();
        waitFor(() -> cloud.findViewById(R.id.rv_common) != null && ((RecyclerView) cloud.findViewById(R.id.rv_common)).getChildCount() == 1);
        ((RecyclerView) cloud.findViewById(R.id.rv_common)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_download).performClick();
        confirm();
        // Split with limit -1 keeps trailing empty parts, so n occurrences give n + 1 parts. This
        // waits for a second request, so a correct run times out after about 3 s.
        waitFor(() -> log().split("v4.userFile/fileUrl", -1).length > 2);
        // Two parts means exactly one fileUrl request.
        assertEquals(log(), 2, log().split("v4.userFile/fileUrl", -1).length);
        assertEquals(null, shadowOf(cloud).getNextStartedActivity());
    }
}
