/*
 * Builds the enrolment review screen: a toolbar titled 报名管理 and a pager of two fragment tabs bound
 * to a TabLayout. The inner adapter serves fixed fragment instances and titles from parallel
 * arrays, and setupWithViewPager takes the tab labels from its getPageTitle.
 */
package com.quavovo.event;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.comm.CustomViewPager;

/**
 * The host's enrolment review with two tabs, 未审核 and 已审核. Both tabs read the meeting from
 * this screen's "meetingid" extra (int).
 */
public class ItineraryActivity extends BaseAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView mtv = (TextView) findViewById(R.id.title);
        mtv.setText("报名管理");
        initViews();
    }

    private void initViews() {
        // Order must match tabTitles: index 0 (WshFragment) is 未审核, index 1 (YshFragment) is 已审核.
        Fragment[] tabFrames = new Fragment[2];
        tabFrames[0] = new WshFragment();
        tabFrames[1] = new YshFragment();
        String[] tabTitles = new String[]{"未审核", "已审核"};

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // The layout's pager is a CustomViewPager, used here only through the ViewPager API.
        ViewPager viewPaper = (CustomViewPager) findViewById(R.id.container);
        viewPaper.setAdapter(new TabFragmetPagerAdapter(getSupportFragmentManager(), tabTitles, tabFrames));
        // Must come after setAdapter, because the tabs are built from the adapter's titles.
        mTabLayout.setupWithViewPager(viewPaper);
    }

    /**
     * FragmentPagerAdapter适配器
     */
    public class TabFragmetPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel to tabFrames: position i gives the title of fragment i.
         */
        public String[] titles;
        public Fragment[] tabFrames;

        public TabFragmetPagerAdapter(FragmentManager fm, String[] titles, Fragment[] tabFrames) {
            super(fm);
            this.titles = titles;
            this.tabFrames = tabFrames;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances on every call. FragmentPagerAdapter asks for an item only
            // when it holds no fragment yet for that position.
            return tabFrames[position];
        }

        @Override
        public int getCount() {
            // The count comes from titles, so tabFrames must be at least as long, or getItem fails
            // on a missing index.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
