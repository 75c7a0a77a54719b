/*
 * Robolectric tests that drive the chat screen against a local backend stub and the chat SDK
 * client. setUp starts a BackendServer in a temporary folder and points the request layer's
 * property at its URL. It then stores a user record and the privacy flag in MMKV, reruns the
 * application's onCreate and logs into IM; tearDown stops the server and clears the property. Each
 * test opens DaoChatActivity with a ServerDetailsSonBean and a type extra, then polls the main
 * looper until the expected state appears. Tests that seed messages delete that conversation in
 * finally.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.DaoChatActivity;
import com.luck.picture.lib.PictureSelector;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ChatAdapter2;
import app.util.AppUtils;
import server.BackendServer;

/** With the privacy terms agreed, the app starts its chat service; a channel's chat sends a text into its conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * A fresh directory for each test, holding the stub server's files and the picked picture;
     * JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server in a new subfolder, so answers and recorded requests from
        // one test do not carry into the next.
        server = BackendServer.start(folder.newFolder());
        // Sets the property named by RequestServer.SERVER_PROPERTY to the stub's URL; tearDown
        // clears it again so it does not remain set for later test classes.
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // Stored user record with id 1001, an API token and an IM token; loginIm below runs after
        // this and the onCreate rerun have happened.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\"}");
        // The privacy-terms flag read under mmkv_other; it is set to true before onCreate runs
        // again.
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_pranicy", true);
        // The next start of the app, now that the flag is stored.
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Logs into IM before any test runs; the first test asserts isLoggedIn as its
        // precondition.
        AppUtils.loginIm();
    }

    @After
    public void tearDown() {
        // Stops the server first, then removes the property that points at it.
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    @Test
    public void aTypedTextIsSentIntoTheChannelsConversation() throws Exception {
        assertTrue(EMClient.getInstance().isLoggedIn());
        ServerDetailsSonBean channel = new ServerDetailsSonBean();
        channel.setName("大厅");
        channel.setChatId("channel-7");
        // Type 1 opens the screen as a channel chat; the friend test below passes 2 instead.
        Intent intent = new Intent().putExtra("detailsSonBean", channel).putExtra("type", 1);
        DaoChatActivity chat = Robolectric.buildActivity(DaoChatActivity.class, intent).setup().get();

        ((EditText) chat.findViewById(R.id.et_message)).setText("大家好");
        // The input is watched with a debounce: the button turns into "send" once typing stops.
        View send = chat.findViewById(R.id.iv_ctrl);
        // Polls about 3 seconds in 10 ms steps: the sleep lets real time pass for the debounce,
        // and idle runs the tasks it posted to the main looper. The loop ends once the button's
        // tag is Integer 2.
        for (int i = 0; i < 300 && !Integer.valueOf(2).equals(send.getTag()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        send.performClick();
        // The conversation can be null until its first message is stored, so the loop below
        // fetches it again on every pass.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("channel-7");
        for (int i = 0; i < 300 && (conversation == null || conversation.getAllMessages().isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            conversation = EMClient.getInstance().chatManager().getConversation("channel-7");
        }
        List<EMMessage> messages = conversation.getAllMessages();
        // Exactly one message, with the typed text, and the input emptied after sending.
        assertEquals(1, messages.size());
        assertEquals("大家好", ((EMTextMessageBody) messages.get(0).getBody()).getMessage());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());
    }


    @Test
    public void aListingOnSaleWithoutAnEndTimeIsShownInTheChannelsChat() throws Exception {
        // A received custom message with event "12" and no end-time param, saved before the screen
        // opens so that it is among the messages loaded on open.
        EMMessage listing = EMMessage.createReceiveMessage(EMMessage.Type.CUSTOM);
        listing.setChatType(EMMessage.ChatType.GroupChat);
        listing.setFrom("1002");
        listing.setTo("channel-9");
        EMCustomMessageBody body = new EMCustomMessageBody("12");
        Map<String, String> params = new HashMap<>();
        params.put("goods_name", "星辰");
        params.put("goods_status", "1");
        params.put("price", "9.90");
        body.setParams(params);
        listing.setBody(body);
        EMClient.getInstance().chatManager().saveMessage(listing);
        try {
            ServerDetailsSonBean channel = new ServerDetailsSonBean();
            channel.setName("大厅");
            channel.setChatId("channel-9");
            DaoChatActivity chat = Robolectric.buildActivity(DaoChatActivity.class, new Intent().putExtra("detailsSonBean", channel).putExtra("type", 1)).setup().get();

            TextView expiry = null;
            for (int i = 0; i < 300 && expiry == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                // Searches inside rv_chat, so the view found belongs to the listing's row.
                expiry = chat.findViewById(R.id.rv_chat).findViewById(R.id.tv_platform_time);
            }
            assertEquals(View.VISIBLE, expiry.getVisibility());
        } finally {
            // Passing true also deletes the stored messages, so later tests do not see this
            // listing.
            EMClient.getInstance().chatManager().deleteConversation("channel-9", true);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedInAFriendsChatIsSentAndShownInTheChat() throws Exception {
        File picture = folder.newFile("snap.png");
        // A 40×40 solid green image written as PNG; its centre pixel at (20, 20) must come back
        // green from the shown thumbnail.
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker reads this property for the file paths it returns; finally clears it.
        System.setProperty(PictureSelector.PATHS_PROPERTY, picture.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            ServerDetailsSonBean friend = new ServerDetailsSonBean();
            friend.setName("阿星");
            friend.setChatId("8");
            // visible() attaches the window, which the taps below need; type 2 opens a friend chat
            // with id "8".
            DaoChatActivity chat = Robolectric.buildActivity(DaoChatActivity.class, new Intent().putExtra("detailsSonBean", friend).putExtra("type", 2)).setup().visible().get();
            // Tapping the control button shows the panel, whose first entry must be the picture
            // entry titled 图片.
            HomeFeedTest.tap(chat.findViewById(R.id.iv_ctrl));
            View pictures = ((RecyclerView) chat.findViewById(R.id.rv_ctrl)).getChildAt(0);
            assertEquals("图片", ((TextView) pictures.findViewById(R.id.tv_name)).getText().toString());
            HomeFeedTest.tap(pictures);
            ImageView thumb = null;
            // Polls until the row's thumbnail holds a BitmapDrawable, meaning the image has been
            // decoded and bound.
            for (int i = 0; i < 300 && !(thumb != null && thumb.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                thumb = chat.findViewById(R.id.rv_chat).findViewById(R.id.iv_thumb);
            }
            assertEquals(1, EMClient.getInstance().chatManager().getConversation("8").getAllMessages().size());
            Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        } finally {
            System.clearProperty(PictureSelector.PATHS_PROPERTY);
        }
    }

    @Test
    public void aChannelsLaunchShareIsSentOnceAndAMuteChangeElsewhereKeepsTheTypedText() throws Exception {
        // The user-status endpoint answers code 1 with status 1 for each request made to it.
        server.answer("v4.daoUser/daoUserStatus", "{\"code\":1,\"msg\":\"\",\"data\":{\"status\":1}}");
        // A saved draft, keyed by the channel's chat id, which must be restored into the input on
        // open.
        MMKV.mmkvWithID("mmkv_other").encode("channel-11", "旧草稿");
        ServerDetailsSonBean channel = new ServerDetailsSonBean();
        channel.setName("大厅");
        channel.setChatId("channel-11");
        DaoShareBean share = new DaoShareBean();
        share.setShare_dao_id(5L);
        share.setShare_name("星辰DAO");
        Intent intent = new Intent().putExtra("detailsSonBean", channel).putExtra("type", 1).putExtra("shareBean", share);
        DaoChatActivity chat = Robolectric.buildActivity(DaoChatActivity.class, intent).setup().get();
        EditText input = chat.findViewById(R.id.et_message);
        // The conversation first exists once the launch share has been stored as a message.
        for (int i = 0; i < 300 && EMClient.getInstance().chatManager().getConversation("channel-11") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("旧草稿", input.getText().toString());
        input.setText("新消息");

        // A mute change for a different group id; the loop after it waits until the stub has
        // recorded a second status request, showing the change led to a new status query.
        chat.groupChangeListener.onMuteListAdded("another-group", java.util.Collections.singletonList("1002"), 0L);
        for (int i = 0; i < 300 && server.requests().stream().filter(r -> r.startsWith("v4.daoUser/daoUserStatus")).count() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // About half a second more of idling, so any repeated share or reset of the input would
        // have happened before the asserts.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still one message: the share was not sent again, and the typed text survived the status
        // refresh.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("channel-11").getAllMessages().size());
        assertEquals("新消息", input.getText().toString());
    }

    @Test
    public void afterAJumpAndALoadMoreDownwardTheRefreshLoadsTheMessagesAboveTheAnchor() throws Exception {
        // Forty messages m0 to m39 with times 1000 to 1039, so time order and id order match.
        for (int i = 0; i < 40; i++) {
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setMsgId("m" + i);
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setFrom("1002");
            message.setTo("channel-13");
            message.setMsgTime(1000 + i);
            message.setBody(new EMTextMessageBody("第" + i + "条"));
            EMClient.getInstance().chatManager().saveMessage(message);
        }
        try {
            ServerDetailsSonBean channel = new ServerDetailsSonBean();
            channel.setName("大厅");
            channel.setChatId("channel-13");
            // endMsgId m10 anchors the jump; 15 items are expected after the first load.
            DaoChatActivity chat = Robolectric.buildActivity(DaoChatActivity.class, new Intent().putExtra("detailsSonBean", channel).putExtra("type", 1).putExtra("endMsgId", "m10")).setup().get();
            ChatAdapter2 shown = (ChatAdapter2) ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter();
            CloudFilesTest.waitFor(() -> shown.getCount() == 15);
            // After the click, the list must start at the anchor m10; loading more downward then
            // brings it to 30 items.
            chat.findViewById(R.id.stv_cute).performClick();
            CloudFilesTest.waitFor(() -> "m10".equals(shown.getItem(0).getMsgId()));
            SmartRefreshLayout refresh = chat.findViewById(R.id.srf_chat);
            refresh.autoLoadMore();
            CloudFilesTest.waitFor(() -> shown.getCount() == 30);
            refresh.autoRefresh();
            // Advances the looper clock 300 ms so that delayed tasks posted by the refresh get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            CloudFilesTest.waitFor(() -> shown.getCount() > 30);
            assertEquals("m0", shown.getItem(0).getMsgId());
            // All 40 ids appear among the shown items, m0 first, so the refresh filled in the
            // messages above the anchor.
            assertEquals(40, shown.getData().stream().map(EMMessage::getMsgId).distinct().count());
        } finally {
            EMClient.getInstance().chatManager().deleteConversation("channel-13", true);
        }
    }
}
