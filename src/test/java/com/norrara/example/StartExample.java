package com.norrara.example;

import com.norrara.sdk.Hosts;
import com.norrara.sdk.SDK;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.google.common.base.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Android (here Robolectric) creates the SDK provider at app start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        SDK sdk = Hosts.startSdk();
        System.out.println("SDK " + SDK.VERSION + " started: component " + SDK.getComponent().getClass().getSimpleName()
                + ", provider " + (SDK.getInstance() == sdk ? "registered" : "missing"));
        Optional<AnalyticsSettings> settings = Hosts.await(SDK.getComponent().getAnalyticsSettings());
        System.out.println("analytics settings from the database:\n" + settings.get());
    }
}
