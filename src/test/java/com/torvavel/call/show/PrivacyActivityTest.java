/*
 * Opens PrivacyActivity with types 0 and 1 and checks the top bar title and the page its web view
 * loads. When the local backend is up with its default answers, that is the page the backend names
 * and serves. When no backend runs, or its answer has empty configs and policies, it is the
 * bundled asset page.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.torvavel.call.show.activity.PrivacyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the screen of the type and returns the page that its web view ends up loading. */
    private static String loadedPage(int type, String title) {
        // The activity picks its page from the "type" extra: 0 gives the privacy policy, 1 the
        // user agreement.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
        assertEquals(title, topBar.getTitleView().getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // The url arrives asynchronously, so the test waits until the web view has loaded one.
        TestSupport.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole page over a plain URL stream and decodes it as UTF-8, so the test can
        // check the served page's title.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void loadsThePagesTheBackendNamesAndServes() throws Exception {
        server = TestSupport.backend();
        String privacy = loadedPage(0, "隐私政策");
        assertEquals("http://localhost:8765/m/privacy_policy.html", privacy);
        assertTrue(fetch(privacy).contains("<title>隐私政策</title>"));
        String agreement = loadedPage(1, "用户协议");
        assertEquals("http://localhost:8765/m/user_agreement.html", agreement);
        assertTrue(fetch(agreement).contains("<title>用户协议</title>"));
    }

    @Test
    public void fallsBackToTheBundledPagesWhenTheBackendFails() {
        // No server was started, so the fetch of page names fails.
        assertEquals("file:///android_asset/privacy_policy.html", loadedPage(0, "隐私政策"));
        assertEquals("file:///android_asset/user_agreement.html", loadedPage(1, "用户协议"));
    }

    @Test
    public void fallsBackToTheBundledPagesOnAnotherCode() throws Exception {
        // The backend answers, but with empty configs and policies.
        server = TestSupport.backend("{\"configs\": {}, \"policies\": {}}");
        assertEquals("file:///android_asset/privacy_policy.html", loadedPage(0, "隐私政策"));
        assertEquals("file:///android_asset/user_agreement.html", loadedPage(1, "用户协议"));
    }
}
