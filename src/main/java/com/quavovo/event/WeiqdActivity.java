/*
 * Shows, for one meeting, the registrants who have not signed in during a time window on the
 * current day, as a letter-indexed list. onCreate reads the meeting id, initViews captures today's
 * date in GMT+8, mainop picks a default window from the time of day, and only then are startTime
 * and endTime built and datanow called. A successful response goes through filledData, which
 * builds sorted entries, and setUI, which rebinds the list, decorations and index bar. The filter
 * screen returns a new window through onActivityResult, which rebuilds both strings and reloads;
 * pull-to-refresh reloads the current window.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovo.INDEXREVIEW.DividerItemDecoration;
import com.quavovo.INDEXREVIEW.IndexBar;
import com.quavovo.INDEXREVIEW.TitleItemDecoration;
import com.quavovo.R;
import com.quavovo.adapter.CityAdapter;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.WeiqdUserList;
import com.quavovo.bean.enrollmebs;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.PinyinComparator;
import com.quavovo.view.SlideBar;
import com.quavovo.view.TouchableRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 未签到名单
 */
public class WeiqdActivity extends BaseAppActivity implements  SwipeRefreshLayout.OnRefreshListener {

    private SlideBar mSideBar;
    private CharacterParser characterParser;
    /**
     * Sorted entries last bound by setUI; adapter, title decoration, index bar and joinUseS
     * positions all refer to this same list, which is replaced on every successful load.
     */
    private List<enrollmebs> SourceDateList;
    private TextView mUserDialog;
    private PinyinComparator pinyinComparator;

    private TouchableRecyclerView mRecyclerView;
    private CityAdapter mAdapter;
    private TitleItemDecoration mDecoration;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Raw rows of the last successful response; filledData converts them into SourceDateList.
     */
    private List<WeiqdUserList.UnsignuserlistBean> mUnsignuserlist;
    private WeiqdUserList mWeiqdUserList;
    /**
     * Taken from the "meetingid" extra, 0 when it is absent, and sent with every request.
     */
    private int meetingId;
    private int uesrid;
    private long timelong;
    private long timelongend;
    /**
     * Pattern "yyyy-MM-dd HH:mm", created in onCreate; onActivityResult parses with it as well.
     */
    private SimpleDateFormat sdf;
    private Date endDate;
    private Date startDate;
    private ImageView miv_tx;
    /**
     * Window strings sent with each request, built without zero padding: hour 7 and minute 1 give
     * "...-... 7:1".
     */
    private String startTime;
    private String endTime;
    private TextView mtime_over;
    private String Wenzi;


