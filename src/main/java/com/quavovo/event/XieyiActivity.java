/*
 * Shows the agreement layout under a toolbar whose Up arrow acts as Back; the page has no other
 * behaviour.
 */
package com.quavovo.event;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;

/**
 * The user agreement that registration asks to accept (opened with "types" = "xy").
 */
public class XieyiActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation click goes through onBackPressed, so Up and Back leave the screen the
        // same way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
