/*
 * Runs one Google Mobile Ads publisher interstitial from load to display. init creates it on the
 * main thread, attaches a listener and requests the first ad. showAd checks a series of gates,
 * then starts LoadingScreenActivity, which later calls reallyShowAd to put the ad on screen. The
 * listener forwards every ad event to AdEvents and records each opened ad in analytics; a close or
 * a no-fill leads to a fresh request. Each request builds its targeting from a rule key taken from
 * LSG, from sampled LSGRules or from an active WaterfallFlow. The request paths and the listener
 * share isShowingAd, lastAdShowed, adCount and both callbacks.
 */
package com.norrara.sdk.ads;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.norrara.sdk.SDK;
import com.norrara.sdk.SDKCallback;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.analytics.GameplayListener;
import com.norrara.sdk.analytics.GameplayTracker;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.firebase.models.LSGRules;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.DeviceInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;

import java.nio.charset.Charset;
import java.util.Random;

import javax.inject.Provider;

public class AdManager {

  private static final String TAG = AppTag.getAppTag();

  private Context context;

  private Provider<AdEvents> adEventsProvider;

  private InitConfig initConfig;
  private AppSettings appSettings;
  private DeviceInfo deviceInfo;
  private AnalyticsManager analytics;

  /**
   * Set true by showAd just before the loading screen starts. Cleared on close, on load failure
   * and when show() fails. While it is true, showAd refuses and requestNewInterstitial does
   * nothing.
   */
  private boolean isShowingAd;
  /**
   * Counts ads opened since construction or since the last gameplay event. It rises after each
   * open is tracked and is sent as targeting through formatAdCount.
   */
  private long adCount;
  /**
   * elapsedRealtime of the last close. At 0 no ad has closed yet, so hasCooledDown measures from
   * device boot and onAdOpened measures from app start.
   */
  private long lastAdShowed;
  private PublisherInterstitialAd interstitialAd;

  private SDK sdk;

  private LSG lsg;
  private LSGSettings lsgSettings;
  private LSGRules lsgRules;

  /**
   * Overwritten by every showAd call. It receives either an error message or "" when the ad
   * closes.
   */
  private SDKCallback showAdCallback;
  /**
   * Set by reallyShowAd and fired then cleared in onAdClosed. AlreadyGotClosed clears it when the
   * loading screen is destroyed first.
   */
  private SDKCallback closeLoadingIndicatorCallback;

  /**
   * Stays null until a waterfall is started in requestNewInterstitial. It is dropped again once it
   * finishes without a fill.
   */
  private WaterfallFlow waterfallFlow;

  public AdManager(
      SDK sdk,
      InitConfig initConfig,
      Context context,
      Provider<AdEvents> adEventsProvider,
      AppSettings appSettings,
      DeviceInfo deviceInfo,
      AnalyticsManager analytics,
      LSG lsg,
      LSGSettings lsgSettings,
      LSGRules lsgRules,
      GameplayTracker gameplayTracker) {
    LogF.i(TAG, "CONSTRUCTOR");

    this.lastAdShowed = 0;
    this.isShowingAd = false;
    this.adCount = 0;
    this.waterfallFlow = null;

    this.sdk = sdk;
    this.initConfig = initConfig;
    this.context = context;
    this.adEventsProvider = adEventsProvider;
    this.appSettings = appSettings;
    this.deviceInfo = deviceInfo;
    this.analytics = analytics;
    this.lsg = lsg;
    this.lsgSettings = lsgSettings;
    this.lsgRules = lsgRules;

    // Each gameplay event restarts the ad count, so the "adcount" targeting counts ads within one
    // session of play.
    GameplayListener gameplayListener = new GameplayListener() {
      @Override
      public void onGamePlay() {
        resetAdCount();
      }
    };
    gameplayTracker.registerListener(gameplayListener);
  }

