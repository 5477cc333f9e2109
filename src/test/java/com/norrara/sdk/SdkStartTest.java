/*
 * Checks that starting the SDK provider registers it as the instance, builds the component and
 * loads the global analytics settings from the sample database.
 */
package com.norrara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.google.common.base.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void providerBuildsTheComponentAndLoadsTheAnalyticsSettings() throws Exception {
        SDK sdk = Hosts.startSdk();

        assertSame(sdk, SDK.getInstance());
        assertNotNull(SDK.getComponent());
        Optional<AnalyticsSettings> settings = Hosts.await(SDK.getComponent().getAnalyticsSettings());
        // These are the sample database's global tracker id, its 100 percent sampling and its
        // debug tracker id.
        assertEquals("UA-100000-1", settings.get().getGlobal_tracker());
        assertEquals(100, settings.get().getGlobal_tracker_sampling());
        assertEquals("UA-100000-2", settings.get().getGlobal_tracker_debug());
    }
}
