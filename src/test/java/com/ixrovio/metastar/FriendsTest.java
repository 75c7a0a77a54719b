/*
 * Drives the friend screens under Robolectric against a local BackendServer. Each test registers
 * the JSON answer for an endpoint path, builds the activity, acts on its views, then checks both
 * what the screen shows and the recorded request lines. Each request line is the path, a space and
 * the JSON body. setUp starts a fresh server in a temporary folder, hands its url to RequestServer
 * through a system property and stores a signed-in user in MMKV; tearDown undoes the server and
 * the property. An answer must be registered before the action that sends its request, and the
 * helpers await, profile and confirm poll or click the UI on the main looper.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.*;
import com.luck.picture.lib.PictureSelector;
import com.tencent.mmkv.MMKV;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import server.BackendServer;

/** A signed-in user's friends: find someone and ask to be friends, agree to a request, delete a friend from their settings, share one's QR card. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Gives each test its own folder, used for the server's storage and for files a test writes;
     * JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(folder.newFolder());
        // Hands the local server's url to RequestServer through its system property; tearDown
        // clears it again so later tests start without it.
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // Stores user 1001 before any screen is built; the QR card test expects the name stored
        // here.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\"}");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /** Idles the main looper while answers arrive, until what is shown is as expected. */
    private static void await(String expected, Supplier<String> shown) throws InterruptedException {
        // Polls up to 300 rounds, each sleeping 10 ms of real time for the server thread and then
        // running what the main looper has queued. It stops early once the text matches, so a slow
        // answer costs about three seconds at most before the assertion reports the last text
        // seen.
        for (int i = 0; i < 300 && !expected.equals(shown.get()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, shown.get());
    }

    private static String latestToast() {
        // Returns an empty string while no toast has been shown, so await can poll this before the
        // first toast without failing on null.
        if (ShadowToast.getLatestToast() == null) return "";
        View view = ShadowToast.getLatestToast().getView();
        // A toast's view is either a bare TextView or a layout holding the platform message
        // TextView; both cases read the same text.
        return ((TextView) (view instanceof TextView ? view : view.findViewById(android.R.id.message))).getText().toString();
    }

    private static String ok(String data) {
        // Wraps data in the success envelope, code 1 with an empty msg; data goes in as raw JSON,
        // so callers pass literal JSON such as null or an object.
        return "{\"code\":1,\"msg\":\"\",\"data\":" + data + "}";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private HiPersonActivity profile(Intent open, String info, String button) throws Exception {
        // The answer is set before the screen is built so it is in place whenever the screen asks
        // for friendInfo.
        server.answer("v4.userFriend/friendInfo", ok(info));
        HiPersonActivity person = Robolectric.buildActivity(HiPersonActivity.class, open).setup().get();
        // Returns once the action button shows the expected label; the tests expect 加好友 for a
        // stranger, 同意 for an open request and 发消息 for a friend.
        await(button, () -> text(person, R.id.stv_use));
        return person;
    }

    private static void confirm() {
        // Clicks tv_logout in the first showing dialog that has one; get() throws if no such
        // dialog is showing, which fails the test.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_logout) != null)
                .findFirst().get().findViewById(R.id.tv_logout).performClick();
    }

    @Test
    public void aSearchedUserIsOpenedAndAskedToBeFriends() throws Exception {
        server.answer("v4.userFriend/search", ok("{\"list\":[{\"id\":8,\"nickname\":\"阿星\",\"describe\":\"你好\"}]}"));
        HiAddFriendActivity search = Robolectric.buildActivity(HiAddFriendActivity.class).setup().get();
        TextView keyword = search.findViewById(R.id.et_search);
        keyword.setText("13800000008");
        // Sends the search as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv_common);
        // Waits until the result list lays out its one row; childCount counts laid-out rows, not
        // adapter items.
        await("1", () -> String.valueOf(list.getChildCount()));
        View row = list.getChildAt(0);
        assertEquals("添加", ((TextView) row.findViewById(R.id.stv_add)).getText().toString());
        // The first request carries the typed keyword with page 1 and a limit of 15.
        assertEquals("v4.userFriend/search {\"keyword\":\"13800000008\",\"limit\":15,\"page\":1}", server.requests().get(0));
        row.performClick();
        // Robolectric records the started profile activity but does not create it, so the test
        // takes the intent and builds the screen from it.
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(HiPersonActivity.class.getName(), open.getComponent().getClassName());
        // The add request below must send friend_id 8, the info's user_id, while the info's own id
        // is 0.
        HiPersonActivity person = profile(open, "{\"id\":0,\"user_id\":8,\"nickname\":\"阿星\",\"user_hash\":\"0xdef\"}", "加好友");
        server.answer("v4.userFriend/add", ok("null"));
        person.findViewById(R.id.stv_use).performClick();
        await("好友申请已发送", FriendsTest::latestToast);
        assertTrue(server.requests().contains("v4.userFriend/add {\"friend_id\":8}"));
    }

    @Test
    public void aNewFriendRequestIsAgreedFromTheList() throws Exception {
        server.answer("v4.userFriend/addList", ok("{\"list\":[{\"id\":31,\"uid\":8,\"nickname\":\"阿星\",\"status\":1}]}"));
        RecyclerView list = Robolectric.buildActivity(HiNewFriendActivity.class).setup().get().findViewById(R.id.rv_common);
        // Reads the first row's agree label, or an empty string while the list has no rows, so the
        // same supplier serves both waits.
        Supplier<String> agree = () -> list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.stv_agree)).getText().toString();
        await("同意", agree);
        assertEquals("v4.userFriend/addList {\"limit\":15,\"page\":1}", server.requests().get(0));
        server.answer("v4.userFriend/doStatus", ok("null"));
        list.getChildAt(0).findViewById(R.id.stv_agree).performClick();
        await("已添加", agree);
        // The agree call sends the request record's id 31, not the requester's uid 8.
        assertEquals("v4.userFriend/doStatus {\"id\":31}", server.requests().get(1));
    }

    @Test
    public void onARequestersProfileAgreeSendsTheRequestIdAndThenOpensTheChat() throws Exception {
        // friend_add_id and is_friend_add describe an open request, which puts 同意 on the action
        // button.
        HiPersonActivity person = profile(new Intent().putExtra("friend_id", 8L), "{\"user_id\":8,\"nickname\":\"阿星\",\"friend_add_id\":31,\"is_friend_add\":true}", "同意");
        server.answer("v4.userFriend/doStatus", ok("null"));
        person.findViewById(R.id.stv_use).performClick();
        // After the agree answer the same button turns into 发消息, and its next click opens the chat
        // screen.
        await("发消息", () -> text(person, R.id.stv_use));
        assertTrue(server.requests().contains("v4.userFriend/doStatus {\"id\":31}"));
        person.findViewById(R.id.stv_use).performClick();
        assertEquals(DaoChatActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFriendIsDeletedFromTheirSettingsAndTheProfileCloses() throws Exception {
        // With is_friend true the button reads 发消息; the info's id 5, not user_id 8, is what the
        // delete request must carry.
        HiPersonActivity person = profile(new Intent().putExtra("friend_id", 8L), "{\"id\":5,\"user_id\":8,\"nickname\":\"阿星\",\"is_friend\":true}", "发消息");
        person.findViewById(R.id.iv_setting).performClick();
        // Settings is started for a result; the test builds it from the recorded intent.
        Intent open = shadowOf(person).getNextStartedActivityForResult().intent;
        HiSettingActivity settings = Robolectric.buildActivity(HiSettingActivity.class, open).setup().get();
        server.answer("v4.userFriend/deleteFriend", ok("null"));
        settings.findViewById(R.id.stv_delete_friend).performClick();
        // The delete request is sent only after the confirm dialog's button is clicked.
        confirm();
        await("删除好友成功", FriendsTest::latestToast);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(server.requests().contains("v4.userFriend/deleteFriend {\"id\":5}"));
        // Robolectric does not route results between built activities, so the test hands RESULT_OK
        // back to the profile itself, and the profile finishes on it.
        shadowOf(person).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(person.isFinishing());
    }

    @Test
    public void aRefusedDeleteShowsWhyAndKeepsTheFriend() throws Exception {
        // A code 0 envelope is a refusal; its msg is the text the screen is expected to toast.
        server.answer("v4.userFriend/deleteFriend", "{\"code\":0,\"msg\":\"好友关系不存在\",\"data\":null}");
        // Opened straight with the friend record id 5 in the id extra.
        HiSettingActivity settings = Robolectric.buildActivity(HiSettingActivity.class, new Intent().putExtra("id", 5L)).setup().get();
        settings.findViewById(R.id.stv_delete_friend).performClick();
        confirm();
        await("好友关系不存在", FriendsTest::latestToast);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void myQrCardIsCapturedAndHandedOnToTheShare() throws Exception {
        // The card shows the name of the user stored in setUp.
        HiMyQrcodeActivity card = Robolectric.buildActivity(HiMyQrcodeActivity.class).setup().get();
        assertEquals("星河旅人", text(card, R.id.tv_frist_name));
        card.findViewById(R.id.tv_wx).performClick();
        // Sharing first shows a loading dialog while the card is captured.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Waits for the loading dialog to hide, then checks only that the capture failure text
        // isn't the latest toast; no toast at all also passes, since latestToast then returns an
        // empty string.
        await("false", () -> String.valueOf(loading.isShowing()));
        assertNotEquals("获取图片失败", latestToast());
    }


    @Test
    public void theGroupsOrderIsSavedFromTheTitleBarOfTheGroupManager() throws Exception {
        server.answer("v4.userFriendGroup/list", ok("{\"list\":[{\"id\":3,\"name\":\"同学\"},{\"id\":4,\"name\":\"同事\"}]}"));
        server.answer("v4.userFriendGroup/updateSort", ok("{\"list\":[]}"));
        // visible() attaches and lays out the window, so tap below can hit the title bar's right
        // view at its on-screen position.
        HiGroupManagerActivity groups = Robolectric.buildActivity(HiGroupManagerActivity.class).setup().visible().get();
        RecyclerView list = groups.findViewById(R.id.rv_group_manager);
        await("2", () -> String.valueOf(list.getChildCount()));
        assertEquals("分组管理", groups.getTitleBar().getTitle().toString());
        HomeFeedTest.tap(groups.getTitleBar().getRightView());
        await("排序成功", FriendsTest::latestToast);
        // groups_sort is a JSON array sent as a string, pairing each group id with its list
        // position (3 at 0, 4 at 1), so the shown order is what is saved.
        assertTrue(server.requests().contains("v4.userFriendGroup/updateSort {\"groups_sort\":\"[{\\\"group_id\\\":3,\\\"sort\\\":0},{\\\"group_id\\\":4,\\\"sort\\\":1}]\"}"));
    }

    @Test
    public void aPictureTappedAfterAVideoInACirclePostOpensThatPicture() throws Exception {
        // The post's files list a video (type 2) before a picture (type 1), both under the
        // server's stored path.
        server.answer("v4.ai_circle/circle", ok("{\"page\":1,\"list\":[{\"id\":3,\"user_id\":8,\"user_name\":\"阿星\",\"content\":\"夜景\",\"create_time\":\"2026-12-01 10:00:00\","
                + "\"files\":[{\"type\":2,\"url\":\"" + server.url() + "stored/clip.mp4\"},{\"type\":1,\"url\":\"" + server.url() + "stored/night.png\"}]}]}"));
        HiCircleActivity circles = Robolectric.buildActivity(HiCircleActivity.class).setup().visible().get();
        RecyclerView posts = circles.findViewById(R.id.rv_common);
        // Waits for the first post's grid to lay out both files, reading an empty string while no
        // post row exists.
        await("2", () -> posts.getChildCount() == 0 ? "" : String.valueOf(((RecyclerView) posts.getChildAt(0).findViewById(R.id.rv_pics)).getChildCount()));
        HomeFeedTest.tap(((RecyclerView) posts.getChildAt(0).findViewById(R.id.rv_pics)).getChildAt(1));
        Intent preview = shadowOf(circles).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // imageIndex 0 for the second tile: the index counts pictures only, so the video in front
        // of it is skipped.
        assertEquals(0, preview.getIntExtra("imageIndex", -1));
    }

    @Test
    public void aCirclePostWithAPictureShowsThePictureInItsTileAndSendsItsUploadedAddress() throws Exception {
        File picture = folder.newFile("star.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40x40 PNG, so the picked file can be decoded and shown in its tile.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PictureSelector takes the pick from this property; the finally block clears it so no
        // later test sees this file.
        System.setProperty(PictureSelector.PATHS_PROPERTY, picture.getPath());
        // Grants camera and storage permissions up front so no permission request stops the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            server.answer("v4.ai_circle/publish", ok("\"\""));
            HiPublishActivity publish = Robolectric.buildActivity(HiPublishActivity.class).setup().visible().get();
            RecyclerView pictures = publish.findViewById(R.id.rv_pics);
            // Tapping the first tile picks the file, after which the grid holds two children.
            HomeFeedTest.tap(pictures.getChildAt(0));
            await("2", () -> String.valueOf(pictures.getChildCount()));
            View tile = pictures.getChildAt(0).findViewById(R.id.rl_content), shown = tile.findViewById(R.id.iv_pic);
            assertTrue(tile.getWidth() > 0);
            // The picture must fill its tile exactly, with the same width and height.
            assertEquals(tile.getWidth() + "x" + tile.getHeight(), shown.getWidth() + "x" + shown.getHeight());
            assertTrue(tile.findViewById(R.id.iv_close).isShown());
            ((EditText) publish.findViewById(R.id.et_content)).setText("星空下的城市");
            HomeFeedTest.tap(publish.findViewById(R.id.stv_publish));
            await("发布圈子成功", FriendsTest::latestToast);
            // The publish is the second recorded request; files is a JSON string whose url is the
            // address under the server's uploads path, not the local file path.
            assertEquals("v4.ai_circle/publish {\"address\":\"\",\"content\":\"星空下的城市\",\"files\":\"[{\\\"type\\\":1,\\\"url\\\":\\\"" + server.url()
                    + "uploads/1-star.png\\\",\\\"user_id\\\":0,\\\"id\\\":0}]\",\"is_public\":1}", server.requests().get(1));
        } finally {
            System.clearProperty(PictureSelector.PATHS_PROPERTY);
        }
    }
}
