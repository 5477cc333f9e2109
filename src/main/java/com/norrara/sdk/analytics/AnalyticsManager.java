/*
 * Sets up Google Analytics trackers for the SDK and sends screen views, events, exceptions and a
 * gameplay hit to them. The constructor builds the global and debug trackers from
 * AnalyticsSettings. It then either points APP_TRACKER at one of them, when its tracking ID
 * matches the app's ID, or builds a separate app tracker from AppSettings. Every send runs as a
 * task on ListenableFuturePool, and each hit builder first takes its tracker's pending new-session
 * flag and custom dimensions. Tracker state lives in enum constants, so every AnalyticsManager in
 * the process shares it.
 */
package com.norrara.sdk.analytics;

import android.content.Context;

import com.norrara.sdk.SDK;
import com.norrara.sdk.affiliate.Campaign;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.AppTag;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * Wraps Google Analytics for Game related tracking purposes.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class AnalyticsManager {
    private static final String TAG = AppTag.getAppTag();
    // Static, so hits from all trackers and all instances are sent one at a time; in trackView it
    // also keeps another view from changing the shared Tracker's screen name before the send.
    private static final Object trackingLock = new Object();
    // These point at enum singletons whose Tracker, ID and flags persist across instances; the
    // constructor may reassign APP_TRACKER to a global tracker, so identity checks decide whether
    // it is separate.
    public static FTracker APP_TRACKER = Trackers.APP_TRACKER;
    public static FTracker GLOBAL_TRACKER = Trackers.GLOBAL_TRACKER;
    public static FTracker GLOBAL_TRACKER_DEBUG = Trackers.GLOBAL_TRACKER_DEBUG;
    private Context context;
    private GoogleAnalytics analytics;
    private AnalyticsSettings analyticsSettings;
    private AppSettings appSettings;
    private InitConfig initConfig;
    private ApiClient apiClient;

    public AnalyticsManager(final InitConfig initConfig, Context context, ApiClient apiClient, final AnalyticsSettings analyticsSettings, final AppSettings appSettings, final GameplayTracker gameplayTracker) {
        this.initConfig = initConfig;

        this.context = context;
        this.apiClient = apiClient;
        this.analyticsSettings = analyticsSettings;
        this.appSettings = appSettings;

        this.analytics = GoogleAnalytics.getInstance(context);
        // Queued hits are dispatched every 60 seconds.
        analytics.setLocalDispatchPeriod(60);

        // Built before APP_TRACKER because the choice below compares the app's tracking ID with
        // the global trackers' IDs; if analyticsSettings is null, setTracker returns early and no
        // tracker is set.
        setTracker(GLOBAL_TRACKER, new TrackingIdSupplier() {
            @Override
            public String supplyTrackingId() {
                return analyticsSettings.getGlobal_tracker();
            }
        }, new SamplingRateSupplier() {
            @Override
            public int get() {
                return analyticsSettings.getGlobal_tracker_sampling();
            }
        });

        setTracker(GLOBAL_TRACKER_DEBUG, new TrackingIdSupplier() {
            @Override
            public String supplyTrackingId() {
                return analyticsSettings.getGlobal_tracker_debug();
            }
        }, new SamplingRateSupplier() {
            @Override
            public int get() {
                return analyticsSettings.getGlobal_tracker_debug_sampling();
            }
        });

        boolean appIsGlobal = false;

        if (GLOBAL_TRACKER.getTracker() != null) {
            // The timeout is in seconds: 99999 s is about 27.8 hours, so a session only times out
            // after a gap of more than a day, and startNewSession marks new ones explicitly.
            GLOBAL_TRACKER.getTracker().setSessionTimeout(99999);
            GLOBAL_TRACKER.getTracker().enableExceptionReporting(true);

            ArrayList<CustomDimension> dimensions = new ArrayList<>();
            // Custom dimension index 1 carries the SDK version; applyCustomDimension adds it to
            // every hit built for this tracker.
            dimensions.add(new CustomDimension(1, SDK.VERSION));
            GLOBAL_TRACKER.setCustomDimensions(dimensions);
        }

        if (GLOBAL_TRACKER_DEBUG.getTracker() != null) {
            GLOBAL_TRACKER_DEBUG.getTracker().setSessionTimeout(99999);

            ArrayList<CustomDimension> dimensions = new ArrayList<>();
            dimensions.add(new CustomDimension(1, SDK.VERSION));
            GLOBAL_TRACKER_DEBUG.setCustomDimensions(dimensions);
        }

        // Campaign values go only on the global trackers; a separate APP_TRACKER built later gets
        // none, but one aliased to a global tracker shares them.
        setCampaignParametersOnTracker(GLOBAL_TRACKER.getTracker());
        setCampaignParametersOnTracker(GLOBAL_TRACKER_DEBUG.getTracker());

        // Test mode compares against the debug tracker and the test tracking ID. For example, if
        // both hold the same ID, APP_TRACKER becomes GLOBAL_TRACKER_DEBUG and no extra tracker is
        // created; otherwise a separate app tracker is built below.
        if (initConfig.getIsTestMode()) {
            LogF.i(TAG, "TESTMODE: User Test TrackingID");
            String testId = GLOBAL_TRACKER_DEBUG.getTrackingId();
            if (testId != null && testId.equals(appSettings.getTest_tracking_id())) {
                LogF.i(TAG, "Setting APP_TRACKER to same as GLOBAL_TRACKER_DEBUG");
                APP_TRACKER = GLOBAL_TRACKER_DEBUG;
                appIsGlobal = true;
            }
        } else {
            String trackingId = GLOBAL_TRACKER.getTrackingId();
            if (trackingId != null && trackingId.equals(appSettings.getTracking_id())) {
                LogF.i(TAG, "Setting APP_TRACKER to same as GLOBAL_TRACKER");
                APP_TRACKER = GLOBAL_TRACKER;
                appIsGlobal = true;
            }
        }

        if (!appIsGlobal) {

            setTracker(APP_TRACKER, new TrackingIdSupplier() {
                @Override
                public String supplyTrackingId() {
                    if (initConfig.getIsTestMode()) {
                        LogF.i(TAG, "TESTMODE: User Test TrackingID");
                        return appSettings.getTest_tracking_id();
                    }
                    return appSettings.getTracking_id();
                }
            }, new SamplingRateSupplier() {
                @Override
                public int get() {
                    // The app tracker always samples 100 percent, while the global trackers take
                    // their rates from settings.
                    return 100;
                }
            });

            if (APP_TRACKER.getTracker() != null) {
                APP_TRACKER.getTracker().setSessionTimeout(99999);
            }
        }

        // Each gameplay signal from GameplayTracker.execute leads to trackGamePlay.
        gameplayTracker.registerListener(new GameplayListener() {
            @Override
            public void onGamePlay() {
                trackGamePlay();
            }
        });
    }

    // Only flags the trackers, and the next hit each tracker builds consumes the flag in
    // setGlobalStateOnHitBuilder. An APP_TRACKER that aliases a global tracker is skipped because
    // the lines below flag that same object.
    public void startNewSession() {
        LogF.i(TAG, "Starting new Analytics Session");

        if (APP_TRACKER != GLOBAL_TRACKER && APP_TRACKER != GLOBAL_TRACKER_DEBUG) {
            APP_TRACKER.setNewSession(true);
        }

        GLOBAL_TRACKER.setNewSession(true);
        GLOBAL_TRACKER_DEBUG.setNewSession(true);
    }

    // Builds a Tracker from the supplied ID and sampling rate and stores both on the FTracker.
    // With null analyticsSettings it leaves the FTracker as it was, so on a fresh start getTracker
    // returns null and the track methods skip it.
    private void setTracker(FTracker analyticsTracker, final TrackingIdSupplier trackingIdSupplier, SamplingRateSupplier samplingRateSupplier) {
        if (analyticsSettings == null) {
            return;
        }

        // With no appSettings the supplier is not called and the ID is null; a missing or empty ID
        // is only logged, and the tracker is still created with it.
        String trackingId = appSettings == null ? null : trackingIdSupplier.supplyTrackingId();
        if (trackingId == null || trackingId.isEmpty()) {
            LogF.i(TAG, analyticsTracker.getName() + ": trackingId is missing");
        }

        Tracker defaultBaseTracker = analytics.newTracker(trackingId);
        int samplingRate = samplingRateSupplier.get();
        // The sampling rate is the percentage of users whose hits are sent.
        defaultBaseTracker.setSampleRate(samplingRate);

        analyticsTracker.setTracker(defaultBaseTracker);
        analyticsTracker.setTrackingId(trackingId);

        LogF.i(TAG, String.format("%s set: %s (%s)", analyticsTracker.getName(), trackingId, samplingRate));
    }

    /*
     * Tracks additional GamePlay
     */
    public void trackGamePlay() {
        LogF.i(TAG, "track Gameplay");
        // The gameplay hit and the view-plus-install run as two separate pool tasks, so neither
        // waits for the other and their order is not fixed.
        ListenableFuturePool.get().submit(new Runnable() {
            @Override
            public void run() {
                if (appSettings == null) {
                    LogF.w(TAG, "AppSettings are null, can't track gameplay");
                    return;
                }
                // The hit URL needs both a uuid and an affiliate ID; if either is null or empty,
                // nothing is sent.
                final String uuid = appSettings.getUuid();
                if (uuid == null || uuid.isEmpty()) {
                    LogF.w(TAG, "Uuid is missing, can't track gameplay");
                    return;
                }
                final String affiliateId = appSettings.getAid();
                if (affiliateId == null || affiliateId.isEmpty()) {
                    LogF.w(TAG, "AffiliateId is missing, can't track gameplay");
                    return;
                }

                // The system property norrara.play.url points the hit at another server.
                String url = System.getProperty("norrara.play.url", "https://play.sdk-vendor.example") + "/play/hit/" + uuid + "/" + affiliateId;

                LogF.i(TAG, "tracking url: " + url);

                apiClient.get(url);
            }
        });
        ListenableFuturePool.get().submit(new Runnable() {
            @Override
            public void run() {
                // trackView only queues another task, so the install event from trackInstall may
                // be sent before the screen view.
                trackView(GLOBAL_TRACKER, initConfig.getAppId());
                trackInstall();
            }
        });
    }

    public void trackView(final FTracker faTracker, final String view) {
        ListenableFuturePool.get().submit(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = faTracker.getTracker();
                if (tracker == null) {
                    return;
                }
                if (view == null || view.isEmpty()) {
                    return;
                }
                synchronized (trackingLock) {
                    tracker.setScreenName(view);
                    LogF.i(TAG, "trackView: " + view);
                    tracker.send(getScreenViewBuilder(faTracker).build());
                }
            }
        });
    }

    public void trackEvent(final FTracker faTracker, final String category, final String action, final String label, final Long value) {
        trackEvent(faTracker, category, action, label, value, false);
    }

    // Any null category, action, label or value is left unset on the hit; value is a boxed Long,
    // so null means no value.
    public void trackEvent(final FTracker faTracker, final String category, final String action, final String label, final Long value, final boolean nonInteractive) {
        ListenableFuturePool.get().submit(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = faTracker.getTracker();
                if (tracker == null) {
                    return;
                }
                HitBuilders.EventBuilder builder = getEventBuilder(faTracker);
                if (category != null) {
                    builder.setCategory(category);
                }
                if (action != null) {
                    builder.setAction(action);
                }
                if (label != null) {
                    builder.setLabel(label);
                }
                if (value != null) {
                    builder.setValue(value);
                }

                // In Google Analytics, non-interaction hits do not count as engagement, for
                // example in bounce rate.
                builder.setNonInteraction(nonInteractive);

                LogF.i(TAG, "trackEvent:" + category + "/" + action + "/" + label + "/" + value);

                synchronized (trackingLock) {
                    tracker.send(builder.build());
                }
            }
        });
    }

    public void trackException(final FTracker faTracker, final String description, final boolean isFatal) {
        ListenableFuturePool.get().submit(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = faTracker.getTracker();
                if (tracker == null) {
                    return;
                }

                HitBuilders.ExceptionBuilder builder = getExceptionBuilder(faTracker);
                builder.setDescription(description);
                builder.setFatal(isFatal);
                LogF.i(TAG, "trackException: " + description);

                synchronized (trackingLock) {
                    faTracker.getTracker().send(builder.build());
                }
            }
        });
    }

    private HitBuilders.ExceptionBuilder getExceptionBuilder(FTracker faTracker) {
        return setGlobalStateOnHitBuilder(faTracker, new FAExceptionBuilder());
    }

    private HitBuilders.ScreenViewBuilder getScreenViewBuilder(FTracker faTracker) {
        return setGlobalStateOnHitBuilder(faTracker, new FAScreenViewBuilder());
    }

    private FAEventBuilder getEventBuilder(FTracker faTracker) {
        return setGlobalStateOnHitBuilder(faTracker, new FAEventBuilder());
    }

    // Applies per-tracker state to a new hit builder and returns it with its own type. The flag is
    // checked and cleared under a lock on the tracker's name, a string literal per enum value, so
    // when hits race after startNewSession only one carries the new-session marker.
    private <T extends FaBuilder> T setGlobalStateOnHitBuilder(FTracker faTracker, T builder) {
        //marks the first hit after a session request as a new session
        synchronized (faTracker.getName()) {
            if (faTracker.shouldStartNewSession()) {
                LogF.i(TAG, "Starting new Tracker Session: " + faTracker.getName());
                faTracker.setNewSession(false);
                builder = (T) builder.setNewSession();
            }
        }

        //apply custom dimensions for all fa builders
        builder = (T) faTracker.applyCustomDimension(builder);
        return builder;
    }

    // Sets the Measurement Protocol campaign ID, name, content, medium, source and keyword on the
    // tracker, so each later hit from it carries them.
    private void setCampaignParametersOnTracker(Tracker tracker) {
        if (tracker == null) {
            return;
        }
        Campaign campaign = Campaign.getInstance(context);
        tracker.set("&ci", campaign.getUtm_id());
        tracker.set("&cn", campaign.getUtm_campaign());
        tracker.set("&cc", campaign.getUtm_content());
        tracker.set("&cm", campaign.getUtm_medium());
        tracker.set("&cs", campaign.getUtm_source());
        tracker.set("&ck", campaign.getUtm_term());
    }

    // Synchronized on this manager, so two gameplay tasks cannot both pass the isInstallTracked
    // check. The Install event goes to GLOBAL_TRACKER with the app ID as its label and no value.
    private synchronized void trackInstall() {
        Campaign campaign = Campaign.getInstance(context);
        if (campaign.isInstallTracked()) {
            LogF.i(TAG, "Campaign install event was already tracked");
        } else {
            LogF.i(TAG, "Tracking Campaign install event");
            campaign.trackInstall(context);
            trackEvent(GLOBAL_TRACKER, "Game", "Install", initConfig.getAppId(), null);
        }
    }

    // A tracker slot: the Analytics Tracker, its ID, a one-shot new-session flag and the custom
    // dimensions applied to each hit builder.
    public interface FTracker {
        String getName();

        Tracker getTracker();

        void setTracker(Tracker tracker);

        String getTrackingId();

        void setTrackingId(String trackingId);

        boolean shouldStartNewSession();

        void setNewSession(boolean newSession);

        void setCustomDimensions(ArrayList<CustomDimension> customDimensions);

        FaBuilder applyCustomDimension(FaBuilder hb);
    }

    // Each constant is a process-wide singleton, so state set by one AnalyticsManager is seen by
    // any other.
    private enum Trackers implements FTracker {
        APP_TRACKER("APP_TRACKER"),
        GLOBAL_TRACKER("GLOBAL_TRACKER"),
        GLOBAL_TRACKER_DEBUG("GLOBAL_TRACKER_DEBUG");


        String name;
        String trackingId;
        Tracker tracker;
        ArrayList<CustomDimension> customDimensions;
        /**
         * Set by startNewSession and cleared by the first hit that reads it.
         */
        boolean startNewSession = false;

        Trackers(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        public Tracker getTracker() {
            return tracker;
        }

        public void setTracker(Tracker tracker) {
            this.tracker = tracker;
        }

        public String getTrackingId() {
            return trackingId;
        }

        public void setTrackingId(String trackingId) {
            this.trackingId = trackingId;
        }

        public boolean shouldStartNewSession() {
            return startNewSession;
        }

        public void setNewSession(boolean newSession) {
            this.startNewSession = newSession;
        }

        public void setCustomDimensions(ArrayList<CustomDimension> customDimensions) {
            this.customDimensions = customDimensions;
        }

        /**
         * Until setCustomDimensions is called the list is null, and the builder comes back
         * unchanged.
         */
        public FaBuilder applyCustomDimension(FaBuilder hb) {
            if (customDimensions == null) {
                return hb;
            }
            for (CustomDimension dimension : customDimensions) {
                hb.setCustomDimension(dimension.id, dimension.value);
            }
            return hb;
        }
    }

    // One custom dimension: the index it is sent under and its text value.
    public static class CustomDimension {
        public int id;
        public String value;

        CustomDimension(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }
}
