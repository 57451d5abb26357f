package com.quavovo.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavovo.comm.AppManager;

/**
 * Base of the app's screens: each registers with AppManager while it lives, so that logout
 * closes them all.
 */
public class BaseAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