  public void init() {
    LogF.i(TAG, "init ads");

    // Posted to the main looper, so the interstitial is built and its first load issued on the
    // same thread that later runs showAd's checks.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        interstitialAd = new PublisherInterstitialAd(context);
        String adUnit;
        // Test mode ignores the configured unit and uses the fixed test unit.
        if (initConfig.getIsTestMode()) {
          adUnit = "/6499/example/interstitial"; // Test ad unit.
        } else {
          adUnit = appSettings.getAdUnit();
        }
        LogF.i(TAG, "using ad unit id: " + adUnit);
        interstitialAd.setAdUnitId(adUnit);
        interstitialAd.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
            super.onAdClosed();
            LogF.i(TAG, "onAdClosed");
            // The loading screen is closed first, so it does not stay over the app once the ad is
            // gone.
            if (closeLoadingIndicatorCallback != null) {
              closeLoadingIndicatorCallback.onDone("");
            }
            closeLoadingIndicatorCallback = null;
            // This timestamp feeds both the cooldown in hasCooledDown and the time-since-last-ad
            // value in onAdOpened.
            lastAdShowed = SystemClock.elapsedRealtime();
            AdEvents adEvents = adEventsProvider.get();
            if (adEvents != null) {
              adEvents.onAdClosed();
            } else {
              LogF.i(TAG, "AdEvents not set");
            }

            if (showAdCallback != null) {
              showAdCallback.onDone("");
            }

            // This must be cleared before requestNewInterstitial, because that method skips the
            // request while an ad is showing.
            isShowingAd = false;
            if (waterfallFlow != null) {
              waterfallFlow.adWasShown();
            }
            requestNewInterstitial();
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            // Only codes 0 to 3 get a name, and the name is used only for logging; any other code
            // stays UNKNOWN_ERROR.
            String errorCodeName = "UNKNOWN_ERROR";

            switch (errorCode) {
              case 0:
                errorCodeName = "ERROR_CODE_INTERNAL_ERROR";
                break;
              case 1:
                errorCodeName = "ERROR_CODE_INVALID_REQUEST";
                break;
              case 2:
                errorCodeName = "ERROR_CODE_NETWORK_ERROR";
                break;
              case 3:
                errorCodeName = "ERROR_CODE_NO_FILL";
            }

            LogF.i(TAG, "onAdFailedToLoad: errorCode: " + errorCode + " (" + errorCodeName + ")");
            AdEvents adEvents = adEventsProvider.get();
            if (adEvents != null) {
              adEvents.onAdFailedToLoad(errorCode);
            } else {
              LogF.i(TAG, "AdEvents not set");
            }

            // Only a no-fill advances the waterfall and triggers an immediate retry. Other errors,
            // or any failure without a waterfall, end the cycle until the next showAd or close.
            isShowingAd = false;
            if (waterfallFlow != null) {
              // 3 = no fill
              if (errorCode == 3) {
                waterfallFlow.noFill();
                // Retries at once while the flow has rules left. Once it is finished it is
                // dropped, so a later request may start a new flow.
                if (!waterfallFlow.isFinished()) {
                  LogF.i(TAG, "NOFILL, requesting new interstitial (waterfallflow)");
                  requestNewInterstitial();
                } else {
                  LogF.i(TAG, "Waterfall ist finished and no ad was found.");
                  waterfallFlow = null;

                }
              }
            }
          }

          @Override
          public void onAdLeftApplication() {
            super.onAdLeftApplication();
            LogF.i(TAG, "onAdLeftApplication");
            AdEvents adEvents = adEventsProvider.get();
            if (adEvents != null) {
              adEvents.onAdLeftApplication();
            } else {
              LogF.i(TAG, "AdEvents not set");
            }
          }

          @Override public void onAdLoaded() {
            super.onAdLoaded();
            LogF.i(TAG, "onAdLoaded");
            AdEvents adEvents = adEventsProvider.get();
            if (adEvents != null) {
              adEvents.onAdLoaded();
            } else {
              LogF.i(TAG, "AdEvents not set");
            }
          }

