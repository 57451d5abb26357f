package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;

/**
 * Where every login ends: the home list, the notices and the profile as three tabs, and the
 * search screen from the toolbar.
 */
public class MainActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ActivitySearch.class));
            }
        });

        final Fragment[] tabFrames = {new FragmentActivity(), new FragmentNotice(), new FragmentMine()};
        final String[] tabTitles = {"活动", "动态", "我的"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // All three pages stay alive: FragmentNotice refreshes from setUserVisibleHint(true), which
        // needs it attached, and FragmentMine loads in lazyLoad() when shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabFrames[position];
            }

            @Override
            public int getCount() {
                return tabFrames.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(viewPager);
    }
}
