/*
 * Checks how the SDK starts and how a game's init builds its settings, against the local vendor
 * server and a sample database file. Each test that needs the SDK calls Hosts.startSdk first,
 * which clears the component and campaign kept by earlier tests. The vendor rule stops the server
 * after each test and waits for background work. Settings arrive as futures, which the helpers
 * await while running the main looper.
 */
package com.norrara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.norrara.sdk.ads.AdEvents;
import com.norrara.sdk.dagger.components.AppComponent;
import com.norrara.sdk.firebase.listeners.AppSettingsSingleEventListener;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.utils.CacheUtil;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Rule
    public final VendorServer vendor = new VendorServer();

    /**
     * Awaits the component's settings future, then takes the value out of the Optional, which
     * fails if the settings are absent.
     */
    private static AppSettings appSettings(AppComponent component) throws Exception {
        return Hosts.await(component.getAppSettings()).get();
    }

    /**
     * The rules of the LSG list the component picked, awaited in the same way.
     */
    private static List<String> lsgRules() throws Exception {
        LSG lsg = Hosts.await(SDK.getComponent().getLSG());
        return lsg.getRules().get();
    }

    @Test
    public void initMergesDefaultsWithTheAppsSettingsAndTheAttributionId() throws Exception {
        Hosts.startSdk();
        // The defaults are merged with sample-game's own node and the served attribution id, so
        // the ad unit ends in A-ATTR-7.
        AppSettings settings = appSettings(Hosts.init("sample-game", false, new RecordedEvents()));

        assertEquals("3f2a9c1e-sample-game", settings.getUuid());
        assertEquals("UA-200000-1", settings.getTracking_id());
        assertEquals(Integer.valueOf(30), settings.getMin_s_between());
        assertEquals("A-ATTR-7", settings.getAid());
        assertEquals("/1000/SampleInterstitial/A-ATTR-7", settings.getAdUnit());
        assertTrue(settings.getModules_ads_enabled());
        // The single attribution request carries the screen size as long side x short side, then
        // the app id with .android. For example, a 1080 by 1920 screen gives
        // /read/1920x1080/sample-game.android.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        String size = Math.max(metrics.widthPixels, metrics.heightPixels) + "x"
                + Math.min(metrics.widthPixels, metrics.heightPixels);
        assertEquals(Arrays.asList("/read/" + size + "/sample-game.android"),
                vendor.requests.stream().filter(p -> p.startsWith("/read/")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void anAppWithoutItsOwnNodeTakesTheDefaults() throws Exception {
        // unknown-game has no node of its own, so uuid stays null and every other value comes from
        // the defaults.
        vendor.attributionId = "";
        Hosts.startSdk();
        AppSettings settings = appSettings(Hosts.init("unknown-game", false, new RecordedEvents()));

        assertNull(settings.getUuid());
        assertEquals("A-DEFAULT", settings.getAid());
        assertEquals("UA-100000-1", settings.getTracking_id());
        assertFalse(settings.getModules_auth_enabled());
    }

    @Test
    public void attributionIsFetchedOnceAndAnEmptyAnswerIsCachedAsNone() throws Exception {
        // The empty answer is cached as NONE, so the second init, for another app, does not ask
        // the server again.
        vendor.attributionId = "";
        Hosts.startSdk();
        appSettings(Hosts.init("sample-game", false, new RecordedEvents()));
        appSettings(Hosts.init("other-game", false, new RecordedEvents()));

        assertEquals(1, vendor.count("/read/"));
        assertEquals("NONE", SDK.getComponent().getCacheUtil().get("attributionId", String.class));
    }

    @Test
    public void aSecondStartWithinHalfAnHourReadsTheSettingsFromTheCache() throws Exception {
        Hosts.startSdk();
        appSettings(Hosts.init("sample-game", false, new RecordedEvents()));
        // A fresh copy of the database changes the uuid, yet a start within the half hour still
        // sees the cached one.
        VendorServer.useDatabase(Files.readString(Paths.get(System.getProperty("firebase.database.url")))
                .replace("3f2a9c1e-sample-game", "changed-uuid"));

        Hosts.startSdk();
        assertEquals("3f2a9c1e-sample-game", appSettings(Hosts.init("sample-game", false, new RecordedEvents())).getUuid());

        CacheUtil cache = SDK.getComponent().getCacheUtil();
        // The key is "last_saved_millis" followed by the class name, a dot and the app id. Setting
        // it to 31 minutes ago, past the half hour, makes the next start read the changed
        // database.
        cache.put("last_saved_millis" + AppSettings.class.getName() + ".sample-game",
                System.currentTimeMillis() - 31 * 60 * 1000);
        Hosts.startSdk();
        assertEquals("changed-uuid", appSettings(Hosts.init("sample-game", false, new RecordedEvents())).getUuid());
    }

    @Test
    public void theGeoLookupPicksTheCountrysLsgList() throws Exception {
        Hosts.startSdk();

        // The server answers DE, so DE's list is chosen.
        assertEquals("DE", Hosts.await(SDK.getComponent().getGeoApi()).getCountryCode());
        assertEquals(Arrays.asList("a0180", "a0450", "b0400"), lsgRules());
    }

    @Test
    public void aFailedGeoLookupGivesRestOfWorldUntilARetryMovesTheLsgList() throws Exception {
        // A 500 from the geo endpoint leaves the lookup OFFLINE, with the RoW code and RoW's list.
        vendor.geoStatus = 500;
        Hosts.startSdk();
        GeoApi geoApi = Hosts.await(SDK.getComponent().getGeoApi());
        assertEquals("RoW", geoApi.getCountryCode());
        assertEquals(GeoApi.Status.OFFLINE, geoApi.getAPIStatus());
        assertEquals(Arrays.asList("a0080", "a0450", "b0280"), lsgRules());

        vendor.geoStatus = 200;
        // The retry loop sleeps a minute between tries; an interrupt only cuts the sleep short.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Matching by name prefix also finds GeoApi's nested classes, so the retrying thread
            // is woken early.
            if (Arrays.stream(thread.getValue()).anyMatch(f -> f.getClassName().startsWith(GeoApi.class.getName()))) {
                thread.getKey().interrupt();
            }
        }
        // The retry now gets a 200, and the LSG list follows the new country, so it is polled as
        // well.
        Hosts.waitUntil(() -> geoApi.getAPIStatus() == GeoApi.Status.ONLINE);
        assertEquals("DE", geoApi.getCountryCode());
        Hosts.waitUntil(() -> lsgRules().equals(Arrays.asList("a0180", "a0450", "b0400")));
    }

    @Test
    public void lsgSettingsThatNeverArriveAreWaitedForFiveSecondsAndNotCached() throws Exception {
        Hosts.startSdk();
        // The database stand-in answers on the main looper, which this wait keeps from running.
        LSGSettings settings = SDK.getComponent().getLSGSettings().get(10, TimeUnit.SECONDS);

        // The future completes within get's ten-second bound with settings that never loaded, and
        // these are not put in the cache.
        assertFalse(settings.isLoaded());
        assertNull(SDK.getComponent().getCacheUtil().get(LSGSettings.class.getName(), LSGSettings.class));
    }

    @Test
    public void aCancelledSettingsReadReleasesItsWaiterAndLeavesTheSettingsAsTheyAre() throws Exception {
        AppSettings settings = new AppSettings();
        AppSettingsSingleEventListener listener = new AppSettingsSingleEventListener(settings);
        // A cancelled read releases its waiter, so await returns true at once. Processing then has
        // no snapshot to copy, so uuid stays null.
        listener.onCancelled(null);

        assertTrue(listener.await(1, TimeUnit.SECONDS));
        listener.processLastDataSnapShot();
        assertNull(settings.getUuid());
    }

    @Test
    public void authEnabledForTheAppSignsInAnonymously() throws Exception {
        Hosts.startSdk();
        appSettings(Hosts.init("sample-game", false, new RecordedEvents()));
        // sample-game's settings enable auth, so an anonymous user appears after init.
        Hosts.waitUntil(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    @Test
    public void testModeShowsTheToastAndOtherwiseNot() throws Exception {
        Hosts.startSdk();
        Hosts.init("sample-game", false, new RecordedEvents());
        // A condition that already holds still makes waitUntil run the main looper once, so any
        // pending toast gets shown.
        Hosts.waitUntil(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());

        // This init, with test mode on, shows the toast.
        Hosts.init("other-game", true, new RecordedEvents());
        Hosts.waitUntil(() -> true);
        assertEquals("NorraraPlugin: Testmode is active!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondInitWithTheSameAppIdKeepsTheComponentAndSwapsTheAdEvents() throws Exception {
        Hosts.startSdk();
        AppComponent first = Hosts.init("sample-game", false, new RecordedEvents());
        AdEvents other = new RecordedEvents();

        // The same app id returns the same component, now holding the new AdEvents. Another app id
        // builds a new component.
        assertSame(first, Hosts.init("sample-game", false, other));
        assertSame(other, first.getAdEvents());
        assertNotSame(first, Hosts.init("other-game", false, other));
        assertNotNull(SDK.getAppComponent().get());
    }
}
