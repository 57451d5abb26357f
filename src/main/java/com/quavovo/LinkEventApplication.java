/*
 * Keeps the application context in a static field from onCreate on; getContext returns null before
 * that.
 */
package com.quavovo;

import android.app.Application;
import android.content.Context;

public class LinkEventApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
