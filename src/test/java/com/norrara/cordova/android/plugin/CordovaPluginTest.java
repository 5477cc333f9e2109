/*
 * Drives the plugin through Cordova's own PluginManager, as JavaScript's exec would, against the
 * local vendor server, and checks what reaches each callback id. Each test starts a fresh SDK
 * first, so no component from an earlier test is reused. The ad tests wait for onAdLoaded on the
 * init callback. They then launch the loading screen the SDK requested and run the main looper, so
 * the interstitial can open and close.
 */
package com.norrara.cordova.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.norrara.sdk.Hosts;
import com.norrara.sdk.SDK;
import com.norrara.sdk.VendorServer;
import com.norrara.sdk.config.InitConfig;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CordovaPluginTest {

    @Rule
    public final VendorServer vendor = new VendorServer();
    private CordovaHost cordova;

    @Before
    public void setUp() throws Exception {
        Hosts.startSdk();
        cordova = new CordovaHost();
    }

    private void initAndWaitForTheAd() throws Exception {
        // The arguments are the app id and the test mode. The init callback carries each ad event
        // as an OK message.
        cordova.exec("init", "init", "[\"sample-game\", false]");
        Hosts.waitUntil(() -> cordova.results("init").contains("OK: onAdLoaded"));
    }

    /** The loading screen the SDK asked for on Cordova's activity shows the ad. */
    private void showThroughLoadingScreen() throws Exception {
        Hosts.launchLoadingScreen(cordova.activity);
        // Running a second of main-looper time lets the loading screen and the ad proceed on it.
        Hosts.idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void initKeepsItsCallbackOpenForEveryAdEvent() throws Exception {
        initAndWaitForTheAd();
        cordova.exec("show", "showAd", "[true]");
        showThroughLoadingScreen();

        // The ad loads, opens, closes and loads again, so the init callback ends with four events
        // and is never closed.
        Hosts.waitUntil(() -> cordova.results("init").size() == 4);
        assertEquals(Arrays.asList("OK: onAdLoaded", "OK: onAdOpened", "OK: onAdClosed", "OK: onAdLoaded"),
                cordova.results("init"));
        assertTrue(cordova.keptOpen("init"));
        // showAd answers once with an empty OK message, which is the SDK's success answer.
        assertEquals(Arrays.asList("OK: "), cordova.results("show"));
    }

    @Test
    public void initWithoutArgumentsTakesAnEmptyAppIdAndNoTestMode() throws Exception {
        // With no arguments, the component init builds has an empty app id and test mode off.
        cordova.exec("init", "init", "[]");

        InitConfig config = SDK.getAppComponent().get().getInitConfig();
        assertEquals("", config.getAppId());
        assertFalse(config.getIsTestMode());
    }

    @Test
    public void theShowActionsAnswerWithTheSdksAnswer() throws Exception {
        cordova.exec("init", "init", "[\"sample-game\", false]");
        // Asked before the ad has loaded, showAd has already answered when the next line reads the
        // result, with no wait.
        cordova.exec("early", "showAd", "[]");
        assertEquals(Arrays.asList("OK: ShowAd failed, Norrara SDK is still intitializing"), cordova.results("early"));

        Hosts.waitUntil(() -> cordova.results("init").contains("OK: onAdLoaded"));
        cordova.exec("force", "forceAd", "[]");
        showThroughLoadingScreen();
        assertEquals(Arrays.asList("OK: "), cordova.results("force"));

        // Right after the forced ad, each of these actions is refused with the cooldown reason,
        // the ad-free ones included.
        String[][] calls = {{"submitHighscore", "[1200, 3]"}, {"levelUp", "[]"}, {"gameOver", "[]"}, {"showAd", "[false]"}};
        for (String[] call : calls) {
            cordova.exec(call[0], call[0], call[1]);
            // The action name doubles as the callback id, so each call's results are read apart.
            Hosts.waitUntil(() -> !cordova.results(call[0]).isEmpty());
            assertEquals(Arrays.asList("OK: Interstitial cooldown"), cordova.results(call[0]));
        }
    }

    @Test
    public void theTrackingActionsReachTheAnalyticsStandIns() throws Exception {
        initAndWaitForTheAd();
        cordova.exec("view", "trackView", "[\"Menu\"]");
        // The value 12.7 appears in the hit as &ev=12, so its fraction is dropped. The
        // three-argument call sends no value at all.
        cordova.exec("event", "trackEvent", "[\"Game\", \"Bonus\", \"coins\", 12.7]");
        cordova.exec("bare", "trackEvent", "[\"Game\", \"Quit\", \"now\"]");
        // The logged event holds the five numeric and string parameters only: neither "won" nor
        // the entry without a name shows up in the assertion below.
        cordova.exec("fb", "trackFirebaseEvent", "[\"level_up\", ["
                + "{\"paramName\": \"hero\", \"paramType\": \"String\", \"paramValue\": \"Ana\"},"
                + "{\"paramName\": \"level\", \"paramType\": \"Integer\", \"paramValue\": 3},"
                + "{\"paramName\": \"coins\", \"paramType\": \"long\", \"paramValue\": 40},"
                + "{\"paramName\": \"speed\", \"paramType\": \"Float\", \"paramValue\": 2.5},"
                + "{\"paramName\": \"ratio\", \"paramType\": \"Double\", \"paramValue\": 0.25},"
                + "{\"paramName\": \"won\", \"paramType\": \"Boolean\", \"paramValue\": true},"
                + "{\"paramType\": \"String\", \"paramValue\": \"nameless\"}]]");

        // The hits are logged as other threads send them, so all three are waited for before any
        // is read.
        Hosts.waitUntil(() -> hits("&t=screenview").size() == 1 && hits("&ea=Bonus").size() == 1 && hits("&ea=Quit").size() == 1);
        assertTrue(hits("&t=screenview").get(0).contains("&cd=Menu"));
        assertTrue(hits("&ea=Bonus").get(0).contains("&ev=12,"));
        assertFalse(hits("&ea=Quit").get(0).contains("&ev="));
        Hosts.waitUntil(() -> !firebaseEvents().isEmpty());
        // The parameters are listed sorted by name, not in the order they were sent.
        assertEquals(Arrays.asList("event level_up {coins=40, hero=Ana, level=3, ratio=0.25, speed=2.5}"), firebaseEvents());
    }

    @Test
    public void anUnknownActionIsAnErrorAndInvalidForCordova() throws Exception {
        cordova.exec("fly", "fly", "[]");

        assertEquals(Arrays.asList("Error: Unknown Action: fly"), cordova.results("fly"));
        // Called directly, execute returns false for an unknown action, which is how Cordova tells
        // that an action is invalid.
        assertFalse(cordova.plugin().execute("fly", new JSONArray(), new CallbackContext("again", cordova.webView)));
    }

    private static List<String> hits(String part) {
        // Hits are read from the log under the GAv4 tag, and part picks one kind of hit.
        return Hosts.logged("GAv4", part);
    }

    private static List<String> firebaseEvents() {
        // The prefix "event " keeps other FirebaseAnalytics log lines out.
        return Hosts.logged("FirebaseAnalytics", "event ");
    }
}
