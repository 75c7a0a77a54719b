/*
 * Opens every manifest screen in turn with the extras recorded for it in table(), runs it through
 * setup and lets the main looper and background threads settle. It then pauses, stops and destroys
 * the screen. A failure in one screen is caught and recorded so the loop goes on, and the final
 * assertion lists all failures together with the screen count. The extras table is also checked
 * against the manifest, so an entry for a screen that is no longer declared fails the run. Each
 * test gets the signed-in user in MMKV and a fresh local backend with no canned answers, reached
 * through a system property. Three further tests pin down single behaviours of the mint details
 * and video preview screens.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ixrovio.metastar.bean.*;
import com.ixrovio.metastar.bean.world.WorldMintExchangeBean;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.VideoPreviewActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/**
 * Every screen of the manifest (but the launcher's two, tested on their own) opens as the app opens it:
 * a signed-in user, the extras the screen reads, a backend that answers nothing,
 * then pause, stop and destroy. One run lists every screen that crashes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Holds the backend's data folder, deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private BackendServer server;

    /** Extras by screen (simple class name): key, value, key, value ... */
    private final Map<String, Object[]> extras = new HashMap<>();

    /**
     * Points at port 1 on the local host; the same string is used for the audio preview's bean and
     * for the media info the main test registers, so the two must stay equal.
     */
    private static final String SONG = "http://127.0.0.1:1/song.mp3";

    @Before
    public void setUp() throws Exception {
        // No canned answers are given, so any request a screen makes gets no useful data, and each
        // screen must survive that.
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // The same signed-in user as in the scanner tests, so screens that read the current user
        // find id 1001 and its tokens.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info",
                "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\"}");
    }

    @After
    public void tearDown() {
        // The property is cleared after stopping, so no later test class reaches the stopped
        // server.
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * A second call for the same screen replaces its earlier entry, since the map keeps one array
     * per name.
     */
    private void on(String screen, Object... keysAndValues) {
        extras.put(screen, keysAndValues);
    }

    /**
     * Wraps one item in a real ArrayList, which is Serializable, so intent() can put it as a
     * Serializable extra.
     */
    private static <T> ArrayList<T> list(T item) {
        return new ArrayList<>(Arrays.asList(item));
    }

    private void table() {
        // The 3D previews (AnimationPreviewActivity, the details screens) ask for the next frame from each
        // frame: frames come 16 ms apart, as on a device, so their render loop waits for the clock.
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        // Each key is a screen's simple class name, and each value keeps its Java type in the
        // intent: 31L becomes a long extra, "41" a string, 0 an int and true a boolean.
        on("AiApplicationScenarioActivity", "fromType", 0);
        on("AiChatActivity", "bean", new AiSubscriptionBean(), "isSub", true);
        on("AiCreatActivity", "fromType", 0);
        on("AiCreatWechatActivity", "yuanUserId", 31L, "yuanName", "小星", "yuanIcon", "", "yuanWxCorpId", "corp1", "yuanWxSecret", "sec1");
        on("AiDarwinKnowledgeActivity", "yuanUserId", 31L);
        on("AiDarwinKnowledgeSearchActivity", "yuanUserId", 31L, "title", "知识库");
        on("AiDetailsActivity", "yuanUserId", 31L, "daoId", 11L, "type", 0);
        on("AiEditActivity", "type", 0, "yuanUserId", 31L, "yuanUserName", "小星", "yuanIcon", "");
        on("AiMarketActivity", "type", 0, "daoId", 11L);
        on("AiModeDetailsActivity", "yuanUserId", 31L, "cateBean", new CateBean(), "isOpen", false);
        on("AiModeOpenActivity", "yuanUserId", 31L, "cateBean", new CateBean(), "isOpen", false);
        on("AiMyActivity", "yuan_user_id", 31L);
        on("AiPayDialogActivity", "type", 0, "rechargeMode", 0, "fromType", 0, "collectId", 0L, "yuanUserId", 31L, "creat", true);
        on("AiRechargeDialogActivity", "yuanUserId", 31L);
        on("AiSaveActivity", "bean", new AiBotBean(), "type", 0, "yuanUserId", 31L, "daoId", 11L, "channelsId", 21L);
        on("AiSubscriptionActivity", "bean", new AiBotBean(), "type", 0, "yuanUserId", 31L, "daoId", 11L, "channelsId", 21L);
        on("AiSearchActivity", "type", 0, "fromType", 0, "daoId", 11L);
        on("AiSessionRecordingActivity", "yuanUserId", 31L);
        on("AiSessionRecordingDetailsActivity", "name", "小明", "from", "u1", "to", "u2");
        on("AiTreasureCaveActivity", "type", 0, "daoId", 11L);
        on("AiUpdateActivity", "avatar", "", "name", "小星", "summry", "简介", "type", 0);
        on("AnimationPreviewActivity", "path", "/nonexistent/anim.glb");
        // The audio preview's bean carries SONG as its file, the source that the main test
        // registers with the shadow media player.
        MyTreasureDetailsBean song = new MyTreasureDetailsBean();
        song.setMulti_format_file(SONG);
        on("AudioPreviewActivity", "bean", song, "type", 0, "id", 7L);
        on("CertificateDetailsActivity", "bean", new MyTreasureDetailsBean(), "type", 0, "id", 7L);
        on("BindPhoneActivity", "name", "微信用户", "avatar", "", "sex", 1, "unionid", "un1", "openid", "op1", "type", 1);
        on("BrandDialogActivity", "build_id", 3L);
        on("BrowserActivity", "title", "网页", "url", "about:blank", "type", 0);
        on("CollectionDetailsActivity", "id", 7L, "file_type", 1);
        on("CommunityDetailsActivity", "id", 7L, "file_type", 1);
        on("BrandDetailsActivity", "id", 7L, "file_type", 1);
        // These thirteen screens are given only the DAO id.
        for (String s : new String[]{"DaoBanManagerActivity", "DaoChannelManagementActivity", "DaoDisbursementFundsActivity",
                "DaoIdentifyGroupActivity", "DaoManagerIssuedActivity", "DaoManagerLogsActivity", "DaoNftManagerActivity",
                "DaoSeverVoteActivity", "DaoWalletActivity", "DaoWalletSmartContractActivity", "DaoYuanrenSubscriptionActivity",
                "DaoSettlementRecordActivity", "TreasureBowlActivity"}) {
            on(s, "daoId", 11L);
        }
        on("DaoChannelAllmemberActivity", "bean", new ServerDetailsSonBean());
        on("DaoChannelInfoActivity", "bean", new ServerDetailsSonBean());
        on("DaoChannelDetailsActivity", "type", 1, "bean", new ServerDetailsSonBean());
        on("DaoChannelAnnouncementActivity", "daoId", 11L, "channels_id", 21L, "canEdit", true, "notice", new DaoChannelNoticeBean());
        on("DaoChannelQrcodeActivity", "daoId", 11L, "channels_id", 21L);
        on("DaoChatActivity", "type", 2, "detailsSonBean", new ServerDetailsSonBean());
        on("DaoCreatChannelActivity", "type", 0, "daoId", 11L, "daoGroupsId", 2L, "daoGroupsName", "分组一");
        on("DaoCreatGoodsActivity", "type", 0, "postbean", new DaoPostBean());
        on("DaoCreatIdentifyGroupActivity", "type", 0, "daoId", 11L);
        on("DaoDetailsActivity", "id", 11L);
        on("DaoFriendsActivity", "type", 2);
        on("DaoGiftActivity", "type", 1, "dao_id", 11L, "channel_id", "41", "name", "小明", "avatar", "");
        on("DaoGiftListActivity", "orderId", "o1");
        on("ApplyforWithdrawalActivity", "fromType", 1, "withdrawalbean", new ApplyWithdrawalStatusBean(), "lordcenterBean", new LordCenterBean());
        on("DaoGoodsDetailsActivity", "type", 0, "goods_status", 1, "goodsId", "11", "postBean", new DaoPostBean());
        on("DaoH5GameActivity", "url", "about:blank", "daoId", 11L);
        on("DaoIPostedActivity", "fromIndex", 0);
        on("DaoIssuedActivity", "daoId", 11L, "worksId", 0L);
        on("DaoJoinChannelActivity", "daoId", 11L, "channels_id", 21L);
        on("DaoLimitActivity", "daoId", 11L, "channelId", 21L, "type", 0, "joinPass", "");
        on("DaoManageIdentityGroupsActivity", "daoId", 11L, "uid", 5L);
        on("DaoManagermentActivity", "leftBean", new DaoCommunityLeftBean());
        on("DaoPosterInvitationActivity", "leftBean", new DaoCommunityLeftBean());
        on("DaoMediaReportsActivity", "id", 9L);
        on("DaoMemberListActivity", "daoId", 11L, "identity_id", 0L, "type", 0, "is_creater", 1);
        on("DaoMintActivity", "daoId", 11L, "type", 0, "bean", new DaoNftManagerBean());
        on("DaoNftActivity", "daoBean", new DaoHomeBean());
        on("DaoNftDetailsActivity", "daoId", 11L, "works_id", 4L);
        on("DaoNotificationSettingsActivity", "daoId", 11L, "notify_type", 1);
        on("DaoOrderDetailsActivity", "type", 0, "bean", new DaoOrderBean());
        on("DaoRefinedActivity", "isCreater", true, "channel_id", 21L);
        on("DaoShareDialogActivity", "list", list(new YDataTalkBean()), "title", "标题", "sub_title", "副标题");
        on("DaoStoreActivity", "daoId", 11L, "code", "");
        on("DaoUserActivity", "daoId", 11L, "uid", "5");
        on("DaoVoteDetailsActivity", "daoId", 11L, "id", 8L);
        on("DaoWalletSettlementActivity", "daoId", 11L, "settlementMetaBalance", "100");
        on("DaoWarnActivity", "type", 0, "fromType", 0, "daoId", 11L, "uid", 5L, "channelsId", 21L, "username", "张三", "channelName", "频道");
        on("DaoYuanrenSubscriptionDetailsActivity", "yuan_user_id", 31L, "daoId", 11L);
        on("DigiActivity", "userDomainId", 0L);
        on("DigiNewActivity", "showType", 0);
        on("DigiSearchActivity", "showType", 0);
        on("EditActivity", "content", "内容", "type", 0);
        on("ExchangeActivity", "type", 0, "errorMsg", "");
        on("ExpressCabinetDetailsActivity", "id", 9L);
        on("FeedbackDetailsActivity", "id", 9L);
        on("GameActivity", "url", "about:blank");
        on("GenerateAvatarActivity", "type", 0, "jsonData", "{}", "bean", new MyTreasureDetailsBean());
        on("HiCircleActivity", "otherUserId", 5L, "type", 0, "otherName", "李四");
        on("HiLocationActivity", "select_address", "");
        on("HiPersonActivity", "friend_id", 8L, "daoId", 3L, "nickname", "阿星", "iscreater", 1, "type", 1);
        on("HiSettingActivity", "id", 5L, "friend_id", 8L, "friend_avatar", "", "friend_name", "阿星", "friend_hash", "0xdef");
        on("HomeAiExtensionActivity", "typeBeans", list(new HomePublishTypeBean()),
                "file_id", 5L, "content", "AI写的文案", "parPosition", 0, "sonPosition", 0, "releaseTime", "2026-12-15", "address", "上海");
        on("HomeCommentActivity", "dataCastId", 11L, "comentNumber", 2);
        // The image preview gets a one-item list and starts at index 0; the image address is on
        // port 1 of the local host, like the song and video.
        PreviewBean image = new PreviewBean();
        image.setUrl("http://127.0.0.1:1/a.png");
        on("ImagePreviewActivity", "imageList", list(image), "imageIndex", 0);
        on("IncomeRecordDetailsActivity", "bean", new IncomeRecordBean(), "type", 1, "get_type", 0);
        on("MapActivity", "lat", "31.23", "lng", "121.47", "address", "上海市人民广场");
        on("MeltingTableDetailsActivity", "bean", new MeltingTableBean());
        // Gson sets the bean's title straight from JSON, with no setter call.
        on("MeltingTableMaterialActivity", "bean", new Gson().fromJson("{\"title\":\"熔炼材料\"}", MeltingTableDetailsBean.class));
        on("MyTreasureCaveExtendActivity", "works_id", 5L, "title", "藏品");
        on("MetaStarLordActivity", "bean", new ApproveResultBean());
        on("MyBalanceExchangeActivity", "account_meta_balance", "12.5", "account_meta_balance_to_rmb", "1.25");
        on("OrderDetailsActivity", "from_type", 1, "id", 21L, "cover_img", "", "price", "9.90", "title", "数字藏品", "count", 1);
        on("PromoteRecordDetailsActivity", "bean", new PromoteBean());
        // Gson builds the plan bean with its name, price, margin, value and type all set for the
        // recharge screen.
        on("LordRechargeActivity", "cateBean", new Gson().fromJson("{\"name\":\"星主\",\"price\":\"100\",\"margin\":\"20000\",\"value\":\"2\",\"type\":1}", CateBean.class), "relate_id", 3L);
        on("MessageDetailsActivity", "bean", new NotificationBean());
        on("HomeEditActivity", "content", "旧的文案", "id", 12L, "parPosition", 0, "sonPosition", 0);
        on("HomeTimeActivity", "useDate", "2026-12-15", "provinceStr", "上海市", "cityStr", "上海市", "countyStr", "黄浦区");
        on("ReceiverActivity", "id", 6L);
        on("RequestLordActivity", "type", 1);
        on("Save2GalleryActivity", "bean", new MyTreasureDetailsBean());
        on("Scan2GiveFromActivity", "id", 5L, "cover_img", "", "name", "n", "issuer_name", "iss", "collect_code", "c1");
        on("Scan2GiveToActivity", "code", "abc");
        on("StarCodeDetailsActivity", "starCode", "s1", "file_type", 1);
        on("TreasureBowlDetailsActivity", "type", 1, "id", 7L);
        on("UserCenterActivity", "user_domain_id", 9L);
        // Like the song, the video bean's file is an address on port 1 of the local host.
        MyTreasureDetailsBean video = new MyTreasureDetailsBean();
        video.setMulti_format_file("http://127.0.0.1:1/v.mp4");
        on("VideoPreviewActivity", "bean", video, "type", 0);
        on("WorldDomainNameDetailsActivity", "bean", new WorldDomainNameMyBean());
        on("WorldDomainNameHistoryActivity", "id", 4L, "name", "abc");
        on("WorldDomainNamePayActivity", "names", "abc", "data", "{}");
        on("WorldDomainNameQueryActivity", "domain_name", "abc", "cateBean", new CateBean());
        on("WorldDomainNameRenewActivity", "type", 1, "bean", new WorldDomainNameMyBean());
        on("YDataCastActivity", "priceBean", new YDataCastPriceBean(), "type", 0);
        on("YDataCastDetailsActivity", "type", 0, "id", "3", "knowledge_id", 0L);
        on("YDataCastOrderDetailsActivity", "id", "3", "price", "1.00", "goodsId", "4");
        on("YDataCastShareDialogActivity", "packageBean", new YDataCastPackageBean());
        on("YDataCreatOrderActivity", "packageBean", new YDataCastPackageBean());
        on("YDataFolderActivity", "folderId", 0, "folderName", "f", "preFolderName", "");
        on("YDataRentDetailsActivity", "id", 2L);
        on("YDataSearchCastActivity", "type", 0);
        on("YDataSelectFolderActivity", "file_ids", "1,2", "folderId", 0L, "folderName", "f", "preFolderName", "");
        on("YDataTalkCastActivity", "name", "n");
        on("IncomeDetailsDialogActivity", "bean", new IncomeRecordBean(), "bindId", 1L);
        on("IncomeRecordDialogActivity", "bindId", 1L);
        on("MintBuildDialogActivity", "domainName", "abc", "collection_icon", "", "collectionName", "cn", "code", "c");
        on("MintExchangeDetailsDialogActivity", "bean", new WorldMintExchangeBean());
    }

    /**
     * Builds an intent from alternating keys and values; a screen with no table entry passes a
     * null array, and the guard leaves that intent without extras. Parcelable is tested first, and
     * every other value is cast to Serializable. A value that is neither throws ClassCastException
     * and an odd-length array throws on i + 1; the main test catches both as that screen's
     * failure. Example: {"daoId", 11L} puts one Serializable extra holding the Long 11.
     */
    private static Intent intent(Object[] keysAndValues) {
        Intent intent = new Intent();
        for (int i = 0; keysAndValues != null && i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else {
                intent.putExtra(key, (Serializable) value);
            }
        }
        return intent;
    }

    /**
     * Five rounds of 10 ms real sleep and 100 ms of main-looper time: about 500 ms of posted and
     * delayed work runs, and background threads get real time to post results back.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void everyScreenOpensAndCloses() throws Exception {
        // Fills the extras and sets the frame delay before any screen is built.
        table();
        // Gives the shadow media player a known duration of 180000 ms and no preparation delay for
        // the audio preview's source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // Reads the declared activities from the package manager, that is, the manifest as the
        // test runtime parsed it.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> names = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // The text after the last dot, for a name ending in ".BrowserActivity" just
            // "BrowserActivity", is the key the table uses.
            String screen = info.name.substring(info.name.lastIndexOf('.') + 1);
            // Added before the skip, so the two launcher screens still count as declared in the
            // check at the end.
            names.add(screen);
            if (screen.equals("SplashActivity") || screen.equals("MainActivity")) {
                continue;
            }
            try {
                // setClassName makes the intent name this screen explicitly.
                Intent intent = intent(extras.get(screen)).setClassName(info.packageName, info.name);
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                // Lets the requests, posts and render frames the screen started run before it is
                // taken down.
                settle();
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                failures.add(screen + ": " + e);
                try {
                    settle(); // what the broken screen left queued fails here, not in the next screen
                } catch (Throwable ignored) {
                    // already reported
                }
            }
        }
        // Every table key must be a declared screen; a renamed or dropped screen leaves a stale
        // entry, and the message shows all keys.
        assertTrue("not in the manifest: " + extras.keySet(), names.containsAll(extras.keySet()));
        // The message gives the number of declared screens and one failure per line.
        assertTrue(activities.length + " screens, failed: " + String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void aMintListingWhoseCoverFailsToLoadStillShowsItsCube() throws Exception {
        // The cover address is on port 1 of the local host, like the other media in this class.
        WorldMintExchangeBean listing = new Gson().fromJson("{\"cover_image\":\"http://127.0.0.1:1/cover.png\",\"user_domain_name\":\"abc\"}", WorldMintExchangeBean.class);
        Activity details = Robolectric.buildActivity(com.ixrovio.metastar.ui.activity.world.MintExchangeDetailsDialogActivity.class,
                new Intent().putExtra("bean", listing)).setup().get();
        android.view.ViewGroup cube = details.findViewById(R.id.rl_3d);
        // Waits up to 20 settle rounds, about 10 s of looper time, for the 3D container to get a
        // child.
        for (int i = 0; i < 20 && cube.getChildCount() == 0; i++) {
            settle();
        }
        // The first child must be the GL view even though the cover address is not served.
        assertTrue(cube.getChildAt(0) instanceof app.gl.render.GlView);
    }

    @Test
    public void aVideoPreviewWithNoVideoClosesWithoutPlaying() throws Exception {
        // Only create() runs, and no bean extra is given; the screen must already be finishing by
        // then.
        Activity preview = Robolectric.buildActivity(VideoPreviewActivity.class, new Intent().putExtra("type", 0)).create().get();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aPlayingVideoPreviewPlaysAgainAfterPauseAndResume() throws Exception {
        MyTreasureDetailsBean video = new MyTreasureDetailsBean();
        video.setMulti_format_file("http://127.0.0.1:1/v.mp4");
        // setup() takes the screen with a video bean to resumed before the pause and resume below.
        ActivityController<VideoPreviewActivity> preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent().putExtra("bean", video).putExtra("type", 0)).setup();
        preview.pause().resume();
        // getVideoView is the screen's static accessor; after resuming, its video view must be
        // playing again.
        assertTrue(VideoPreviewActivity.getVideoView(preview.get()).isPlaying());
    }
}
