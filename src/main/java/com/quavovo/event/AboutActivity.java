/*
 * Shows the about screen: a toolbar whose Up arrow acts like Back, and a text view filled with the
 * build's version name.
 */
package com.quavovo.event;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavovo.BuildConfig;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the Up arrow and hides the title; the toolbar's own click listener below handles
        // the arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText(BuildConfig.VERSION_NAME);
    }
}