          @Override
          public void onAdOpened() {
            super.onAdOpened();
            LogF.i(TAG, "onAdOpened");
            AdEvents adEvents = adEventsProvider.get();
            if (adEvents != null) {
              adEvents.onAdOpened();
            } else {
              LogF.i(TAG, "AdEvents not set");
            }

            // Elapsed time is counted from app start for the first ad and from the last close
            // after that. Example: start at 10000 ms and open at 55000 ms gives 45 s. The label
            // uses the count before the increment, so the first ad is tracked as "Interstitial
            // 00".
            long startTimestamp = sdk.getMillisWhenAppStarted();
            if (lastAdShowed != 0) {
              startTimestamp = lastAdShowed;
            }

            LogF.i(TAG, String.valueOf(SystemClock.elapsedRealtime()));
            LogF.i(TAG, String.valueOf(startTimestamp));

            long timeSinceLastAd = SystemClock.elapsedRealtime() - startTimestamp;
            timeSinceLastAd /= 1000; // Convert to seconds.

            analytics.trackEvent(AnalyticsManager.GLOBAL_TRACKER, "AdEvent", "Show", "Interstitial " + formatAdCount(adCount), timeSinceLastAd);
            adCount++;
          }
        });
        requestNewInterstitial();
      }
    });
  }

  /**
   * Gates run in this order: not created, still loading, cooldown (skipped when ignoreCooldown),
   * already showing, not loaded, activity gone. Each failure reports its reason through the
   * callback and stops. On success the ad is not shown here; LoadingScreenActivity shows it later
   * through reallyShowAd. The callback is stored before posting, so a second call replaces the
   * first one's callback.
   */
  public void showAd(final boolean ignoreCooldown, SDKCallback callback, final Activity showInActivity) {
    LogF.i(TAG, "showAd");
    showAdCallback = callback;

    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (interstitialAd == null) {
          LogF.i(TAG, "Interstitial ad not loaded");
          if (showAdCallback != null) {
            showAdCallback.onDone("Interstitial ad not loaded");
          }
          return;
        }

        if (interstitialAd.isLoading()) {
          LogF.i(TAG, "Interstitial ad is still being loaded");
          if (showAdCallback != null) {
            showAdCallback.onDone("Interstitial ad is still being loaded");
          }
          return;
        }

        if (!hasCooledDown() && !ignoreCooldown) {
          LogF.i(TAG, "Interstitial cooldown");
          if (showAdCallback != null) {
            showAdCallback.onDone("Interstitial cooldown");
          }
          return;
        }

        if (isShowingAd) {
          LogF.i(TAG, "Already showing interstitial.");
          if (showAdCallback != null) {
            showAdCallback.onDone("Already showing interstitial.");
          }
          return;
        }


        if (interstitialAd.isLoaded()) {
          // A loaded ad still needs a live activity to host the loading screen.
          if (showInActivity == null || showInActivity.isFinishing() || showInActivity.isDestroyed()) {
            LogF.w(TAG, "Provided Activity on which an ad would have been shown has been closed.");
            if (showAdCallback != null) {
              showAdCallback.onDone("Provided Activity on which an ad would have been shown has been closed.");
            }
            return;
          }
          // Set before the launch, so a repeat call gets "Already showing" while the loading
          // screen is up.
          isShowingAd = true;
          // Interstitial loaded
          Intent openLoadingIndicatorIntent = new Intent(context, LoadingScreenActivity.class);
          // On API 16 and up the loading screen fades in and out instead of using the default
          // transition.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            showInActivity.startActivityForResult(openLoadingIndicatorIntent, 0, ActivityOptions.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
          } else {
            showInActivity.startActivityForResult(openLoadingIndicatorIntent, 0);
          }

          // Not loaded
        } else {
          LogF.i(TAG, "Interstitial ad not loaded");
          if (showAdCallback != null) {
            showAdCallback.onDone("Interstitial ad not loaded");
          }
          // Reaching here means the ad is neither loading nor loaded, so a new load starts;
          // isShowingAd is false, so the request goes through.
          requestNewInterstitial();
        }
      }
    });
  }

  /**
   * Returns null when there is no interstitial or show() throws, and the loading screen then
   * finishes itself. Otherwise it returns a hook that the loading screen calls on destroy. The
   * hook drops the close callback, so a later onAdClosed does not touch a dead activity.
   */
  AlreadyGotClosed reallyShowAd(SDKCallback closeLoadingIndicatorCallback) {
    if (interstitialAd == null) {
      isShowingAd = false;
      return null;
    }
    this.closeLoadingIndicatorCallback = closeLoadingIndicatorCallback;
    LogF.i(TAG, "interstitialAd.show()");
    try {
      interstitialAd.show();
    } catch (Exception e) {
      LogF.e(TAG, "show() on interstitial threw internal error.", e);
      // A failed show is undone and reported to AdEvents as a load failure with code 0.
      isShowingAd = false;
      this.closeLoadingIndicatorCallback = null;
      AdEvents adEvents = adEventsProvider.get();
      if (adEvents != null) {
        // 0 = internal error
        adEvents.onAdFailedToLoad(0);
      } else {
        LogF.i(TAG, "AdEvents not set");
      }
      return null;
    }

    return new AlreadyGotClosed() {
      @Override
      public void call() {
        AdManager.this.closeLoadingIndicatorCallback = null;
      }
    };
  }

  /**
   * Picks the "pr" rule key. The LSG pick is used unless sampling applies. Sampling draws
   * randomValue from 0..99 and is on when randomValue < random_all_rules: with a setting of 30, a
   * draw of 12 samples and a draw of 42 keeps the LSG key. When sampling is on or LSG gives no
   * key, a random LSGRules rule is used, which may leave the key null.
   */
  private void requestNewInterstitial() {
    if (interstitialAd != null && !isShowingAd) {
      LogF.i(TAG, " -- Request Interstitial -- ");

      LogF.i(TAG, "LSG OBJECT " + lsg.toString());
      String lsgRuleKey = null;
      Optional<String> lsgRuleKeyOptional = lsg.pickRule();

      if (lsgRuleKeyOptional.isPresent()) {
        lsgRuleKey = lsgRuleKeyOptional.get();
      } else {
        LogF.w(TAG, "LSG isn't loaded for current AdRequest");
      }

      if (lsg != null && lsgRuleKey == null) {
        LogF.i(TAG, "No LSG entry found for Country/Device");
      }

      // Defaults to true, so when settings are missing every request uses a random rule.
      boolean randomAllRules = true;
      if(lsgSettings.isLoaded() && lsgSettings.getRandom_all_rules().isPresent()) {
        int randomValue = new Random().nextInt(100);
        randomAllRules = randomValue  < lsgSettings.getRandom_all_rules().get();
        LogF.i(TAG, "Random Sampling Result: " + randomValue + " (randomValue) < " + lsgSettings.getRandom_all_rules().get() + " (randomSetting) ?");
      } else {
        LogF.w(TAG, "LSGSettings aren't loaded for current AdRequest");
      }

      if(randomAllRules) LogF.i(TAG, "For this AdRequest Sampling is activated!!!");

      if (lsgRuleKey == null || randomAllRules) {
        LogF.i(TAG, "Picking Random Rule");
        Optional<LSGRules.LSGRule> lsgRuleOptional = lsgRules.pickRandomRule();
        if (lsgRuleOptional.isPresent()) {
          lsgRuleKey = lsgRuleOptional.get().getKey();
        } else {
          LogF.w(TAG, "LSGRules aren't loaded for current AdRequest");
          lsgRuleKey = null;
        }
      } else {
        LogF.i(TAG, "Picking rule from LSG");
      }

      // "b" is the default. It becomes "a" only while a waterfall is active and not on its last
      // rule.
      String ab = "b";

      LogF.i(TAG, "get_waterfall_enabled()? " + lsgSettings.get_waterfall_enabled());
      LogF.i(TAG, lsgSettings.toString());

      LogF.i(TAG, "lsg.isLoaded? " + lsg.isLoaded());
      if (lsgSettings.get_waterfall_enabled()) {
        // A new flow starts only if none is running, LSG is loaded and this request was not
        // sampled. It receives its own LSG copy.
        if (waterfallFlow == null || waterfallFlow.isFinished()){
          if (lsg.isLoaded() && !randomAllRules) {
            LogF.i(TAG, "Start WaterfallFlow");
            waterfallFlow = new WaterfallFlow(lsgSettings.get_waterfall_number_ads(), new LSG(lsg));
          }
        }
      }

      if (waterfallFlow != null) {
        // A rule from the waterfall overrides whatever key was chosen above.
        Optional<String> optionalRuleName = waterfallFlow.getRule();
        if(optionalRuleName.isPresent()) {
          lsgRuleKey = optionalRuleName.get();
        }

        if (waterfallFlow.isLastRule()) {
          ab = "b";
        } else {
          ab = "a";
        }
        LogF.i(TAG, "lsgRuleKey set by Waterfall: " + lsgRuleKey + " getCurrentRuleCounter: " + waterfallFlow.getCurrentRuleCounter() + " is last ad?: " + waterfallFlow.isLastRule());
      }

      LogF.i(TAG, "Requesting AD: ");
      LogF.i(TAG, "AffId: " + appSettings.getAid());
      LogF.i(TAG, "uuid: " + appSettings.getUuid());
      LogF.i(TAG, "game: " + initConfig.getAppId());
      LogF.i(TAG, "gametype: android-app");
      LogF.i(TAG, "pr: " + lsgRuleKey);
      LogF.i(TAG, "adcount: " + formatAdCount(adCount));
      LogF.i(TAG, "dc: " + deviceInfo.getDeviceCategory());
      LogF.i(TAG, "ab: " + ab);
      LogF.i(TAG, "ContentUrl: https://api.sdk-vendor.example/sda/description/" + initConfig.getAppId());

      PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
        .addCustomTargeting("a", appSettings.getAid())
        .addCustomTargeting("uuid", appSettings.getUuid())
        .addCustomTargeting("game", initConfig.getAppId())
        .addCustomTargeting("gametype", "android-app")
        .addCustomTargeting("adcount", formatAdCount(adCount))
        .addCustomTargeting("dc", deviceInfo.getDeviceCategory())
        .addCustomTargeting("ab", ab)
        .setContentUrl("https://api.sdk-vendor.example/sda/description/" + initConfig.getAppId());

      // When no key was found, "pr" is left out of the targeting rather than sent empty.
      if (lsgRuleKey != null) {
        builder.addCustomTargeting("pr", lsgRuleKey);
      }

      LogF.i(TAG, "sdk.getConfigFuture().isTestmode(): " + initConfig.getIsTestMode());
      // In test mode the device registers itself as a test device, using the uppercase MD5 hex of
      // its ANDROID_ID.
      if (initConfig.getIsTestMode()) {
        String android_id = Settings.Secure.getString(sdk.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        String md5_android_id = Hashing.md5().newHasher().putString(android_id, Charset.defaultCharset()).hash().toString().toUpperCase();

        LogF.i(TAG, "sdk.getConfigFuture().deviceId(): " + md5_android_id);
        builder.addTestDevice(md5_android_id);
      }

      interstitialAd.loadAd(builder.build());
    } else {
      LogF.w(TAG, "Can't requestNewInterstitial, Ad is already showing");
    }
  }

  /**
   * The comparison is strict. With min_s_between 30, 30000 ms elapsed is still cooling and 30001
   * ms has cooled.
   */
  private boolean hasCooledDown() {
    long timeSinceLastAd = SystemClock.elapsedRealtime() - lastAdShowed;
    int timeoutSeconds = appSettings.getMin_s_between();
    boolean hasCooled = timeSinceLastAd > (timeoutSeconds * 1000);
    LogF.i(TAG, "timeoutSeconds: " + timeoutSeconds);
    LogF.i(TAG, "timeSinceLastAd: " + timeSinceLastAd);
    LogF.i(TAG, "hasCooled: " + hasCooled);
    return hasCooled;
  }

  private String formatAdCount(long adCount) {
    // Examples: 0→"00", 7→"07", 20→"20", 21→"gt20".
    return (adCount > 20 ? "gt20" : Strings.padStart(Long.toString(adCount), 2, '0'));
  }

  private void resetAdCount() {
    LogF.i(TAG, "reseting AdCount");
    adCount = 0;
  }

}
