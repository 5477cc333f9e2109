/*
 * Handles a broadcast carrying a "referrer" extra. The string is split into key/value pairs, and
 * the UTM values among them become a Campaign, which saves itself to the cache.
 */
package com.norrara.sdk.affiliate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

import java.util.HashMap;
import java.util.Map;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    private static final String TAG = AppTag.getAppTag();


    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        // Without a referrer nothing is parsed or saved, and any cached campaign stays as it is.
        if (referrer == null) return;

        HashMap<String, String> referrerParams = getQueryParams(referrer);
        cacheCampaignParams(context, referrerParams);

    }

    private static HashMap<String, String> getQueryParams(String url) {
        // Splitting on both & and = gives keys and values in turn: "utm_source=x&utm_medium=y"
        // becomes [utm_source, x, utm_medium, y]. Pairs are taken by position, so a part without =
        // shifts the pairing. A final unpaired element is dropped by the length - 1 bound, and a
        // repeated key keeps its last value.
        String[] params = url.split("[&=]");
        HashMap<String, String> result = new HashMap<String, String>();
        for (int i = 0; i < params.length - 1; i += 2) {
            result.put(params[i], params[i + 1]);
        }

        for (Map.Entry<String, String> e : result.entrySet()) {
            LogF.i (TAG, e.getKey() + " " + e.getValue());
        }

        return result;
    }

    /**
     * The constructor saves the campaign to the cache and, once saved, Campaign.getInstance
     * returns it. A missing key passes null, which becomes "undefined".
     */
    private static void cacheCampaignParams (Context context, HashMap<String, String> params) {
        new Campaign(
                context,
                params.get ("utm_id"),
                params.get ("utm_content"),
                params.get ("utm_source"),
                params.get ("utm_term"),
                params.get ("utm_campaign"),
                params.get ("utm_medium")
        );
    }

}
