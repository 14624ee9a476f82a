/*
 * At process start, sets up AppSet's environment, then points the SDK singleton at a URL built
 * through AppSet.url.
 */
package com.app.property;

import android.app.Application;

import com.app.property.set.AppSet;
import com.hj.privatecloud.opensdk.HjSdk;

public class PropertyApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        AppSet.initEnvironment(this,true,false);
        HjSdk.getInstance().setUrlEndpoint(AppSet.url("http://203.0.113.10/ci/"));
    }
}
