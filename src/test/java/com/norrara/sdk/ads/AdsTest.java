/*
 * Robolectric tests that drive the SDK's interstitial flow end to end: each test initialises the
 * SDK through Hosts and then checks two things, the ad requests read back from the "Ads" log and
 * the events the game listener records. requests() turns each logged "loadAd" line into a map of
 * unit, targeting keys and test devices. showThroughLoadingScreen launches the loading screen and
 * lets one simulated second pass, so an ad can open and close. The JVM-wide properties ads.nofill
 * and ads.click decide whether PublisherInterstitialAd fails with code 3 or has the user leave the
 * app, and tearDown clears both after every test.
 */
package com.norrara.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norrara.sdk.Hosts.idleFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.norrara.sdk.Hosts;
import com.norrara.sdk.RecordedEvents;
import com.norrara.sdk.NorraraGameServices;
import com.norrara.sdk.SDK;
import com.norrara.sdk.VendorServer;
import com.norrara.sdk.dagger.providers.app.AdManagerProvider;
import com.norrara.sdk.dagger.providers.app.AdManagerProvider_ProvidesAdManagerFactory;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.Futures;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Listener events in arrival order, such as "loaded", "opened", "closed" or "failed:3";
     * closedAt is read by the cooldown test.
     */
    private final RecordedEvents game = new RecordedEvents();
    /**
     * Receives the showAd answers; it is synchronized because callbacks add to it while
     * Hosts.waitUntil polls its size.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private final NorraraGameServices services = new NorraraGameServices();
    /**
     * A fresh rule per test; tests change its country and read its hit counts.
     */
    @Rule
    public final VendorServer vendor = new VendorServer();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A resumed host Activity, passed to showAd and used as the caller of the loading screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // System properties outlive the test, so leaving one set would make the next test's loads
        // fail or click.
        System.clearProperty("ads.nofill");
        System.clearProperty("ads.click");
    }

    /**
     * Waiting for the first game event (normally "loaded", or "failed:3" under no fill) ensures
     * the first request has been logged before a test reads it.
     */
    private AdManager startWithAd(String appId, boolean testMode) throws Exception {
        Hosts.startSdk();
        AdManager adManager = Hosts.await(Hosts.init(appId, testMode, game).getAdManager()).get();
        Hosts.waitUntil(() -> !game.events.isEmpty());
        return adManager;
    }

    /** Ad requests as the ads stand-in logged them: the ad unit and the custom targeting. */
    private static List<Map<String, String>> requests() {
        List<Map<String, String>> requests = new ArrayList<>();
        // Each line reads "loadAd <unit> targeting={k=v, ...} contentUrl=... testDevices=[...]",
        // built from PublisherInterstitialAd's log and PublisherAdRequest.toString.
        for (String msg : Hosts.logged("Ads", "loadAd ")) {
            Map<String, String> request = new TreeMap<>();
            // The unit is the second space-separated word.
            request.put("unit", msg.split(" ")[1]);
            // The offset 11 skips "targeting={", and the cut ends before "} contentUrl", which
            // leaves "a=A-ATTR-7, ab=a, ...".
            String targeting = msg.substring(msg.indexOf("targeting={") + 11, msg.indexOf("} contentUrl"));
            // This split assumes no targeting value contains ", ".
            for (String pair : targeting.split(", ")) {
                // Splitting at the first '=' keeps any later '=' inside the value.
                request.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            // The offset 12 skips "testDevices=", so the rest is the list text, e.g. "[]".
            request.put("testDevices", msg.substring(msg.indexOf("testDevices=") + 12));
            requests.add(request);
        }
        return requests;
    }

    /**
     * Fails with IndexOutOfBoundsException when nothing was logged, because get(-1) is out of
     * range.
     */
    private static Map<String, String> lastRequest() {
        List<Map<String, String>> requests = requests();
        return requests.get(requests.size() - 1);
    }

    /**
     * One simulated second is enough for the ad to open and close and for the screen to finish
     * itself.
     */
    private void showThroughLoadingScreen() throws Exception {
        ActivityController<LoadingScreenActivity> screen = Hosts.launchLoadingScreen(activity);
        idleFor(Duration.ofSeconds(1));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void initRequestsTheInterstitialWithTheTargetingAndTheWaterfallsFirstRule() throws Exception {
        startWithAd("sample-game", false);

        Map<String, String> request = lastRequest();
        // Removing the unit and test devices leaves only the targeting to compare whole.
        assertEquals("/1000/SampleInterstitial/A-ATTR-7", request.remove("unit"));
        // Outside test mode no test device is added.
        assertEquals("[]", request.remove("testDevices"));
        Map<String, String> expected = new TreeMap<>();
        expected.put("a", "A-ATTR-7");
        expected.put("uuid", "3f2a9c1e-sample-game");
        expected.put("game", "sample-game");
        expected.put("gametype", "android-app");
        // The count is two digits: no ads shown yet gives "00".
        expected.put("adcount", "00");
        expected.put("dc", "mobile");
        expected.put("ab", "a");
        // pr=a0450 with ab=a is the waterfall's first rule.
        expected.put("pr", "a0450");
        assertEquals(expected, request);
        assertEquals(Arrays.asList("loaded"), game.events);
    }

    @Test
    public void testModeUsesTheExampleAdUnitAndRegistersTheDevice() throws Exception {
        startWithAd("sample-game", true);

        // Test mode swaps in the example unit and registers exactly one 32-digit uppercase hex
        // device id.
        assertEquals("/6499/example/interstitial", lastRequest().get("unit"));
        assertTrue(lastRequest().get("testDevices").matches("\\[[0-9A-F]{32}]"));
    }

    @Test
    public void noFillStepsThroughTheSortedWaterfallUntilTheLastRule() throws Exception {
        System.setProperty("ads.nofill", "true");
        startWithAd("sample-game", false);
        // Three failures are awaited and then the loop idles, so a fourth request, if one were
        // made, would be logged before the check.
        Hosts.waitUntil(() -> game.events.size() == 3);
        Hosts.idle();

        // Each no fill moves to the next rule, a0450, then b0400, then a0180 (whose ab is b), and
        // nothing follows the last one.
        assertEquals(Arrays.asList("a0450:a", "b0400:a", "a0180:b"),
                requests().stream().map(r -> r.get("pr") + ":" + r.get("ab")).collect(Collectors.toList()));
        assertEquals(Arrays.asList("failed:3", "failed:3", "failed:3"), game.events);
    }

    @Test
    public void aSampledRequestOrACountryWithoutLsgTakesARandomRuleWithoutWaterfall() throws Exception {
        String sample = System.getProperty("firebase.database.url");
        // The database file is rewritten with random_all_rules at 100, so every request is
        // sampled.
        VendorServer.useDatabase(java.nio.file.Files.readString(java.nio.file.Paths.get(sample))
                .replace("\"random_all_rules\": 0", "\"random_all_rules\": 100"));
        startWithAd("sample-game", false);
        List<String> rules = Arrays.asList("a0080", "a0180", "a0450", "b0280", "b0400");
        // A sampled request may take any of the five rules, so only membership is checked,
        // together with ab "b".
        assertTrue(rules.contains(lastRequest().get("pr")));
        assertEquals("b", lastRequest().get("ab"));

        // Restores the unmodified database for the second half.
        System.setProperty("firebase.database.url", sample);
        // In FR the request still takes a random rule with ab "b".
        vendor.country = "FR";
        // Clearing the log makes lastRequest read the second init's request.
        ShadowLog.clear();
        startWithAd("sample-game", false);
        assertTrue(rules.contains(lastRequest().get("pr")));
        assertEquals("b", lastRequest().get("ab"));
    }

    @Test
    public void showAdShowsTheInterstitialBehindTheLoadingScreenAndLoadsTheNext() throws Exception {
        startWithAd("sample-game", false);
        // Moves the clock past the 30-second interval that the cooldown test measures, so the
        // unforced showAd is not refused.
        idleFor(Duration.ofSeconds(31));

        services.showAd(false, answers::add, activity);
        showThroughLoadingScreen();

        // An empty answer means the ad was shown.
        assertEquals(Arrays.asList(""), answers);
        assertEquals(Arrays.asList("loaded", "opened", "closed", "loaded"), game.events);
        // After the close a second request loads the next ad.
        assertEquals(2, requests().size());
        Hosts.waitUntil(() -> !Hosts.logged("GAv4", "&ea=Show").isEmpty());
        String hit = Hosts.logged("GAv4", "&ea=Show").get(0);
        // The show hit goes to UA-100000-1 with label "Interstitial 00", the count before this
        // show.
        assertTrue(hit, hit.contains("&ec=AdEvent") && hit.contains("&el=Interstitial 00")
                && hit.contains("&tid=UA-100000-1"));
    }

    @Test
    public void theCooldownRunsFromTheCloseAndOnlyForceSkipsIt() throws Exception {
        AdManager adManager = startWithAd("sample-game", false);
        // Forced ads show at once; the three game calls five seconds later are each answered with
        // the cooldown reason.
        services.forceAd(answers::add, activity);
        showThroughLoadingScreen();

        idleFor(Duration.ofSeconds(5));
        services.submitHighscore(10, 2, answers::add, activity);
        services.levelUp(answers::add, activity);
        services.gameOver(answers::add, activity);
        Hosts.waitUntil(() -> answers.size() == 4);
        assertEquals(Arrays.asList("", "Interstitial cooldown", "Interstitial cooldown", "Interstitial cooldown"), answers);

        // A second forceAd shows despite the running cooldown.
        services.forceAd(answers::add, activity);
        showThroughLoadingScreen();
        // Advances to exactly closedAt + 30000 ms; e.g. closed at 40000 with the clock at 40500
        // idles 29500 ms. At that instant the cooldown still refuses the ad, and one millisecond
        // later it allows it.
        idleFor(Duration.ofMillis(game.closedAt + 30_000 - SystemClock.elapsedRealtime()));
        adManager.showAd(false, answers::add, activity);
        Hosts.idle();
        idleFor(Duration.ofMillis(1));
        adManager.showAd(false, answers::add, activity);
        showThroughLoadingScreen();
        // The answers are the second forceAd's success, the refusal at exactly 30 s, and the
        // success 1 ms later.
        assertEquals(Arrays.asList("", "Interstitial cooldown", ""), answers.subList(4, 7));
    }

    @Test
    public void eachEarlyExitGivesItsReason() throws Exception {
        Hosts.startSdk();
        Hosts.init("sample-game", false, game);
        // Called before init has finished, so the call is refused with the initialising message.
        services.showAd(true, answers::add, activity);
        assertEquals("ShowAd failed, Norrara SDK is still intitializing", answers.get(0));

        AdManager adManager = Hosts.await(SDK.getAppComponent().get().getAdManager()).get();
        Hosts.waitUntil(() -> game.events.contains("loaded"));
        // A new init starts a load, so the showAd right after it meets an ad still loading.
        adManager.init();
        adManager.showAd(true, answers::add, activity);
        Hosts.idle();
        assertEquals("Interstitial ad is still being loaded", answers.get(1));

        adManager.showAd(true, answers::add, activity);
        // The second call is refused while the first is showing; the first call's empty answer
        // comes only after its show closes, which makes it answer 3.
        adManager.showAd(true, answers::add, activity);
        Hosts.idle();
        assertEquals("Already showing interstitial.", answers.get(2));
        showThroughLoadingScreen();

        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        closed.finish();
        // A finished Activity is refused with the closed-Activity reason.
        adManager.showAd(true, answers::add, closed);
        Hosts.idle();

        System.setProperty("ads.nofill", "true");
        // Under no fill this reload fails, so the next showAd finds no loaded ad.
        adManager.init();
        Hosts.idle();
        adManager.showAd(true, answers::add, activity);
        Hosts.idle();
        assertEquals(Arrays.asList("", "Provided Activity on which an ad would have been shown has been closed.",
                "Interstitial ad not loaded"), answers.subList(3, 6));
    }

    @Test
    public void anAbsentAnalyticsManagerLeavesTheAdManagerAbsent() throws Exception {
        Hosts.startSdk();
        // Only the analytics argument is given, as a completed future of an absent Optional; the
        // provided AdManager is then expected to be absent as well.
        assertFalse(AdManagerProvider_ProvidesAdManagerFactory.proxyProvidesAdManager(new AdManagerProvider(), null, null, null, null,
                null, null, Futures.immediateFuture(Optional.absent()), null, null, null, null).isPresent());
    }

    @Test
    public void adEventsReachTheGameAndASecondInitSwapsThem() throws Exception {
        // With clicks on, a shown ad reports "left" between opened and closed.
        System.setProperty("ads.click", "true");
        startWithAd("sample-game", false);
        RecordedEvents swapped = new RecordedEvents();
        // The second init hands a new listener, so all later ad events go there and game keeps
        // only its first "loaded".
        Hosts.init("sample-game", false, swapped);

        services.forceAd(answers::add, activity);
        showThroughLoadingScreen();

        assertEquals(Arrays.asList("loaded"), game.events);
        assertEquals(Arrays.asList("opened", "left", "closed", "loaded"), swapped.events);
    }

    @Test
    public void theAdCountRestartsAtEachGameplay() throws Exception {
        startWithAd("sample-game", false);
        services.forceAd(answers::add, activity);
        showThroughLoadingScreen();
        // After one shown ad the next request counts "01".
        assertEquals("01", lastRequest().get("adcount"));

        idleFor(Duration.ofSeconds(10));
        // After ten simulated seconds and a fresh init, the count starts again at "00".
        Hosts.await(SDK.getAppComponent().get().getAdManager()).get().init();
        Hosts.idle();
        assertEquals("00", lastRequest().get("adcount"));
    }

    @Test
    public void anOrientationChangeReinitialisesTheAdsWhileAnActivityIsResumed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // An accelerometer is registered so the orientation manager has a sensor to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        startWithAd("sample-game", false);
        Hosts.await(SDK.getAppComponent().get().getOrientationEventManager());
        // Waiting for a listener shows the manager has started listening.
        Hosts.waitUntil(() -> !shadowSensors.getListeners().isEmpty());
        int before = requests().size();

        RuntimeEnvironment.setQualifiers("+land");
        // Landscape qualifiers plus gravity along x make the tilt a landscape change.
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
        Hosts.idle();
        // Exactly one new request shows the ads were initialised once more.
        assertEquals(before + 1, requests().size());

        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // Pausing removes the sensor listener and resuming adds it back.
        other.pause();
        Hosts.waitUntil(() -> shadowSensors.getListeners().isEmpty());
        other.resume();
        Hosts.waitUntil(() -> !shadowSensors.getListeners().isEmpty());
    }

    @Test
    public void theLoadingScreenClosesWithoutCallerOrSavedStateIgnoresBackAndDropsTheCloseWhenDestroyed() throws Exception {
        startWithAd("sample-game", false);
        Intent intent = new Intent(activity, LoadingScreenActivity.class);
        // Started without a calling Activity, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(LoadingScreenActivity.class, intent).setup().get().isFinishing());

        ActivityController<LoadingScreenActivity> recreated = Robolectric.buildActivity(LoadingScreenActivity.class, intent);
        shadowOf(recreated.get()).setCallingActivity(activity.getComponentName());
        Bundle saved = new Bundle();
        saved.putInt("StartCount", 1);
        // A saved StartCount of 1 marks a recreated screen, which finishes even though it has a
        // caller.
        assertTrue(recreated.setup(saved).get().isFinishing());

        services.forceAd(answers::add, activity);
        ActivityController<LoadingScreenActivity> screen = Hosts.launchLoadingScreen(activity);
        screen.get().onBackPressed();
        // Back is ignored while the ad is pending.
        assertFalse(screen.get().isFinishing());

        shadowOf(Looper.getMainLooper()).runToNextTask();
        // The screen is destroyed after one main-looper task, before the ad closes.
        screen.pause().stop().destroy();
        ShadowLog.clear();
        Hosts.idle();
        // The ad still opens, closes and reloads after the screen is gone.
        assertEquals(Arrays.asList("loaded", "opened", "closed", "loaded"), game.events);
        // The screen's close step is dropped, and no further Activity is started from the host.
        assertTrue(Hosts.logged("FA.SDK", "close Activity Loading Screen").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
