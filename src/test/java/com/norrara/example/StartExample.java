/*
 * Walks one start through from end to end and prints each answer instead of asserting it. First
 * the SDK provider starts and the analytics settings load from the sample database. Then
 * JavaScript-style calls go through CordovaHost: init, a shown ad, tracking and an unknown action.
 * No test rule is used here, so the vendor server lives in try-with-resources and closes when the
 * run ends.
 */
package com.norrara.example;



import com.norrara.cordova.android.plugin.CordovaHost;
import com.norrara.sdk.Hosts;
import com.norrara.sdk.SDK;
import com.norrara.sdk.VendorServer;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.google.common.base.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start: Android (here Robolectric) creates the SDK provider at app start, Cordova
 * loads the plugin, and JavaScript sends it made-up calls. Prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        try (VendorServer vendor = new VendorServer()) {
            SDK sdk = Hosts.startSdk();
            System.out.println("SDK " + SDK.VERSION + " started: component " + SDK.getComponent().getClass().getSimpleName()
                    + ", provider " + (SDK.getInstance() == sdk ? "registered" : "missing"));
            Optional<AnalyticsSettings> settings = Hosts.await(SDK.getComponent().getAnalyticsSettings());
            System.out.println("analytics settings from the database: " + settings.get().toString().replace('\n', ' '));

            CordovaHost cordova = new CordovaHost();
            cordova.exec("init", "init", "[\"sample-game\", false]");
            // init's callback answers only with ad events, which come later, so the first one is
            // waited for.
            Hosts.waitUntil(() -> !cordova.results("init").isEmpty());
            System.out.println("init -> " + cordova.results("init"));

            cordova.exec("showAd", "showAd", "[true]");
            // The loading screen the SDK asked for is launched, and the looper runs, before
            // showAd's answer is read.
            Hosts.launchLoadingScreen(cordova.activity);
            Hosts.idleFor(Duration.ofSeconds(1));
            Hosts.waitUntil(() -> !cordova.results("showAd").isEmpty());
            System.out.println("showAd [true] -> " + cordova.results("showAd") + ", init's callback now " + cordova.results("init"));

            cordova.exec("trackView", "trackView", "[\"Menu\"]");
            System.out.println("trackView [\"Menu\"] -> " + awaitLog("GAv4", "&t=screenview"));
            cordova.exec("trackEvent", "trackEvent", "[\"Game\", \"Bonus\", \"coins\", 12.7]");
            System.out.println("trackEvent [\"Game\", \"Bonus\", \"coins\", 12.7] -> " + awaitLog("GAv4", "&ea=Bonus"));
            cordova.exec("trackFirebaseEvent", "trackFirebaseEvent",
                    "[\"level_up\", [{\"paramName\": \"level\", \"paramType\": \"Integer\", \"paramValue\": 3}]]");
            System.out.println("trackFirebaseEvent [\"level_up\", ...] -> " + awaitLog("FirebaseAnalytics", "event "));
            // An unknown action answers with an error at once, so no wait comes before its result
            // is read.
            cordova.exec("fly", "fly", "[]");
            System.out.println("fly [] -> " + cordova.results("fly"));
        }
    }

    /**
     * Waits up to waitUntil's thirty seconds for a matching log line, then returns the first one.
     */
    private static String awaitLog(String tag, String part) throws Exception {
        Hosts.waitUntil(() -> !Hosts.logged(tag, part).isEmpty());
        return Hosts.logged(tag, part).get(0);
    }
}
