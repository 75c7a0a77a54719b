/*
 * Drives the phone-and-code sign-in screens under Robolectric against a local BackendServer, whose
 * reply for each API path the test sets beforehand. Every test starts its own server in a
 * temporary folder and publishes its URL through the RequestServer system property, which tearDown
 * clears. The tests click through LoginActivity, GetCodeAcivity and BindPhoneActivity, then poll
 * the main looper until the asynchronous reply has been handled. After that they check the started
 * intents, toasts, the stored user and the logged request bodies. The last test builds a PhoneCode
 * view on its own.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.BindPhoneActivity;
import com.ixrovio.metastar.ui.activity.GetCodeAcivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.CountdownView;
import com.ixrovio.metastar.views.PhoneCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.AppUtils;
import server.BackendServer;

/** Signing in with a phone number and the code the backend sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit creates a new directory before each test and deletes it afterwards, so no server data
     * outlives a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh subfolder, so the server starts with no answers or logged
        // requests from earlier tests.
        server = BackendServer.start(folder.newFolder());
        // Set before any activity is built in the test method, and cleared again in tearDown once
        // the server is stopped.
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        // Stops the server before its URL is withdrawn, so the property never names a server that
        // is still running.
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /** The text of the toast shown last, in the app's toast style. */
    private static String latestToast() {
        // Throws NullPointerException if no toast has been shown. The toast's view is either the
        // TextView itself or a layout holding the platform's message TextView.
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    @Test
    public void theTermsMustBeAgreedBeforeACodeIsSent() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        // The terms checkbox is left unchecked, and this click must not move on to the code
        // screen.
        login.findViewById(R.id.tv_getcode).performClick();
        // Runs the tasks already posted to the main thread, so any toast queued by the click is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_praincy), latestToast());
        // A null next intent means the click started no activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void phoneAndCodeSignIn() throws Exception {
        // Code 1 with an empty message is the success envelope that every successful reply in
        // these tests uses.
        server.answer("v1.login/getCode", "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        server.answer("v1.login/login", "{\"code\":1,\"msg\":\"\",\"data\":{\"id\":1001,\"token\":\"tok-1001\",\"name\":\"星河旅人\"}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.tv_getcode).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call only sees
        // activities started after this one.
        Intent toCode = shadowOf(login).getNextStartedActivity();
        assertEquals(GetCodeAcivity.class.getName(), toCode.getComponent().getClassName());

        // Built from the captured intent, so the code screen receives exactly the extras that the
        // login screen passed.
        GetCodeAcivity code = Robolectric.buildActivity(GetCodeAcivity.class, toCode).setup().get();
        ((PhoneCode) code.findViewById(R.id.pc_getcode)).inputField.setText("12345");
        Intent next = null;
        // Polls for up to 300 rounds. The real 10 ms sleep gives the network thread time to
        // answer, and idleFor moves the looper clock 50 ms and runs whatever is due. If nothing is
        // started, next stays null and the assertion below throws.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(code).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Checks that the sign-in stored the user from the login reply, including id 1001.
        assertTrue(AppUtils.isUserLoggedIn());
        assertEquals(1001, AppUtils.getUserId());
        assertEquals(login.getString(R.string.login_success), latestToast());
        // The log line is the path, a space and the exact JSON body, so field order and the sex
        // value of 0 must match as well.
        assertTrue(server.requests().contains("v1.login/login {\"code\":\"12345\",\"mobile\":\"13800000000\",\"sex\":0}"));
    }

    @Test
    public void bindingAPhoneLocksTheCodeButtonOnceTheCodeIsSent() throws Exception {
        server.answer("v1.login/getCode", "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        // These extras stand in for the third-party profile that the bind screen is opened with.
        // Type 1 and the two ids are all it needs.
        Intent intent = new Intent().putExtra("name", "微信用户").putExtra("avatar", "").putExtra("sex", 1)
                .putExtra("unionid", "un1").putExtra("openid", "op1").putExtra("type", 1);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        CountdownView getCode = bind.findViewById(R.id.tv_getcode);
        getCode.performClick();
        // First waits until the server has logged the code request for this number. Only then can
        // the reply start the countdown.
        for (int i = 0; i < 300 && !server.requests().contains("v1.login/getCode {\"mobile\":\"13800000000\"}"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A second poll, capped at 100 rounds, waits for the countdown to start after the reply
        // has been handled.
        for (int i = 0; i < 100 && !getCode.isCounting(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The 60-second countdown runs, so no second code can be asked for meanwhile.
        assertTrue(getCode.isCounting());
        // While the countdown runs, the button is also disabled, so a second click cannot send
        // another request.
        assertFalse(getCode.isEnabled());
    }

    @Test
    public void theCodeViewTakesItsLookAndCodeBeforeItsFirstLayout() {
        // Built directly on the application context, with no activity and no measure pass yet.
        PhoneCode phoneCode = new PhoneCode(RuntimeEnvironment.getApplication());
        phoneCode.setCodeTextColor(Color.RED);
        phoneCode.setCode("12");
        // Style and code were set before this first layout, and the cells must still show both.
        phoneCode.layout(0, 0, 600, 150);
        // The view's first child is a row of cells, and that row's first child shows the code's
        // first digit.
        TextView firstCell = (TextView) ((ViewGroup) phoneCode.getChildAt(0)).getChildAt(0);
        assertEquals("1", firstCell.getText().toString());
        assertEquals(Color.RED, firstCell.getCurrentTextColor());
    }
}
