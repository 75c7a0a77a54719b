/*
 * Sends a banner request through EasyHttp from a Robolectric-built SplashActivity to a local
 * BackendServer, whose address reaches RequestServer through a system property. Each test
 * registers a canned JSON answer for the API path and calls send. send posts the request and pumps
 * the main looper until a callback fills one of two AtomicReferences. The test then checks the
 * decoded beans or the failure message, and, on success, the server's request log. setUp sets the
 * property before the activity is built, and tearDown clears it again.
 */
package com.ixrovio.metastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.api.BannerApi;
import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.BackendServer;

/** BannerApi sent through EasyHttp as SplashActivity sends it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * Gives each test a fresh folder, deleted afterwards, which the server uses as its data
     * folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(folder.newFolder());
        // Set before the activity is created so that requests go to this test's server; tearDown
        // clears it so no later test sees an old address.
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        activity = Robolectric.buildActivity(SplashActivity.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestServer.SERVER_PROPERTY);
    }

    /**
     * Returns as soon as either callback has stored a value, or after about 3 seconds (300 rounds
     * of 10 ms) without failing, leaving the assertions to report a missing result.
     */
    private void send(AtomicReference<HttpListData<BannerBean>> result, AtomicReference<Exception> error) throws InterruptedException {
        EasyHttp.post(activity).api(new BannerApi().setPosition(3)).request(new OnHttpListener<HttpListData<BannerBean>>() {
            @Override
            public void onSucceed(HttpListData<BannerBean> data) {
                result.set(data);
            }

            @Override
            public void onFail(Exception e) {
                error.set(e);
            }
        });
        // Sleeping gives the network thread time, and idling the main looper runs the callbacks
        // EasyHttp has posted to it.
        for (int i = 0; i < 300 && result.get() == null && error.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerBecomesBeansAndTheLogHoldsTheDecodedParameters() throws Exception {
        // A code of 1 is taken as success, so data.items is decoded into BannerBean rows.
        server.answer("v1.Banner/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"items\":[{\"name\":\"春节\",\"href\":\"https://a.example/x\"}]}}");
        AtomicReference<HttpListData<BannerBean>> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        send(result, error);
        assertNull(error.get());
        BannerBean bean = result.get().getData().getItems().get(0);
        assertEquals("春节", bean.getXBannerTitle());
        assertEquals("https://a.example/x", bean.getHref());
        // The newest log entry starts with the API path and carries the parameters as JSON, so
        // setPosition(3) shows up as "position":3.
        String logged = server.requests().get(server.requests().size() - 1);
        assertTrue(logged, logged.startsWith("v1.Banner/list") && logged.contains("\"position\":3"));
    }

    @Test
    public void failureAnswerReachesOnFailWithTheServersMessage() throws Exception {
        // A code of 0 sends the request to onFail, with msg as the exception's message.
        server.answer("v1.Banner/list", "{\"code\":0,\"msg\":\"位置不存在\",\"data\":null}");
        AtomicReference<HttpListData<BannerBean>> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        send(result, error);
        assertNull(result.get());
        assertEquals("位置不存在", error.get().getMessage());
    }
}
