/*
 * Shows the sign-info layout and adds no behavior of its own.
 */
package com.quavovo.event;

import android.app.Activity;
import android.os.Bundle;

import com.quavovo.R;

public class ActivitySignInfo extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);
    }
}
