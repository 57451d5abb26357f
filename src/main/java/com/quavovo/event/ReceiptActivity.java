/*
 * Hosts the receipt management screen. Its two tabs, 未回执 and 已回执, are backed by WhzFragment and
 * YhzFragment through a FragmentPagerAdapter in a ViewPager linked to a TabLayout. On start it can
 * also lay a full-screen guide image over the screen until the user taps it. That tap removes the
 * image and stores a preference, so later starts skip it. The guide resource has to be set with
 * setGuideResId before onStart runs, and onCreate does that.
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
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.Operative;
import com.quavovo.comm.CustomViewPager;
import com.quavovo.util.EventUtils;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.PinyinComparator;
import com.quavovo.view.SlideBar;
import com.quavovo.view.TouchableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ReceiptActivity extends BaseAppActivity {
    private List<MeetUserList> mMeetUserLists = new ArrayList<>();
    private List<MeetUserList> curdate = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private int uesrid;
    private TouchableRecyclerView mRecyclerView;
    private TouchableRecyclerView mRecyclerViewy;
    private SlideBar mSideBar;
    private SlideBar mSideBary;
    private TextView mUserDialog;
    private TextView mUserDialogy;
    private CharacterParser characterParsery;
    private int mPermission;
    private TabLayout tabLayout;
    private Operative mOperative;
    private String typeS = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerary);
        // Must come before onStart, because addGuideImage skips the overlay while guideResourceId
        // is still 0.
        setGuideResId(R.drawable.myd3);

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
        mtv.setText("回执管理");
        initViews();
    }

    private void initViews() {
        // The fragment array and the title array are paired by index and must be the same length,
        // since getCount uses titles while getItem indexes tabFrames.
        Fragment[] tabFrames = new Fragment[2];

        tabFrames[0] = new WhzFragment();
        tabFrames[1] = new YhzFragment();

        String[] tabTitles = new String[]{"未回执", "已回执"};

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPaper = (CustomViewPager) findViewById(R.id.container);
        // Using the activity's support fragment manager ties both pages to this activity. A
        // FragmentPagerAdapter keeps each page's fragment once created and only detaches its view
        // when the page leaves the screen.
        TabFragmetPagerAdapter fAdapter = new TabFragmetPagerAdapter(getSupportFragmentManager(), tabTitles, tabFrames);


        for (int i = 0; i < tabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
        }

        viewPaper.setAdapter(fAdapter);
        // Linking the TabLayout to the pager makes the tabs follow the adapter's page titles and
        // keeps the selected tab and the visible page in step.
        mTabLayout.setupWithViewPager(viewPaper);

    }

    /**
     * FragmentPagerAdapter适配器
     */
    public class TabFragmetPagerAdapter extends FragmentPagerAdapter {

        public String[] titles;
        public Fragment[] tabFrames;

        public TabFragmetPagerAdapter(FragmentManager fm, String[] titles, Fragment[] tabFrames) {
            super(fm);

            this.titles = titles;
            this.tabFrames = tabFrames;

        }

        @Override
        public Fragment getItem(int position) {

            // Returns the same fragment instance every time for a given position, which runs from
            // 0 to getCount() - 1, here 0 or 1.
            return tabFrames[position];
        }

        @Override
        public int getCount() {

            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Runs on every start; the overlay is added once per screen until a tap saves the preference.
     */
    @Override
    protected void onStart() {
        super.onStart();
        addGuideImage();
    }

    /**
     * 0 means no guide image is set. onCreate sets the real value through setGuideResId.
     */
    private int guideResourceId = 0;
    /**
     * Per-instance flag that stops a later onStart, such as after returning from another screen,
     * from adding a second overlay. A new instance of the activity starts with it false.
     */
    private boolean guideAdded;

    public void addGuideImage() {
        // The overlay needs a view with id yindao somewhere in the window, an unset preference,
        // and that view's parent being a FrameLayout. The image then fills that parent, not the
        // whole window.
        View view = getWindow().getDecorView().findViewById(R.id.yindao);
        if (view != null && !EventUtils.takeSharedPreferencestwo(this)) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;
                if (guideResourceId != 0 && !guideAdded) {
                    guideAdded = true;
                    final ImageView guideImage = new ImageView(this);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    guideImage.setLayoutParams(layoutParams);
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    guideImage.setImageResource(guideResourceId);
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removing the image and saving the preference in the same tap hides
                            // it now and makes addGuideImage skip it on later starts.
                            frameLayout.removeView(guideImage);
                            EventUtils.saveSharedPreferencestwo(ReceiptActivity.this, "启动了");
                        }
                    });
                    frameLayout.addView(guideImage);
                }
            }
        }
    }

    /**
     * Calling this after the overlay has been added does not change the image already shown,
     * because the resource is read only when the image is created.
     */
    protected void setGuideResId(int resId) {
        guideResourceId = resId;
    }
}