    /**
     * Window bounds chosen by mainop; a later filter result only reaches startTime and endTime,
     * not these fields.
     */
    private int mhourOfDay_start, mminute_start, mhourOfDay_end, mminute_end;
    /**
     * Date captured by initViews; mmonth is 0-based as in Time.month, so every display and request
     * string adds 1.
     */
    private int myear, mmonth, mday;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wqd);
        // Created empty so that onRefresh has a list to clear even before the first response
        // arrives.
        mUnsignuserlist = new ArrayList<>();
        SourceDateList = new ArrayList<>();
        Wenzi="当前查询时间段";
        miv_tx = (ImageView) findViewById(R.id.iv_tx);
        // Looked up before mainop runs, because mainop writes the default window text into this
        // view.
        mtime_over = (TextView) findViewById(R.id.time_over);
        meetingId = getIntent().getIntExtra("meetingid", 0);
        // Must run before mainop and before the strings are built, since it fills myear, mmonth
        // and mday.
        initViews();
        try {
            // If a comparison inside mainop throws, the window fields stay at 0, so both strings
            // end in " 0:0".
            mainop();
        }catch (Exception e){
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //开始时间
         startTime = myear+"-"+(mmonth+1) + "-" + mday + " "+ mhourOfDay_start + ":"+ mminute_start;
        //结束时间
         endTime = myear+"-"+(mmonth+1) + "-" + mday + " "+mhourOfDay_end + ":" + mminute_end;

        try {
            // A parse failure is only logged; the request is still sent with the string as built.
            endDate = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            startDate = sdf.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }




        // startTime and endTime must be built first, because the request sends them as the window.
        datanow();
    }


    /**
     * 滑动条布局找控件
     */

    public void initViews() {


        // Today's date is taken in the GMT+8 zone, whatever the device zone is.
        Time t = new Time("GMT+8"); // GMT+8
        t.setToNow(); // get system time
        myear  = t.year;
        mmonth = t.month;
        mday  = t.monthDay;


        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mtv_guolv=(TextView)findViewById(R.id.tv_guolv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // A pull gesture calls onRefresh, which reloads with the current startTime and endTime.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);

       //汉字转换成拼音的类
       characterParser = CharacterParser.getInstance();
       //根据a-z进行排序返回数据
       pinyinComparator = new PinyinComparator();

        mRecyclerView = (TouchableRecyclerView) findViewById(R.id.contact_member1);
        mtv_guolv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeiqdActivity.this, GuolvActivity.class);
                // The current date and window are passed on so the filter screen can start from
                // them; its choice comes back through onActivityResult under request code 0.
                intent.putExtra("mmonth", mmonth);
                intent.putExtra("myear", myear);
                intent.putExtra("mday", mday);
                intent.putExtra("mhourOfDay_end", mhourOfDay_end);
                intent.putExtra("mminute_end", mminute_end);
                intent.putExtra("mhourOfDay_start", mhourOfDay_start);
                intent.putExtra("mminute_start", mminute_start);
                startActivityForResult(intent, 0);
            }
        });



    }



    /*
    *请求网络数据
    * */
    public void datanow() {
        // startTime is passed as the window start and endTime as the end.
        LinkEventAPIManager.getInstance(this).unsignuserlist(meetingId,startTime,endTime, new JsonCallback<WeiqdUserList>() {
            @Override
            public void onSuccess(WeiqdUserList object) {
                // The response replaces the raw list; the spinner is stopped before setUI rebuilds
                // the view.
                mWeiqdUserList = object;
                mUnsignuserlist = mWeiqdUserList.getUnsignuserlist();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                setUI();

            }
            @Override
            public void onFailure(String errMsg) {
                // On failure only the spinner stops; whatever list was bound before stays on
                // screen.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /*
    * 标签赋值 根据SourceDateList 赋值
    * */
    private void setUI() {

        SourceDateList = filledData(mUnsignuserlist);
        // An empty result shows the miv_tx view and a non-empty one hides it, so it acts as the
        // empty-state image.
        if (SourceDateList.size()==0){
            miv_tx.setVisibility(View.VISIBLE);
        }else {
            miv_tx.setVisibility(View.GONE);
        }

        LinearLayoutManager mManager;
        // A new layout manager and adapter are built on every load; the index bar gets this same
        // manager so that it scrolls the list being shown.
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mAdapter = new CityAdapter(this, SourceDateList);
        mRecyclerView.setAdapter(mAdapter);
        // The title and divider decorations of the previous load go before this load's are added.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        // The title decoration is built on the same sorted list as the adapter, so section headers
        // line up with rows.
        mRecyclerView.addItemDecoration(mDecoration = new TitleItemDecoration(this, SourceDateList));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        TextView mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        final IndexBar mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        // Given the hint view, the new manager and the sorted list on every load, so it always
        // matches the current data.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager)
                .setmSourceDatas(SourceDateList);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode only; any result other than RESULT_OK, such as leaving the filter
        // screen with back, keeps the current window and does not reload.
        switch (resultCode) {
            case RESULT_OK:


                // Read into locals of the same names as the fields; missing extras become 0. They
                // are used only for the label and the two strings below.
                int mhourOfDay_start = data.getIntExtra("mhourOfDay_start", 0);
                int mminute_start = data.getIntExtra("mminute_start", 0);
                int mhourOfDay_end = data.getIntExtra("mhourOfDay_end", 0);
                int mminute_end = data.getIntExtra("mminute_end", 0);
                int myear = data.getIntExtra("myear", 0);
                int mmonth = data.getIntExtra("mmonth", 0);
                int mday = data.getIntExtra("mday", 0);

                // GuolvActivity returns the month 0-based, so it is shown and sent with +1.
                mtime_over.setText(Wenzi+ myear+"/"+(mmonth+1)+"/"+mday+"/"+mhourOfDay_start + ":" + mminute_start + "——"+ myear+"/"+(mmonth+1)+"/"+mday+"/"+ mhourOfDay_end + ":" + mminute_end);
                // For example, a start of 9:05 becomes "...-... 9:5", matching the unpadded form
                // built in onCreate.
                startTime = myear+"-"+(mmonth+1)+ "-" + mday + " "+ mhourOfDay_start + ":" + mminute_start;
                endTime = myear+"-"+(mmonth+1) + "-" + mday + " "+mhourOfDay_end + ":" + mminute_end;

                try {
                    endDate = sdf.parse(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    startDate = sdf.parse(startTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reloads with the new startTime and endTime.
                datanow();
                break;

        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Picks the default window by comparing the current HH:mm with three cut-offs. For example,
     * 10:15 is before 12:30 and gives 7:01–12:29; 15:00 gives 12:30–17:59; 20:00 gives
     * 18:01–23:59. It throws only when DateCompare fails to parse.
     */
    public void mainop() throws Exception{


        // The current time of day comes from the device's default zone, unlike the date taken in
        // initViews.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm");
        String nowTime = format.format(new Date());






        // All three results are computed up front; each is exactly -1, 0 or 1, which the switch
        // cases rely on.
        int i = DateCompare(nowTime, "12:30", "HH:mm");
        int y = DateCompare(nowTime, "18:01", "HH:mm");
        int z = DateCompare(nowTime, "23:59", "HH:mm");



        switch(i){
            case -1:
                //当前时间小
                mhourOfDay_start = 7;
                mminute_start = 1;
                mhourOfDay_end = 12;
                mminute_end = 29;
                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/07:01" + "——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + mhourOfDay_end + ":" + mminute_end);

                break;
            // At exactly 12:30 the start minute is 0, unlike the -1 case, so the label reads
            // 07:00.
            case 0:
                //当前时间相等

                mhourOfDay_start = 7;
                mminute_start = 0;
                mhourOfDay_end = 12;
                mminute_end = 29;
                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/07:00" + "——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + mhourOfDay_end + ":" + mminute_end);
                break;
            case 1:
                switch (y) {
                    case -1:
                        //当前时间小
                        mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/" + 12 + ":" + 30 + "——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + 17 + ":" + 59);
                        mminute_start = 30;
                        mhourOfDay_start = 12;
                        mhourOfDay_end = 17;
                        mminute_end = 59;
                        break;
                    // At exactly 18:01 the afternoon window still applies, the same as earlier
                    // times.
                    case 0:
                        //当前时间相等
                        mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/" + 12 + ":" + 30 + "——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + 17 + ":" + 59);
                        mminute_start = 30;
                        mhourOfDay_start = 12;
                        mhourOfDay_end = 17;
                        mminute_end = 59;
                        break;

                    case 1:

                        // After 18:01 the window is 18:01-23:59.
                        switch (z) {
                            case -1:
                                //当前时间小

                                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/18:01" + "——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + 23 + ":" + 59);
                                mminute_start = 1;
                                mhourOfDay_start = 18;
                                mhourOfDay_end = 23;
                                mminute_end = 59;

                                break;
                            // At exactly 23:59 the evening window applies, the same as the -1
                            // case.
                            case 0:
                                //当前时间相等
                                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/18:01" + "——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + 23 + ":" + 59);
                                mminute_start = 1;
                                mhourOfDay_start = 18;
                                mhourOfDay_end = 23;
                                mminute_end = 59;


                                break;
                            case 1:
                                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/" + 23 + ":" + 59 + "——" + myear + "/" + (mmonth + 1) + "/" + mday + "/06:59");
                                mminute_start = 59;
                                mhourOfDay_start = 6;
                                mhourOfDay_end = 23;
                                mminute_end = 59;
                                break;
                        }
                        break;
                }
                break;


        }


    }







    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*
 * 返回值 1-t1晚于t2  0-t1等于t2  -1-t1早于t2
 * */
    public static int DateCompare(String t1,String t2,String format) throws Exception {
        // Both strings are parsed with the same pattern, so with "HH:mm" they fall on the same
        // base day and the comparison is by time of day only. Unparseable input throws
        // ParseException to the caller.
        SimpleDateFormat dtf=new SimpleDateFormat(format);
        Date d1 =dtf.parse(t1);
        Date d2 =dtf.parse(t2);

        // Date.compareTo yields exactly -1, 0 or 1, which gives the documented results.
        return  d1.compareTo(d2);

    }



    /*
   *  汉字转换成拼音
   *
   * */

    private List<enrollmebs> filledData(List<WeiqdUserList.UnsignuserlistBean> date) {
        // Copies each raw row into an enrollmebs and files it under a letter taken from the first
        // character of the name's pinyin. For example, a pinyin beginning with "z" gives "Z",
        // while one beginning with a digit or symbol fails the [A-Z] test and is filed under "#".
        List<enrollmebs> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModel = new enrollmebs();
            sortModel.setName(date.get(i).getUserName());
            sortModel.setCompanyName(date.get(i).getCompanyName());
            sortModel.setEmail(date.get(i).getEmail());
            sortModel.setUserId(date.get(i).getUserId());
            sortModel.setUserDesc(date.get(i).getUserDesc());
            sortModel.setPortrait(date.get(i).getPortrait());
            sortModel.setTitle(date.get(i).getTitle());
            sortModel.setPhone(date.get(i).getPhone());
            sortModel.setScope(date.get(i).getScope());
            sortModel.setStatus(date.get(i).getStatus());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        // The order produced by pinyinComparator is the order the adapter, the title decoration
        // and the index bar all see.
        Collections.sort(mSortList, pinyinComparator);
        return mSortList;
    }



    @Override
    public void onRefresh() {
        // Only the raw list is cleared; the rows on screen stay until a response reaches setUI.
        mUnsignuserlist.clear();
        datanow();
    }


    public void showToast(String value) {
        Toast.makeText(this,value,Toast.LENGTH_SHORT).show();
    }


    protected void setRefreshing() {
        // Posting defers the call until the layout can handle it; the spinner is shown first, then
        // the reload runs as if the user had pulled.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }



    public void joinUseS(int position) {
        // The position indexes the sorted list, so it matches the adapter's row positions.
        uesrid = SourceDateList.get(position).getUserId();
    }

    public static Date getDate(String time) {
        // Expects a dash between date and time, such as "yyyy-MM-dd-HH:mm". If parsing fails, the
        // deprecated Date(String) constructor is tried next, and it throws
        // IllegalArgumentException when it cannot parse the text either.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(time);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            date = new Date(time);
        }
        return date;
    }

}
