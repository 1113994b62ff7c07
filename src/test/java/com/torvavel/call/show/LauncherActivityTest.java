/*
 * Runs LauncherActivity against a local backend server and checks how the config answer it fetches
 * sets the static ad settings in AdConfig and AdActivity. Each test starts a server, with its
 * default answers or with one built by adConfig. It then waits, through launchEndsOnMain, for the
 * hand-on to MainActivity before it reads the settings and the server's request count.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvavel.call.show.activity.LauncherActivity;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Request path whose hits server.count tallies, one hit per config fetch.
     */
    private static final String CONFIG = "/api/queryConfigByKey";
    private BackendServer server;

    @Before
    public void setUp() {
        // The ad settings are static fields that outlive a test, so each test starts from a reset.
        TestSupport.resetAds();
    }

    @After
    public void tearDown() {
        // Null if a test fails before its backend is up.
        if (server != null) {
            server.stop();
        }
    }

    /** Launches and waits until the launcher hands on to MainActivity. */
    private static void launchEndsOnMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        // One-slot array because a lambda cannot assign a local; getNextStartedActivity removes
        // the intent it returns, so the one that ends the wait must be kept.
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    private static String adConfig(String answer) {
        // Wraps an answer under AdConfig's key, e.g. {"httpStatus": 500} becomes {"configs":
        // {"<key>": {"httpStatus": 500}}, "policies": {}}.
        return "{\"configs\": {\"" + AdConfig.getConfigKey() + "\": " + answer + "}, \"policies\": {}}";
    }

    @Test
    public void appliesTheBackendConfigAndOpensMain() throws Exception {
        server = TestSupport.backend();
        launchEndsOnMain();
        assertEquals(1, server.count(CONFIG));
        // With the default answer: adMode 2, an interval of 2 * 60 * 1000 = 120000 ms, splash on
        // and ads not closed.
        assertEquals(2, AdConfig.adMode);
        assertEquals(2 * 60 * 1000, AdActivity.adInterval);
        assertTrue(AdConfig.showSplash);
        assertFalse(AdConfig.closeAd);
    }

    @Test
    public void aStoreThatBarsTheSplashSkipsIt() throws Exception {
        AdConfig.setThree("0");
        server = TestSupport.backend();
        try {
            launchEndsOnMain();
        } finally {
            // Reset in finally so a failing launch does not leave the store setting for later
            // tests.
            AdConfig.setThree(null);
        }
        assertFalse(AdConfig.showSplash);
    }

    @Test
    public void retriesTwiceOnServerErrorsThenGoesOn() throws Exception {
        server = TestSupport.backend(adConfig("{\"httpStatus\": 500}"));
        launchEndsOnMain();
        // Three hits: the first try plus two retries after the 500 answers.
        assertEquals(3, server.count(CONFIG));
    }

    @Test
    public void closeAdTurnsAdsOff() throws Exception {
        server = TestSupport.backend(adConfig("{\"code\": 200, \"closeAd\": 1, \"obj\": {}}"));
        launchEndsOnMain();
        assertTrue(AdConfig.closeAd);
    }

    @Test
    public void statusZeroWithThisChannelAtOnePointThreeTurnsAdsOff() throws Exception {
        server = TestSupport.backend(adConfig("{\"code\": 200, \"obj\": {\"status\": \"0\", \"official\": \"1.3\"}}"));
        launchEndsOnMain();
        assertTrue(AdConfig.closeAd);
    }

    @Test
    public void adModeThreeWithZolSkipsTheSplash() throws Exception {
        server = TestSupport.backend(adConfig("{\"code\": 200, \"vacation\": 1, \"obj\": {\"adMode\": \"3\", \"zol\": \"1\", \"adDelay\": \"x\"}}"));
        launchEndsOnMain();
        assertEquals(3, AdConfig.adMode);
        assertFalse(AdConfig.showSplash);
        // An adDelay of "x" is not a number, and the interval this test expects is 60 * 1000 =
        // 60000 ms.
        assertEquals(60 * 1000, AdActivity.adInterval);
    }

    @Test
    public void anotherCodeSetsOnlyCloseAd() throws Exception {
        // Preset to a value no answer here names, so a 4 left unchanged shows that a code other
        // than 200 leaves adMode alone.
        AdConfig.adMode = 4;
        server = TestSupport.backend(adConfig("{\"code\": 500, \"closeAd\": 0, \"vacation\": 2}"));
        launchEndsOnMain();
        assertFalse(AdConfig.closeAd);
        assertEquals(4, AdConfig.adMode);
    }
}
