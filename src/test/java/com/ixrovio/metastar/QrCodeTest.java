/*
 * Drives the scanner screen from start to finish. Each test saves a bitmap as a PNG in a temporary
 * folder, feeds it back as the gallery pick, and checks which screen and extras the scan starts.
 * The codes come from the app's own card screen, from the zxing helper or from a blank image. Some
 * tests follow the started intent into the browser or the gift screen. Every test uses the
 * signed-in user written in setUp, and the gift test also points the request layer at a local
 * backend through a system property that it clears again.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.ui.activity.BrowserActivity;
import com.ixrovio.metastar.ui.activity.CaptureActivity;
import com.ixrovio.metastar.ui.activity.DaoDetailsActivity;
import com.ixrovio.metastar.ui.activity.HiMyQrcodeActivity;
import com.ixrovio.metastar.ui.activity.HiPersonActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.Scan2GiveToActivity;
import com.ixrovio.metastar.model.RequestServer;
import com.king.zxing.util.CodeUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The user's QR card and a gift code, read by the scanner from a picked picture, and the in-app browser that links open in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    /**
     * Gives each test a fresh folder for its pictures and backend data, and deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Stores the signed-in user as JSON under the app's user key; its id 1001 and its name
        // come back later as "#1001", as the card's title and as the scanned profile's friend_id.
        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "{\"id\":1001,\"token\":\"tok-1001\",\"user_token\":\"im-1001\",\"name\":\"星河旅人\"}");
        // Grants camera and storage permission to the test application up front, so those
        // permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes the bitmap as PNG into a new temporary file; PNG is lossless and ignores the quality
     * setting, so the code's modules reach the scanner unchanged.
     */
    private File picture(Bitmap bitmap) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the picture in the scanner's gallery and lets its 1.5 s preview pass; the screen it opens, if any. */
    private static Intent scanPicked(File picture) {
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan.findViewById(R.id.sll_gallery).performClick();
        // Takes the gallery pick that the click started for a result, so its request can be
        // answered below.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // Clears anything else queued, so that the activity read at the end is one started by the
        // scan result.
        shadowOf(scan).clearNextStartedActivities();
        // Answers the pick with the picture's file URI, as if the user had chosen it.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // 1600 ms of main-looper time covers the 1.5 s preview with 100 ms to spare; the read
        // below yields null when the scan starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(scan).getNextStartedActivity();
    }

    /**
     * Polls up to 300 times, sleeping 10 ms of real time and then running the main looper so
     * background results can post back; after about 3 s it returns without error and the caller's
     * assertion reports what is still wrong.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the latest toast's text whether its view is the TextView itself or a layout holding
     * the standard message view.
     */
    private static String latestToast() {
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    @Test
    public void myQrCardScannedFromAPictureOpensMyProfile() throws Exception {
        HiMyQrcodeActivity card = Robolectric.buildActivity(HiMyQrcodeActivity.class).setup().get();
        ImageView code = card.findViewById(R.id.iv_code);
        // The card's code is ready only once the ImageView holds a BitmapDrawable; the loop waits
        // for it as waitFor does, at most 300 rounds of 10 ms.
        for (int i = 0; i < 300 && !(code.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("星河旅人", ((TextView) card.findViewById(R.id.tv_frist_name)).getText().toString());
        // The second name is the id 1001 from setUp with a leading '#'.
        assertEquals("#1001", ((TextView) card.findViewById(R.id.tv_second_name)).getText().toString());

        // Round trip: the card's own bitmap is scanned and must lead to the profile of user 1001.
        Intent next = scanPicked(picture(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertEquals(HiPersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001L, next.getLongExtra("friend_id", 0));
    }

    @Test
    public void aPictureWithoutACodeIsReportedAndALinkOpensInTheBrowser() throws Exception {
        // A 64 by 64 all-white bitmap carries no code, so the scan starts nothing and shows the
        // failure toast instead.
        Bitmap blank = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        assertNull(scanPicked(picture(blank)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_scancode_fail), latestToast());

        // A plain https address in the code opens the in-app browser, which must load exactly that
        // address.
        Intent link = scanPicked(picture(CodeUtils.createQRCode("https://news.example/a/1", 256)));
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, link).setup().get();
        WebView page = browser.findViewById(R.id.wv_browser_view);
        assertEquals("https://news.example/a/1", shadowOf(page).getLastLoadedUrl());
        // Opened without a title, the browser takes the page's own.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "新闻一则");
        assertEquals("新闻一则", browser.getTitleBar().getTitle().toString());
    }

    @Test
    public void theTermsLinkOpensTheBrowserWithItsTitleAndAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs 600 ms of posted main-thread work on the login screen before the terms text is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView terms = login.findViewById(R.id.tv_service);
        Spanned text = (Spanned) terms.getText();
        // Takes the first clickable span that overlaps the range from the privacy guide's title to
        // the end of the text.
        ClickableSpan privacy = text.getSpans(text.toString().indexOf("《元力星球隐私保护指引》"), text.length(), ClickableSpan.class)[0];
        privacy.onClick(terms);
        Intent open = shadowOf(login).getNextStartedActivity();

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        WebView page = browser.findViewById(R.id.wv_browser_view);
        assertEquals("https://m.appsite.example/index/privacyAgreements", shadowOf(page).getLastLoadedUrl());
        // Unlike the scanned link, this screen was opened with a title, and the page's own title
        // arriving afterwards must not replace it.
        assertEquals("《元力星球隐私保护指引》", browser.getTitleBar().getTitle().toString());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "网页自己的标题");
        assertEquals("《元力星球隐私保护指引》", browser.getTitleBar().getTitle().toString());
    }

    @Test
    public void aScannedGiftCodeShowsTheGiftAndTheApplicationCarriesItsScanId() throws Exception {
        // Starts a local backend whose data lives in a temporary folder and points the request
        // layer at it; the finally block stops it and clears the property so later tests do not
        // reach it.
        BackendServer server = BackendServer.start(folder.newFolder());
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        try {
            // Canned answers: analysing the code returns a gift whose scan_id is 88, and the
            // application gets success with no data.
            server.answer("v3.scanGive/analysisCode", "{\"code\":1,\"msg\":\"\",\"data\":{\"id\":5,\"scan_id\":88,"
                    + "\"title\":\"转赠给你\",\"works_title\":\"星河\",\"creator\":\"阿星\",\"collect_code\":\"#0001\"}}");
            server.answer("v3.scanGive/applyGive", "{\"code\":1,\"msg\":\"\",\"data\":null}");
            // The gift code is Base64 of JSON with type 6 and val "G-77"; the scanner must route
            // it to the gift screen.
            String code = Base64.getEncoder().encodeToString("{\"type\":6,\"val\":\"G-77\"}".getBytes(StandardCharsets.UTF_8));
            Intent next = scanPicked(picture(CodeUtils.createQRCode(code, 256)));
            assertEquals(Scan2GiveToActivity.class.getName(), next.getComponent().getClassName());
            Scan2GiveToActivity give = Robolectric.buildActivity(Scan2GiveToActivity.class, next).setup().get();
            TextView title = give.findViewById(R.id.tv_title);
            // The title arrives with the analysis answer, so the test waits for it before reading
            // the other fields.
            waitFor(() -> "转赠给你".contentEquals(title.getText()));
            assertEquals("星河", ((TextView) give.findViewById(R.id.tv_name)).getText().toString());
            View apply = give.findViewById(R.id.tv_apply);
            apply.performClick();
            // Once applied, the button locks while the application waits for an answer.
            waitFor(() -> !apply.isEnabled());
            assertFalse(apply.isEnabled());
            // Traces the data: the scanned val "G-77" goes out as the analysis code, and the
            // scan_id 88 from that answer is what the application sends; only the first two
            // requests are compared.
            assertEquals(List.of("v3.scanGive/analysisCode {\"code\":\"G-77\"}", "v3.scanGive/applyGive {\"scan_id\":88}"),
                    server.requests().subList(0, 2));
        } finally {
            server.stop();
            System.clearProperty(RequestServer.SERVER_PROPERTY);
        }
    }

    @Test
    public void aScannedDaoLinkOpensThatDao() throws Exception {
        // A /dao/detail address on the shop host opens the DAO screen, with the query's id=42
        // passed as a long extra.
        Intent next = scanPicked(picture(CodeUtils.createQRCode("https://m.shop.example/dao/detail?id=42", 256)));
        assertEquals(DaoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getLongExtra("id", 0));
    }
}
