package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
        assertEquals(title, topBar.getTitleView().getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        TestSupport.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loadsThePagesTheBackendNames() throws Exception {
        server = TestSupport.backend();
        assertEquals("https://policy.example/m/privacy_policy.html", loadedPage(0, "隐私政策"));
        assertEquals("https://policy.example/m/user_agreement.html", loadedPage(1, "用户协议"));
    }

    @Test
    public void fallsBackToTheBundledPagesWhenTheBackendFails() {
        assertEquals("file:///android_asset/privacy_policy.html", loadedPage(0, "隐私政策"));
        assertEquals("file:///android_asset/user_agreement.html", loadedPage(1, "用户协议"));
    }

    @Test
    public void fallsBackToTheBundledPagesOnAnotherCode() throws Exception {
        server = TestSupport.backend("{\"configs\": {}, \"policies\": {}}");
        assertEquals("file:///android_asset/privacy_policy.html", loadedPage(0, "隐私政策"));
        assertEquals("file:///android_asset/user_agreement.html", loadedPage(1, "用户协议"));
    }
}
