/*
 * Robolectric tests of the SDK's analytics. They read Google Analytics hits back from the "GAv4"
 * log as parameter maps and check several behaviours: screen views and events, which tracker id
 * each app and mode uses, session starts, the background limit of five minutes, and gameplay hits
 * counted by VendorServer. Install referrers are sent as broadcasts, and the cached Campaign is
 * inspected afterwards. Two more groups cover exception hits made from LogF warnings and errors,
 * and Firebase Analytics user properties and events from the "FirebaseAnalytics" log. start()
 * waits until both the analytics and orientation managers are built, so that later clock jumps
 * happen after they exist.
 */
package com.norrara.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norrara.sdk.Hosts.idleFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrara.sdk.Hosts;
import com.norrara.sdk.NorraraGameServices;
import com.norrara.sdk.RecordedEvents;
import com.norrara.sdk.SDK;
import com.norrara.sdk.VendorServer;
import com.norrara.sdk.affiliate.Campaign;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.firebase.FAFirebaseAnalytics;
import com.norrara.sdk.log.LogF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final NorraraGameServices services = new NorraraGameServices();
    @Rule
    public final VendorServer vendor = new VendorServer();

    private static AnalyticsManager start(String appId, boolean testMode) throws Exception {
        Hosts.startSdk();
        Hosts.init(appId, testMode, new RecordedEvents());
        // Awaits the analytics manager that the init builds.
        AnalyticsManager analytics = Hosts.await(SDK.getAppComponent().get().getAnalyticsManager()).get();
        // Modules are built before the test jumps ahead in time, as they are in ten real seconds.
        Hosts.await(SDK.getAppComponent().get().getOrientationEventManager());
        return analytics;
    }

    /** The hits the Google Analytics stand-in logged, as their parameters. */
    private static List<Map<String, String>> hits() {
        List<Map<String, String>> hits = new ArrayList<>();
        // Each hit line starts "hit " and wraps its parameters in one character on each side.
        for (String msg : Hosts.logged("GAv4", "hit ")) {
            Map<String, String> hit = new TreeMap<>();
            // The first five characters and the last one are dropped. Splitting only at ", "
            // followed by '&' keeps values that contain commas whole, such as exception
            // descriptions.
            for (String pair : msg.substring(5, msg.length() - 1).split(", (?=&)")) {
                hit.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            hits.add(hit);
        }
        return hits;
    }

    private static List<Map<String, String>> hits(String key, String value) {
        // A hit that lacks the key gives null, which never equals value.
        return hits().stream().filter(hit -> value.equals(hit.get(key))).collect(Collectors.toList());
    }

    private static Map<String, String> awaitHit(String key, String value) throws Exception {
        // Returns the first matching hit once at least one has been logged.
        Hosts.waitUntil(() -> !hits(key, value).isEmpty());
        return hits(key, value).get(0);
    }

    @Test
    public void aScreenViewGoesToTheAppTrackerAndAnEmptyNameSendsNothing() throws Exception {
        start("sample-game", false);
        services.trackView("");
        // The empty name is sent first; the single screenview counted afterwards shows that it
        // produced no hit.
        services.trackView("Menu");

        Map<String, String> hit = awaitHit("&cd", "Menu");
        assertEquals("screenview", hit.get("&t"));
        assertEquals("UA-200000-1", hit.get("&tid"));
        // App tracker hits carry no &cd1, unlike the global tracker's hits, which hold the SDK
        // version.
        assertNull(hit.get("&cd1"));
        assertEquals(1, hits("&t", "screenview").size());
    }

    @Test
    public void anEventHitLeavesOutItsMissingParts() throws Exception {
        start("sample-game", false);
        // The null label and value are left out of the hit, not sent empty.
        services.trackEvent("Game", "Level", null, null);
        services.trackEvent("Game", "Bonus", "coins", 12L);

        Map<String, String> bare = awaitHit("&ea", "Level");
        assertEquals("UA-200000-1", bare.get("&tid"));
        assertEquals("Game", bare.get("&ec"));
        assertFalse(bare.containsKey("&el") || bare.containsKey("&ev"));
        Map<String, String> full = awaitHit("&ea", "Bonus");
        assertEquals("coins", full.get("&el"));
        // The Long value 12 is sent as "12".
        assertEquals("12", full.get("&ev"));
    }

    @Test
    public void theAppTrackerTakesTheAppsIdOrBecomesTheGlobalTrackerWithTheSameId() throws Exception {
        start("sample-game", true);
        services.trackView("Test");
        // In test mode sample-game's app tracker uses UA-200000-2.
        assertEquals("UA-200000-2", awaitHit("&cd", "Test").get("&tid"));

        start("other-game", false);
        services.trackView("Shared");
        Map<String, String> shared = awaitHit("&cd", "Shared");
        // For other-game the app tracker is the global one, UA-100000-1, so its hits carry &cd1
        // "2.7.5" and, without a referrer, campaign source "undefined".
        assertEquals("UA-100000-1", shared.get("&tid"));
        assertEquals("2.7.5", shared.get("&cd1"));
        assertEquals("undefined", shared.get("&cs"));

        start("other-game", true);
        services.trackView("SharedDebug");
        // In test mode the shared tracker uses UA-100000-2.
        assertEquals("UA-100000-2", awaitHit("&cd", "SharedDebug").get("&tid"));
    }

    @Test
    public void theFirstHitOfEachTrackerAfterASessionStartMarksTheNewSession() throws Exception {
        AnalyticsManager analytics = start("sample-game", false);
        services.trackView("First");
        // First is awaited before Second is sent, so Second comes after the session start has been
        // spent.
        awaitHit("&cd", "First");
        services.trackView("Second");
        analytics.trackView(AnalyticsManager.GLOBAL_TRACKER, "GlobalFirst");

        assertEquals("start", awaitHit("&cd", "First").get("&sc"));
        assertNull(awaitHit("&cd", "Second").get("&sc"));
        // The global tracker marks its own first hit even though the app tracker already did.
        assertEquals("start", awaitHit("&cd", "GlobalFirst").get("&sc"));
    }

    @Test
    public void onlyMoreThanFiveMinutesInTheBackgroundStartsANewSessionAndGameplay() throws Exception {
        start("sample-game", false);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        services.trackView("Opened");
        awaitHit("&cd", "Opened");
        idleFor(Duration.ofSeconds(11));
        // Eleven seconds in the foreground give exactly one gameplay hit.
        Hosts.waitUntil(() -> vendor.count("/play/hit/") == 1);

        game.pause().stop();
        // Exactly 300 seconds in the background keeps the session.
        idleFor(Duration.ofSeconds(300));
        game.restart().resume();
        services.trackView("After300");
        assertNull(awaitHit("&cd", "After300").get("&sc"));

        game.pause().stop();
        // 301 seconds starts a new session, and ten more seconds add a second gameplay hit.
        idleFor(Duration.ofSeconds(301));
        game.restart();
        services.trackView("After301");
        assertEquals("start", awaitHit("&cd", "After301").get("&sc"));
        idleFor(Duration.ofSeconds(10));
        Hosts.waitUntil(() -> vendor.count("/play/hit/") == 2);
    }

    @Test
    public void gameplayHitsThePlayUrlViewsTheAppOnTheGlobalTrackerAndTracksTheInstallOnce() throws Exception {
        start("sample-game", false);
        GameplayTracker tracker = SDK.getAppComponent().get().getGameplayTracker();
        tracker.registerListener(new GameplayListener() {
            @Override
            public void onGamePlay() {
                // Removing itself from inside onGamePlay exercises changing the listener list
                // while it is being notified.
                tracker.removeListener(this);
            }
        });
        idleFor(Duration.ofSeconds(10));

        // The play URL carries the game uuid and affiliate id.
        Hosts.waitUntil(() -> vendor.count("/play/hit/3f2a9c1e-sample-game/A-ATTR-7") == 1);
        // The gameplay screen view uses the app id as its name and goes to the global tracker.
        assertEquals("UA-100000-1", awaitHit("&cd", "sample-game").get("&tid"));
        Map<String, String> install = awaitHit("&ea", "Install");
        assertEquals("Game", install.get("&ec"));
        assertEquals("sample-game", install.get("&el"));

        // A second game's gameplay still views that app, but neither the install event nor the
        // play hit is repeated.
        Hosts.init("other-game", false, new RecordedEvents());
        Hosts.await(SDK.getAppComponent().get().getOrientationEventManager());
        idleFor(Duration.ofSeconds(10));
        awaitHit("&cd", "other-game");
        assertEquals(1, hits("&ea", "Install").size());
        assertEquals(1, vendor.count("/play/hit/"));
    }

    @Test
    public void theInstallReferrerIsCachedAndKeptOnceTheInstallWasTracked() throws Exception {
        Hosts.startSdk();
        // The referrer arrives before init, so the first install hit uses it.
        sendReferrer("utm_source=newsletter&utm_medium=email");
        Hosts.init("sample-game", false, new RecordedEvents());
        Hosts.await(SDK.getAppComponent().get().getOrientationEventManager());
        idleFor(Duration.ofSeconds(10));

        Map<String, String> install = awaitHit("&ea", "Install");
        assertEquals("newsletter", install.get("&cs"));
        assertEquals("email", install.get("&cm"));
        // A parameter the referrer lacks is sent as "undefined".
        assertEquals("undefined", install.get("&cn"));

        sendReferrer("utm_source=other");
        // Once the install is tracked, a later referrer does not replace the cached one.
        assertEquals("newsletter", cachedCampaign().getUtm_source());
        assertTrue(cachedCampaign().isInstallTracked());
    }

    @Test
    public void aReferrerArrivingAfterInitIsTheCampaignKeptWithTheTrackedInstall() throws Exception {
        start("sample-game", false);
        // A referrer that arrives after init but before gameplay becomes the campaign.
        sendReferrer("utm_source=late");
        idleFor(Duration.ofSeconds(10));

        awaitHit("&ea", "Install");
        assertEquals("late", cachedCampaign().getUtm_source());
        assertTrue(cachedCampaign().isInstallTracked());
    }

    /** The Play Store's install referrer broadcast, as Android delivers it. */
    private static void sendReferrer(String referrer) {
        // setPackage limits delivery to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("referrer", referrer));
        Hosts.idle();
    }

    private static Campaign cachedCampaign() {
        // The campaign is cached under Campaign's class name.
        return SDK.getComponent().getCacheUtil().get(Campaign.class.getName(), Campaign.class);
    }

    @Test
    public void warningsAndErrorsBecomeExceptionHitsOnTheGlobalTrackerButRawOnesDoNot() throws Exception {
        start("sample-game", false);
        LogF.w("Game", "low memory");
        LogF.e("Game", "save failed", new IllegalStateException("disk full"));
        LogF.w_RAW("Game", "raw warning");
        LogF.e_RAW("Game", "raw error");

        Map<String, String> warning = awaitHit("&t", "exception");
        assertEquals("UA-100000-1", warning.get("&tid"));
        // Warnings and errors are sent as non-fatal, "0", to UA-100000-1.
        assertEquals("0", warning.get("&exf"));
        // An error's description ends in "[tag] message: cause message".
        Hosts.waitUntil(() -> hits("&t", "exception").stream().anyMatch(h -> h.get("&exd").endsWith("[Game] save failed: disk full")));
        assertTrue(hits("&t", "exception").stream().anyMatch(h -> h.get("&exd").endsWith("[Game] low memory")));
        // The _RAW variants produce no exception hits.
        assertFalse(hits("&t", "exception").stream().anyMatch(h -> h.get("&exd").contains("raw")));
    }

    @Test
    public void firebaseAnalyticsGetsTheUserPropertiesAndTheGamesEvents() throws Exception {
        start("sample-game", false);
        Bundle params = new Bundle();
        params.putLong("level", 3);
        params.putDouble("score", 2.5);
        // Bundle values are logged as given: a long 3 and a double 2.5.
        services.trackFireBaseEvent("level_up", params);

        Hosts.waitUntil(() -> logged("event level_up").size() == 1);
        assertEquals("event level_up {level=3, score=2.5}", logged("event level_up").get(0));
        // The listed user properties are expected to be exactly all that the init logged, in this
        // order.
        assertEquals(Arrays.asList("userProperty fa_affiliate_id=A-ATTR-7", "userProperty fa_game_uuid=3f2a9c1e-sample-game",
                "userProperty fa_package_id=sample-game", "userProperty fa_sdk_version=2.7.5",
                "userProperty package_id=" + RuntimeEnvironment.getApplication().getPackageName()),
                logged("userProperty"));

        ShadowLog.clear();
        // Without an attribution or game uuid, both properties are set to "undefined".
        new FAFirebaseAnalytics(RuntimeEnvironment.getApplication(), new InitConfig("x", false, null, null), null);
        assertEquals(Arrays.asList("userProperty fa_affiliate_id=undefined", "userProperty fa_game_uuid=undefined"),
                logged("userProperty fa_").subList(0, 2));
    }

    private static List<String> logged(String start) {
        return Hosts.logged("FirebaseAnalytics", start);
    }
}
