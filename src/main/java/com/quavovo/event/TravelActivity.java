/*
 * Shows guest itineraries in two tabs, arrivals and returns, each a fragment in a paging view. The
 * types field follows the active tab ("lai" or "hui") and is passed to the filter screen,
 * HuicGActivity. A RESULT_OK result sends the filter values to the fragment of the active tab.
 * laic or huic then records whether that tab is filtered ("hsal" or "hsah"), so that switching
 * tabs restores the filter button's label and colour. Result code 2 refreshes only the arrivals
 * fragment. Static helpers turn "yyyy-MM-dd HH:mm" strings into Date or millisecond values.
 */
package com.quavovo.event;

import android.content.Intent;
import android.net.ParseException;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class TravelActivity extends BaseAppActivity{
    private TabLayout mTabLayout;
    private TextView mtv_guolv;
    /**
     * types starts as "lai" because tab 0 shows first. laic and huic start as "" so their equals
     * checks never see null. hsatypes stays null until a filter result arrives.
     */
    private String types = "lai",hsatypes,huic="",laic="";
    private int meetingId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trave_senedl);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("来宾行程详情");
        // Defaults to 0 when the "meetingid" extra is absent. It is forwarded under the
        // differently cased key "meetingId".
        meetingId = getIntent().getIntExtra("meetingid", 0);
        mtv_guolv = (TextView) findViewById(R.id.iv_sxuan);
        mtv_guolv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //过滤
                Intent intent = new Intent(TravelActivity.this, HuicGActivity.class);
                intent.putExtra("types", types);
                intent.putExtra("meetingId", meetingId);
                // onActivityResult branches on the result code, not on this request code 2.
                startActivityForResult(intent, 2);//起跳Activity
            }
        });
        initViews();
    }

    private void initViews() {
        //设置界面上方的页卡 fragment
        Fragment[] tabFrames = new Fragment[]{new LaicFragment(),new HuicFragemnt()};
        //设置界面上方的页卡 标题
        String[] tabTitles = new String[]{"来程管理","回程管理"};

        mTabLayout= (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPaper= (CustomViewPager) findViewById(R.id.container);
        TabFragmetPagerAdapter fAdapter = new TabFragmetPagerAdapter(getSupportFragmentManager(), tabTitles, tabFrames);
        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so the
        // adapter's titles are the ones shown.
        for (int i=0; i<tabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
        }
        viewPaper.setAdapter(fAdapter);
        mTabLayout.setupWithViewPager(viewPaper);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换页卡时更新过滤按钮的状态
                if (tab.getPosition() == 0) {
                    types = "lai";
                    if(laic.equals("hsal")){
                        mtv_guolv.setText("已过滤");
                        mtv_guolv.setTextColor(getResources().getColor(R.color.mgreen));
                    }else{
                        mtv_guolv.setText("过滤");
                        mtv_guolv.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                if (tab.getPosition() == 1) {
                    types = "hui";
                    if(huic.equals("hsah")){
                        mtv_guolv.setText("已过滤");
                        mtv_guolv.setTextColor(getResources().getColor(R.color.mgreen));
                    }else{
                        mtv_guolv.setText("过滤");
                        mtv_guolv.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Hands out the fragments it was given, by index. getCount uses titles.length, so titles and
     * tabFrames must be the same length and in the same order.
     */
    public class TabFragmetPagerAdapter extends FragmentPagerAdapter {
        public String titles[] ;
        public Fragment[] tabFrames;

        public TabFragmetPagerAdapter(FragmentManager fm, String[] titles, Fragment[] tabFrames) {
            super(fm);
            this.titles = titles;
            this.tabFrames = tabFrames;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter only calls getItem for a position whose fragment is not already
            // in the fragment manager.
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes from the filter screen. 2 signals that an itinerary was added.
        switch (resultCode) {
            case RESULT_OK:
                //过滤筛选
                Bundle mBundle = data.getExtras();

                String starttimes = mBundle.getString("starttime");
                String endtimes = mBundle.getString("endtime");
                String tools = mBundle.getString("tools");
                String officer = mBundle.getString("officer");
                String status = mBundle.getString("status");
                hsatypes = mBundle.getString("mytypes");
                if (types.equals("lai")) {
                    // Relies on the fragment manager listing the arrivals fragment at index 0 and
                    // the returns fragment at index 1, matching the tab order.
                    LaicFragment menua = (LaicFragment) getSupportFragmentManager().getFragments().get(0);
                    menua.updataUI(starttimes, endtimes, tools, officer, status);
                }
                if (types.equals("hui")) {
                    HuicFragemnt menua = (HuicFragemnt) getSupportFragmentManager().getFragments().get(1);
                    menua.updataUI(starttimes, endtimes, tools, officer, status);
                }
                // The label always changes to "已筛选". Only a mytypes value matching the active tab
                // turns it green and is stored in laic or huic, which decides the label when tabs
                // are switched later.
                mtv_guolv.setText("已筛选");
                if(types.equals("lai") && hsatypes.equals("hsal")){
                    mtv_guolv.setText("已筛选");
                    mtv_guolv.setTextColor(getResources().getColor(R.color.mgreen));
                    laic = hsatypes;
                }
                if(types.equals("hui") && hsatypes.equals("hsah")){
                    mtv_guolv.setText("已筛选");
                    mtv_guolv.setTextColor(getResources().getColor(R.color.mgreen));
                    huic = hsatypes;
                }
                break;
            case 2:
                //添加行程
                LaicFragment menuas = (LaicFragment) getSupportFragmentManager().getFragments().get(0);
                menuas.updataUIadd();
                break;
        }
    }

    /**
     * Parses with the default locale and time zone. Any failure, including a null string, is
     * swallowed and gives null.
     */
    public static Date stringToDate(String strTime)
    {
        String formatType = "yyyy-MM-dd HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try
        {
            date = formatter.parse(strTime);
        } catch (Exception e)
        {

        }
        return date;

    }
    /**
     * Wraps the millisecond count in a Date directly. The unboxing of millSec throws
     * NullPointerException for a null argument.
     */
    private Date transferLongToDate(Long millSec){

        String formatType = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);

        Date date= new Date(millSec);
        return date;
    }
    /**
     * Returns 0 when the string cannot be parsed. Otherwise it returns milliseconds since the
     * epoch. The declared android.net.ParseException is unchecked, and stringToDate already
     * absorbs parse errors.
     */
    public static long stringToLong(String strTime) throws ParseException
    {
        Date date = stringToDate(strTime); // String类型转成date类型
        if (date == null)
        {
            return 0;
        } else
        {
            return dateToLong(date); // date类型转成long类型
        }

    }

    /**
     * Milliseconds since the epoch. A null date throws NullPointerException.
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

}
