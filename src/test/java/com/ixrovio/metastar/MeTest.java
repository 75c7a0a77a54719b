/*
 * Tests the profile, feedback, settings, card-saving, gift and lord-request screens of a signed-in
 * user under Robolectric, against a local BackendServer. Before each test, setUp starts the
 * server, publishes its URL through the RequestServer system property and writes a user into MMKV.
 * Each test sets canned replies, clicks through the screens and waits with waitFor until the
 * asynchronous reply has been handled. It then checks the logged request bodies, toasts, activity
 * results and the user that AppUtils reports. Saving the card runs with native graphics, so the
 * stored image has real pixels and a real size.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.gson.factory.GsonFactory;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.CollectionDetailsActivity;
import com.ixrovio.metastar.ui.activity.DaoGiftActivity;
import com.ixrovio.metastar.ui.activity.EditActivity;
import com.ixrovio.metastar.ui.activity.HiHowAddFriendActivity;
import com.ixrovio.metastar.ui.activity.IWantFeedbackActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.RequestLordActivity;
import com.ixrovio.metastar.ui.activity.Save2GalleryActivity;
import com.ixrovio.metastar.ui.activity.SettingActivity;
import com.ixrovio.metastar.ui.activity.UserInfoActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import app.util.AppUtils;
import server.BackendServer;

/** The "Me" jobs of a signed-in user: renaming, sending feedback, signing out, saving a card, giving a work away. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * The server offers two feedback types, with values 3 and 4. The form sends the first one,
     * value 3, when it submits.
     */
    private static final String CATES = "{\"code\":1,\"msg\":\"\",\"data\":{\"feedback_type\":[{\"value\":\"3\",\"name\":\"功能建议\"},{\"value\":\"4\",\"name\":\"其他\"}]}}";
    /**
     * A success envelope whose data is an empty string, for calls whose reply carries nothing the
     * screens read.
     */
    private static final String OK = "{\"code\":1,\"msg\":\"\",\"data\":\"\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        // Every test begins signed in as user 1001. The name stored here is the one the profile
        // and the editor show first.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\"}");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * Polls for up to 300 rounds of a 10 ms sleep plus idle(). idle() only runs tasks that are
     * already due and does not move the clock. After the loop it asserts the condition, so a
     * timeout fails the test with "waited in vain".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited in vain", done.getAsBoolean());
    }

    /**
     * Returns null when no toast has been shown yet, so conditions polled through waitFor can run
     * before any toast exists.
     */
    private static String latestToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewNicknameIsSavedStoredAndShownOnTheProfile() throws Exception {
        server.answer("v1.user/saveUser", OK);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("星河旅人", text(profile, R.id.tv_nickname));
        profile.findViewById(R.id.ll_nickname).performClick();
        // The nickname row opens the editor for a result, and the request code 1109 identifies
        // that reply.
        ShadowActivity.IntentForResult toEdit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1109, toEdit.requestCode);
        // Built from the forwarded intent, so the editor starts with the current name in its
        // field.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, toEdit.intent).setup().get();
        assertEquals("星河旅人", text(edit, R.id.et_content));
        ((EditText) edit.findViewById(R.id.et_content)).setText("银河旅人");
        edit.findViewById(R.id.tv_save).performClick();
        // The editor finishes only after the server has accepted the save.
        waitFor(edit::isFinishing);
        // On failure the whole request log is the assertion message. collect_id 0 goes along with
        // the new name.
        assertTrue(server.requests().toString(), server.requests().contains("v1.user/saveUser {\"collect_id\":0,\"name\":\"银河旅人\"}"));
        // The saved name is also written to the locally stored user that AppUtils returns.
        assertEquals("银河旅人", AppUtils.getCurrentUser().getName());
        // Hands the editor's result code and intent to the profile's onActivityResult, as the
        // platform would when the editor closes.
        shadowOf(profile).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("银河旅人", text(profile, R.id.tv_nickname));
    }

    @Test
    public void anEmptyNicknameIsNotSentAndARefusedSaveKeepsTheEditorOpen() throws Exception {
        server.answer("v1.user/saveUser", "{\"code\":0,\"msg\":\"昵称已被占用\",\"data\":\"\"}");
        // The content extra fills the editor with the current name.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("content", "星河旅人")).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText("");
        edit.findViewById(R.id.tv_save).performClick();
        // An empty name is refused locally with a prompt toast.
        assertEquals(edit.getString(R.string.user_edit_enter_nickname), latestToast());
        // The refused empty name produced no request at all.
        assertTrue(server.requests().isEmpty());
        ((EditText) edit.findViewById(R.id.et_content)).setText("银河旅人");
        edit.findViewById(R.id.tv_save).performClick();
        // The server refuses the save with code 0, and its message is shown as the toast.
        waitFor(() -> "昵称已被占用".equals(latestToast()));
        // After a refused save, the editor stays open and the stored name is still the old one.
        assertFalse(edit.isFinishing());
        assertEquals("星河旅人", AppUtils.getCurrentUser().getName());
    }

    @Test
    public void feedbackIsSentWithTheFirstTypeAndTheTypedText() throws Exception {
        server.answer("v1.cateOption/index", CATES);
        server.answer("v1.feedback/save", OK);
        IWantFeedbackActivity form = Robolectric.buildActivity(IWantFeedbackActivity.class).setup().get();
        // Waits until both feedback types from CATES are shown as rows.
        waitFor(() -> ((RecyclerView) form.findViewById(R.id.rv_select_type)).getChildCount() == 2);
        ((EditText) form.findViewById(R.id.set_problem_description)).setText("希望增加夜间模式");
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        // No image was attached, so detail_img is sent empty and the type is the first one, 3.
        assertTrue(server.requests().toString(), server.requests().contains("v1.feedback/save {\"content\":\"希望增加夜间模式\",\"detail_img\":\"\",\"type\":\"3\"}"));
        // The form reports RESULT_OK to its caller after the save is accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(form.getString(R.string.feedback_submit_wait), latestToast());
    }

    @Test
    public void feedbackNeedsATypeAndAText() throws Exception {
        // No answer for the type list is set yet, so this form has no types to choose from.
        IWantFeedbackActivity form = Robolectric.buildActivity(IWantFeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.set_problem_description)).setText("希望增加夜间模式");
        form.findViewById(R.id.tv_submit).performClick();
        // Without a type, submitting shows the select-type hint, even though text has been
        // entered.
        assertEquals(form.getString(R.string.feedback_select_type_hint), latestToast());
        // The answer is set only now, so the second form loads both types but gets no text.
        server.answer("v1.cateOption/index", CATES);
        IWantFeedbackActivity typed = Robolectric.buildActivity(IWantFeedbackActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) typed.findViewById(R.id.rv_select_type)).getChildCount() == 2);
        typed.findViewById(R.id.tv_submit).performClick();
        assertEquals(typed.getString(R.string.feedback_problem_description_hint), latestToast());
        // Neither form closes after a refused submit.
        assertFalse(form.isFinishing() || typed.isFinishing());
        // Neither refused submit produced a save request.
        assertFalse(server.requests().toString().contains("v1.feedback/save"));
    }

    @Test
    public void signingOutForgetsTheUserAndTheSettingsThenAskForASignIn() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Signed in, the settings screen shows its sign-out row.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_sign_out).getVisibility());
        settings.findViewById(R.id.ll_sign_out).performClick();
        // The sign-out click only opens a confirmation dialog. The user is forgotten only after
        // its confirm button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // Confirming closes the settings screen and clears the stored user, so AppUtils reports no
        // user and signed out.
        assertTrue(settings.isFinishing());
        assertNull(AppUtils.getCurrentUser());
        assertFalse(AppUtils.isUserLoggedIn());
        // A new settings screen reads the signed-out state: the sign-out row is gone and the
        // account row opens LoginActivity.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_sign_out).getVisibility());
        again.findViewById(R.id.ll_account).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * NATIVE graphics mode lets Robolectric draw and encode real bitmaps, so the saved PNG decodes
     * to its true size. The qualifiers set a 360 by 480 dp screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h480dp")
    public void savingACollectedWorksCardStoresAnImageOfTheCardInTheGallery() throws Exception {
        // Both storage permissions are granted in advance, so saving goes straight ahead without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Builds the card's data with the app's shared Gson instance from a JSON object that has
        // only the fields the card shows.
        MyTreasureDetailsBean work = GsonFactory.getSingletonGson().fromJson("{\"works_title\":\"星河之心\",\"issuer_name\":\"元星\",\"realname\":\"星河旅人\",\"collect_code\":\"#0001\",\"produce_time\":\"2024-05-01\"}", MyTreasureDetailsBean.class);
        Save2GalleryActivity card = Robolectric.buildActivity(Save2GalleryActivity.class, new Intent().putExtra("bean", work)).setup().get();
        assertEquals("星河之心", text(card, R.id.tv_name));
        // The gallery's first new picture, as the platform's resolver numbers it, lands in this file.
        File stored = new File(folder.getRoot(), "gallery.png");
        // Opening the stream creates the file empty, so a positive length below proves that the
        // app wrote to it.
        shadowOf(card.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new FileOutputStream(stored));
        card.findViewById(R.id.tv_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card screen confirms the save with this toast text.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stored.length() > 0);
        // Decodes the stored PNG so its pixel size can be compared with the card view.
        Bitmap image = BitmapFactory.decodeFile(stored.getPath());
        ViewGroup scroll = card.findViewById(R.id.nsl_total_view);
        View cardView = scroll.getChildAt(0);
        // On this small screen the card is taller than the scroll view that shows it: the image holds the whole card.
        assertTrue(cardView.getHeight() > scroll.getHeight());
        // The image's width and height match the whole card view, not the smaller visible part of
        // the scroll view.
        assertEquals(cardView.getWidth(), image.getWidth());
        assertEquals(cardView.getHeight(), image.getHeight());
    }


    @Test
    public void myWorksGiveAwayMenuShowsOnItsPanelAndGivingToAFriendOpensTheGiftScreen() throws Exception {
        // uid 1001 is the stored user's id, so the work belongs to the signed-in user.
        server.answer("v3.collectWorks/info", "{\"code\":1,\"msg\":\"\",\"data\":{\"id\":301,\"uid\":1001,\"works_title\":\"星河之心\",\"other_status\":1}}");
        // visible() attaches the window, so isShown() and the global visible rectangles reflect a
        // real on-screen layout.
        CollectionDetailsActivity details = Robolectric.buildActivity(CollectionDetailsActivity.class,
                new Intent().putExtra("id", 301L).putExtra("file_type", 1)).setup().visible().get();
        View give = details.findViewById(R.id.iv_zhuanzeng);
        // The give-away icon only appears after the details reply has been handled.
        waitFor(give::isShown);
        // Scrolls the icon into view without animation, so the tap below lands on it.
        give.requestRectangleOnScreen(new Rect(0, 0, give.getWidth(), give.getHeight()), true);
        HomeFeedTest.tap(give);
        // The give-away menu is a popup window, which Robolectric records on the application's
        // shadow.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View panel = menu.findViewById(R.id.ll_content), toFriend = menu.findViewById(R.id.ll_scancode);
        // The menu's bubble is the panel's background, so the panel holds its entries.
        Rect panelArea = new Rect(), entryArea = new Rect();
        panel.getGlobalVisibleRect(panelArea);
        toFriend.getGlobalVisibleRect(entryArea);
        // The message prints both rectangles. An empty entry rectangle would mean the entry is not
        // visible at all.
        assertTrue(panelArea + " " + entryArea, panelArea.contains(entryArea) && !entryArea.isEmpty());
        HomeFeedTest.tap(toFriend);
        Intent toGift = shadowOf(details).getNextStartedActivity();
        // Class name and type extra are compared as one string, so a failure shows both. Type 2
        // marks giving to a friend.
        assertEquals(DaoGiftActivity.class.getName() + " 2", toGift.getComponent().getClassName() + " " + toGift.getIntExtra("type", 0));
    }

    @Test
    public void forbiddingFriendRequestsSendsItAndPutsAwayTheWaysToBeAdded() throws Exception {
        server.answer("v4.userFriend/addType", OK);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().visible().get();
        // The row opens the screen for choosing how others may add the user as a friend.
        HomeFeedTest.tap(profile.findViewById(R.id.ll_how_add_friends));
        // Built from the intent that the profile started.
        HiHowAddFriendActivity ways = Robolectric.buildActivity(HiHowAddFriendActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        View anyone = ways.findViewById(R.id.iv_allow_anyone), verified = ways.findViewById(R.id.iv_verify_information);
        // Before the change, the allow-anyone and verify options are both on screen.
        assertTrue(anyone.isShown() && verified.isShown());
        // Forbidding requests sends add_friend_type 3 and hides the other options.
        HomeFeedTest.tap(ways.findViewById(R.id.iv_prohibit));
        waitFor(() -> "设置成功".equals(latestToast()));
        // The stored user's add-friend type is updated to 3 as well.
        assertEquals(3, AppUtils.getCurrentUser().getAddFriendType());
        assertFalse(anyone.isShown() || verified.isShown());
        assertTrue(server.requests().contains("v4.userFriend/addType {\"add_friend_type\":3}"));
    }

    @Test
    public void aLordRequestWhoseDetailsFailedToLoadStaysOpenWhenATabIsTapped() throws Exception {
        // No reply is set for the details path, so loading the details fails.
        RequestLordActivity request = Robolectric.buildActivity(RequestLordActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 5L)).setup().get();
        // Waits for the failure toast, which contains the failing path.
        waitFor(() -> latestToast() != null && latestToast().contains("v4.LordsHistory/getDetail"));
        request.findViewById(R.id.stv_company).performClick();
        request.findViewById(R.id.stv_personal).performClick();
        // Switching between the company and personal tabs after the failed load must not close the
        // screen.
        assertFalse(request.isFinishing());
    }
}
