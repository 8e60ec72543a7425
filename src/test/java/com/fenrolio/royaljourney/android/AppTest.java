/*
 * Checks under Robolectric that the application object is MyApplication and that it has set Adjust
 * to production, read by reflection from Adjust's logger. It also checks that an install-referrer
 * broadcast sent to the app's own package is logged exactly once under each tracker's tag.
 */
package com.fenrolio.royaljourney.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.Logger;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationHandsAdjustItsProductionConfig() throws Exception {
        assertTrue(Device.app() instanceof MyApplication);
        // developer_mode is false: Adjust's config names the production environment
        Field production = Logger.class.getDeclaredField("isProductionEnvironment");
        // The field is private, so reflection must open it before it can be read.
        production.setAccessible(true);
        assertTrue((Boolean) production.get(AdjustFactory.getLogger()));
    }

    @Test
    public void referrerBroadcastReachesEveryTracker() {
        Device.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(Device.app().getPackageName()).putExtra("referrer", "utm_source=mail"));
        // The broadcast is delivered on the main looper, so it has to run before the logs are
        // read.
        Device.idle();
        assertEquals(Arrays.asList("referrer: utm_source=mail"), Device.log("Kochava"));
        assertEquals(Arrays.asList("referrer: utm_source=mail"), Device.log("Kontagent"));
    }
}
