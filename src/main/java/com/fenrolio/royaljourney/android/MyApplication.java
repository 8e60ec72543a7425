/*
 * Initialises the Adjust SDK when the process starts. It chooses the sandbox or production
 * environment from an optional boolean resource, and forwards each attribution change to Swrve as
 * a user property.
 */
package com.fenrolio.royaljourney.android;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.swrve.sdk.SwrveInstance;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        boolean dev_mode = false;

        String pkg = getApplicationContext().getPackageName();
        String devmod_id = "developer_mode";

        // getIdentifier returns 0 when no bool resource named developer_mode exists, so dev_mode
        // stays false and the production environment is used.
        int resId = getApplicationContext().getResources().getIdentifier(devmod_id, "bool", pkg);

        if (resId != 0)
            dev_mode = getApplicationContext().getResources().getBoolean(resId);

        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment =  (dev_mode) ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;

        AdjustConfig config = new AdjustConfig(this, appToken, environment);

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // A new map is built on each change, and the tracker name is sent as a Swrve user
                // update under the key swrve.referrer_id.
                Map<String, String> pSwrveMap  = new HashMap<String, String>();
                pSwrveMap.put("swrve.referrer_id",attribution.trackerName);
                SwrveInstance.getInstance().userUpdate(pSwrveMap);
            }
        });

        Adjust.onCreate(config);
    }
}
