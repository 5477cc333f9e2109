/*
 * Routes Cordova JavaScript calls, by action name, to a NorraraGameServices instance created in
 * initialize, reading each call's arguments by position from the JSON array with defaults for
 * missing entries. Most handlers reply only when the SDK calls onDone, while trackView and
 * trackEvent reply at once. init keeps its callback context open and streams ad events through it
 * as repeated OK results. trackFirebaseEvent sends no reply at all.
 */
package com.norrara.cordova.android.plugin;

import android.os.Bundle;
import android.util.Log;

import com.norrara.sdk.NorraraGameServices;
import com.norrara.sdk.SDKCallback;
import com.norrara.sdk.ads.AdEvents;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.log.LogF;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorraraPlugin extends CordovaPlugin {
	private static final String TAG = "NorraraPlugin";
	/**
	 * Set in initialize; every handler dereferences it, so this relies on Cordova calling
	 * initialize before any execute.
	 */
	private NorraraGameServices norraraSDK;

	/**
	 * Kept so handlers can pass cordova.getActivity() to the SDK.
	 */
	private CordovaInterface cordova;

	/**
	 * Sets the context of the Command and creates the Norrara SDK instance.
	 * 
	 * @param cordova
	 *            The CordovaInterface.
	 * @param webView
	 *            The CordovaWebView.
	 */
	@Override
	public void initialize(final CordovaInterface cordova,
			final CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.cordova = cordova;
		Log.i(TAG, "init NorraraPlugin");
		norraraSDK = new NorraraGameServices();
	}

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		Log.i(TAG, "action: " + action);
		LogF.i(TAG, data.toString());

		// Returning true marks the action as handled even though the reply may arrive later from
		// an SDK callback.
		if (action.equals("init")) {
			init(data, callbackContext);
			return true;
		} else if (action.equals("showAd")) {
			showAd(data, callbackContext);
			return true;
		} else if (action.equals("forceAd")) {
			forceAd(callbackContext);
			return true;
		} else if (action.equals("submitHighscore")) {
			submitHighscore(data, callbackContext);
			return true;
		} else if (action.equals("levelUp")) {
			levelUp(callbackContext);
			return true;
		} else if (action.equals("gameOver")) {
			gameOver(callbackContext);
			return true;
		} else if (action.equals("trackView")) {
			trackView(data, callbackContext);
			return true;
		} else if (action.equals("trackEvent")) {
			trackEvent(data, callbackContext);
			return true;
		} else if (action.equals("trackFirebaseEvent")) {
			trackFirebaseEvent(data);
			return true;
		}
		// Unknown actions get an error reply and false, which Cordova treats as an invalid action.
		callbackContext.error("Unknown Action: " + action);
		return false;
	}

	private void init(JSONArray data, final CallbackContext callbackContext) {
		// Missing arguments fall back to defaults, so ["abc"] gives appId "abc" and isTestmode
		// false.
		String appId = data.optString(0, "");
		boolean isTestmode = data.optBoolean(1, false);

		Log.i(TAG, "appId: " + appId);
		Log.i(TAG, "isTestmode: " + isTestmode);

		// The same callbackContext is captured by every AdEvents method, so a single JavaScript
		// callback from init receives all later ad events.
		norraraSDK.init(new InitConfig(appId, isTestmode, new SDKCallback() {

			@Override
			public void onDone(String response) {
				// The init result is not forwarded to JavaScript.
			}
		}, new AdEvents() {
			@Override
			public void onAdClosed() {
				sendEvent(callbackContext, "onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The code is appended to the message, so error 3 arrives as "onAdFailedToLoad:3".
				sendEvent(callbackContext, "onAdFailedToLoad:" + errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				sendEvent(callbackContext, "onAdLeftApplication");
			}

			@Override
			public void onAdOpened() {
				sendEvent(callbackContext, "onAdOpened");
			}

			@Override
			public void onAdLoaded() {
				sendEvent(callbackContext, "onAdLoaded");
			}
		}));
	}

	private void sendEvent(CallbackContext callbackContext, String what) {
		PluginResult result = new PluginResult(PluginResult.Status.OK, what);
		// Keeping the callback alive lets later events reuse this context; without it the first
		// event would end the JavaScript callback and the rest would be dropped.
		result.setKeepCallback(true);
		callbackContext.sendPluginResult(result);
	}

	private void showAd(JSONArray data, final CallbackContext callbackContext) {
		boolean force = data.optBoolean(0, false);
		norraraSDK.showAd(force, new SDKCallback() {

			@Override
			public void onDone(String response) {
				// success closes the callback, so each showAd call gets one reply carrying the
				// SDK's response string.
				callbackContext.success(response);
			}
		}, cordova.getActivity());
	}

	private void forceAd(final CallbackContext callbackContext) {
		norraraSDK.forceAd(new SDKCallback() {

			@Override
			public void onDone(String response) {
				callbackContext.success(response);
			}
		}, cordova.getActivity());
	}

	private void submitHighscore(JSONArray data,
			final CallbackContext callbackContext) {
		// Missing or non-numeric entries become 0, and a fractional score such as 12.9 is
		// truncated to 12.
		int score = data.optInt(0, 0);
		int level = data.optInt(1, 0);

		norraraSDK.submitHighscore(score, level, new SDKCallback() {

			@Override
			public void onDone(String response) {
				callbackContext.success(response);
			}
		}, cordova.getActivity());
	}

	private void levelUp(final CallbackContext callbackContext) {
		norraraSDK.levelUp(new SDKCallback() {

			@Override
			public void onDone(String response) {
				callbackContext.success(response);
			}
		}, cordova.getActivity());
	}

	private void gameOver(final CallbackContext callbackContext) {
		norraraSDK.gameOver(new SDKCallback() {

			@Override
			public void onDone(String response) {
				callbackContext.success(response);
			}
		}, cordova.getActivity());
	}

	private void trackView(JSONArray data, final CallbackContext callbackContext) {
		String screenName = data.optString(0, "");
		norraraSDK.trackView(screenName);
		// Replies without waiting for the SDK, so success only means the call was passed on.
		callbackContext.success();
	}

	private void trackEvent(JSONArray data,
			final CallbackContext callbackContext) throws JSONException {
		String category = data.optString(0, "");
		String action = data.optString(1, "");
		String label = data.optString(2, "");
		Long value = null;
		if (!data.isNull(3)) {
			// A non-null fourth argument is read as a number or a numeric string and truncated to a
			// long, so 12.7 and "12.7" become 12; anything else is a JSON error. isNull is also true
			// past the end of the array, so a missing value is passed on as null.
			value = data.getLong(3);
		}

		Log.i(TAG, "trackEvent: " + category + "/" + action + "/" + label + "/"
				+ value);
		norraraSDK.trackEvent(category, action, label, value);
		callbackContext.success();
	}

	private void trackFirebaseEvent(JSONArray data) {
		// A missing event name becomes "", and a second argument that is not an array leaves
		// params null and the Bundle empty.
		String event = data.optString(0);
		JSONArray params = data.optJSONArray(1);

		Bundle b = new Bundle();

		if (params != null) {
			for (int i = 0; i < params.length(); i++) {
				// Entries that are not objects, lack a name or type, or use an unlisted type are
				// skipped. {"paramName":"lvl","paramType":"integer","paramValue":"7"} matches
				// case-insensitively and stores the long 7 under "lvl".
				JSONObject jo = params.optJSONObject(i);
				if (jo != null) {
					String paramName = jo.optString("paramName");
					String paramType = jo.optString("paramType");
					if (!isNullOrEmpty(paramName, paramType)) {
						if (paramType.equalsIgnoreCase("String")) {
							b.putString(paramName, jo.optString("paramValue"));
						} else if (paramType.equalsIgnoreCase("Long")
								|| paramType.equalsIgnoreCase("Integer")) {
							// Integer values are stored as longs too; a missing or unparseable
							// value becomes 0.
							b.putLong(paramName, jo.optLong("paramValue"));
						} else if (paramType.equalsIgnoreCase("Double")
								|| paramType.equalsIgnoreCase("Float")) {
							// A missing or unparseable value becomes NaN here.
							b.putDouble(paramName, jo.optDouble("paramValue"));
						}
					}
				}
			}
		}

		// No CallbackContext reaches this method, so the JavaScript side never gets a result for
		// this action.
		norraraSDK.trackFireBaseEvent(event, b);
	}

	/**
	 * Returns true as soon as any argument is null or "", and false for no arguments.
	 */
	private boolean isNullOrEmpty(String... params) {
		for (String s : params) {
			if (s == null || "".equals(s)) {
				return true;
			}
		}
		return false;
	}

}
