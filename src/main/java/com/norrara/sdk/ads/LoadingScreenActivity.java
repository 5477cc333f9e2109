/*
 * Shows a spinner, started for result by AdManager.showAd. After a one-second delay it fetches the
 * AdManager and calls reallyShowAd, then finishes once the ad closes, once the show fails or once
 * the manager can't be obtained. A launch without a calling activity, or a recreation from saved
 * state, finishes at once without showing an ad. onDestroy releases AdManager's close callback
 * through AlreadyGotClosed.
 */
package com.norrara.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.norrara.sdk.SDK;
import com.norrara.sdk.SDKCallback;
import com.norrara.sdk.android.R;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

import java.util.concurrent.ExecutionException;

public class LoadingScreenActivity extends Activity {

  private static final String TAG = AppTag.getAppTag();
  /**
   * Guards against finishing twice, since the close callback, a null show result and errors can
   * each call closeActivity.
   */
  private boolean closed = false;
  /**
   * Only written to the saved state and logged; it has no effect on behaviour.
   */
  private int startCount = 0;
  private AlreadyGotClosed alreadyGotClosed;

  @Override protected void onCreate(Bundle savedInstanceState) {
    LogF.i(TAG, "onCreate");
    super.onCreate(savedInstanceState);

    // There is no calling activity when this screen was not started for result.
    if (getCallingActivity() == null) {
      LogF.w(TAG, "Calling Activity is null, close Loading Indicator");
      closeActivity();
      return;
    }

    // A recreated instance closes instead of trying to show the ad a second time.
    if (savedInstanceState != null) {
      startCount = savedInstanceState.getInt("StartCount");
      LogF.w(TAG, "Loading Screen Indicator got called with a savedInstanceState. Close it. startCount: " + startCount);
      closeActivity();
      return;
    }

    startCount = 0;

    LogF.i(TAG, "CallingClass Activity " + getCallingActivity().getClassName());
    LogF.i(TAG, "CallingClass Activity " + getCallingActivity().toString());
    LogF.i(TAG, "CallingClass Activity " + getCallingActivity().getPackageName());
    LogF.i(TAG, "StartCount " + startCount);


    setContentView(R.layout.loading_screen);
    findViewById(R.id.mainSpinner1).setVisibility(View.VISIBLE);

    final long delay = 1000;
    // The one-second delay lets the spinner appear before the ad covers it.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {

        closed = false;
        AdManager adManager = null;
        try {
          adManager = SDK.getAppComponent().get().getAdManager().get().get();
        } catch (InterruptedException | ExecutionException | IllegalStateException e) {
          closeActivity();
          return;
        }

        // The callback fires from AdManager's onAdClosed, ending this screen when the ad is
        // dismissed.
        alreadyGotClosed = adManager.reallyShowAd(
          new SDKCallback() {
            @Override public void onDone(String errMsg) {
              closeActivity();
            }
          });

        if (alreadyGotClosed == null) {
          closeActivity();
        }
      }
    }, delay);

  }

  private void closeActivity() {
    LogF.i(TAG, "close Activity Loading Screen");
    LogF.i(TAG, "isFinishing " + isFinishing());
    LogF.i(TAG, "isDestroyed " + isDestroyed());
    if (!closed && !isFinishing() && !isDestroyed()) {
      closed = true;
      LogF.i(TAG, "Activity Loading Screen FINISH");
      View spinner = findViewById(R.id.mainSpinner1);
      if(spinner != null) {
        spinner.setVisibility(View.INVISIBLE);
      }
      finish();
    }
  }

  /**
   * Back is swallowed so the spinner can't be dismissed while the ad is pending.
   */
  @Override public void onBackPressed() {
    // don't do anything
    return;
  }

  @Override protected void onResume() {
    LogF.i(TAG, "onResume");
    super.onResume();
  }

  @Override protected void onPause() {
    LogF.i(TAG, "onPause");
    super.onPause();
  }

  @Override protected void onStop() {
    LogF.i(TAG, "onStop");
    super.onStop();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    LogF.i(TAG, "onSaveInstanceState");

    outState.putInt("StartCount", startCount + 1);

    super.onSaveInstanceState(outState);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    LogF.i(TAG, "onRestoreInstanceState");

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override protected void onDestroy() {
    LogF.i(TAG, "Destroying Loading Indicator");
    // Tells AdManager this screen is gone, so its close callback no longer points here.
    if (alreadyGotClosed != null) {
      alreadyGotClosed.call();
    }
    super.onDestroy();
  }

}
