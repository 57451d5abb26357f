/*
 * Shows the members of one meeting who have not yet signed in during a time window, grouped under
 * sticky letter headers and sorted by a comparator, with a side letter bar for jumping. On
 * creation the day's date is read and a default window is chosen from the current time of day. The
 * list is then fetched from the server. The filter screen can return a new date and window, which
 * rebuilds the request strings and reloads the list through the same refresh path as the swipe
 * gesture. A call to joinUseS drops one row from the list and sends a sign-in request for that
 * user. The date, hour and minute fields are shared by the label text, the request strings and the
 * intent sent to the filter screen.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnora.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;
import com.quavovo.R;
import com.quavovo.adapter.WeiqdAdpater;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.WeiqdUserList;
import com.quavovo.bean.enrollmebs;
import com.quavovo.bean.qiandao;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.NetUtils;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.PinyinComparator;
import com.quavovo.view.SlideBar;
import com.quavovo.view.TouchableRecyclerView;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RegistrationActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Date of the query window; mmonth is zero-based, so it is shown and sent as mmonth + 1.
     */
    private int myear;
    private int mmonth;
    private int mday;
    /**
     * Start and end hour and minute of the query window, set by mainop on creation and by
     * onActivityResult after filtering.
     */
    private int mhourOfDay_start;
    private int mminute_start;
    private int mhourOfDay_end;
    private int mminute_end;
    private Date endDate;
    private Date startDate;
    /**
     * Created in onCreate after initViews, so it is null until then; onActivityResult relies on
     * onCreate having set it.
     */
    private SimpleDateFormat sdf;
    private String endTime;
    private String startTime;
    private TextView mtv_guolv;
    private TextView mtime_over;
    private int meetingId;
    /**
     * Zero-padded end and start minutes used only for the label text, so minute 5 shows as "05"
     * rather than "5".
     */
    private String mstart;
    private String mend;
    private int uesrid;
    private ImageView miv_tx;
    private long timelong;
    private long timelongend;
    private TouchableRecyclerView mRecyclerView;
    private android.support.v4.widget.SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Raw user list from the last server reply; SourceDateList holds the converted, sorted copy
     * that the adapter and the click handlers index into.
     */
    private List<WeiqdUserList.UnsignuserlistBean> mUnsignuserlist = new ArrayList<>();
    private WeiqdUserList mWeiqdUserList;
    private WeiqdAdpater mAdapter;
    private SlideBar mSideBar;
    private TextView mUserDialog;
    private CharacterParser characterParser;
    private List<enrollmebs> SourceDateList = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    /**
     * Prefix of the window label; it reads "current query time period" followed by two spaces.
     */
    private String Wenzi = "当前查询时间段  ";

    /**
     * Steps must run in this order: the views must exist before initViews and mainop write into
     * them, initViews sets the date that mainop puts in the label, and mainop sets the hours and
     * minutes that the request strings below are built from.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_qd);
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
        miv_tx = (ImageView) findViewById(R.id.iv_tx);
        mtime_over = (TextView) findViewById(R.id.time_over);
        mtv_guolv = (TextView) findViewById(R.id.tv_guolv);
        Intent intent = getIntent();
        // With no "meetingid" extra the request is sent for meeting 0.
        meetingId = intent.getIntExtra("meetingid", 0);
        initViews();
        try {
            // If mainop throws, the hour and minute fields keep their defaults of 0, and the
            // window becomes midnight to midnight.
            mainop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing with SimpleDateFormat ignores the count of pattern letters for numbers, so the
        // unpadded "7:0" form still parses.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Logger.d(sdf);
        // Minutes and hours are not zero-padded, so 7:00 becomes "7:0".
        startTime = myear + "-" + (mmonth + 1) + "-" + mday + " " + mhourOfDay_start + ":" + mminute_start;
        endTime = myear + "-" + (mmonth + 1) + "-" + mday + " " + mhourOfDay_end + ":" + mminute_end;
        try {
            // A failed parse only prints the stack trace and leaves the date at its earlier value,
            // which is null on the first run.
            endDate = sdf.parse(endTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            startDate = sdf.parse(startTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This must come after startTime and endTime are built, since the request sends both.
        datanow();
    }


    /**
     * Reads today's date and wires the refresh gesture, the letter bar and the filter button; it
     * does not load any data.
     */
    public void initViews() {
        // The year and month are read in the GMT+8 zone, while the day below comes from the
        // default zone of the device.
        Time mCalendar = new Time("GMT+8");
        mCalendar.setToNow();
        myear = mCalendar.year;
        mmonth = mCalendar.month;
        mday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSideBar = (SlideBar) findViewById(R.id.contact_sidebar);
        mUserDialog = (TextView) findViewById(R.id.contact_dialog);
        mRecyclerView = (TouchableRecyclerView) findViewById(R.id.contact_member1);
        mSideBar.setTextView(mUserDialog);
        // Sends the current window to the filter screen so it can open with the same values; the
        // reply is handled in onActivityResult.
        mtv_guolv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistrationActivity.this, GuolvActivity.class);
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

    /**
     * Requests the unsigned users for this meeting between startTime and endTime, both sent as the
     * unpadded strings built earlier.
     */
    public void datanow() {
        LinkEventAPIManager.getInstance(this).unsignuserlist(meetingId, startTime, endTime, new JsonCallback<WeiqdUserList>() {
            @Override
            public void onSuccess(WeiqdUserList result) {

                mWeiqdUserList = result;
                // Replaces the raw list with the reply, so rows from an earlier window do not
                // carry over.
                mUnsignuserlist = mWeiqdUserList.getUnsignuserlist();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (SourceDateList == null) {
                    SourceDateList = new ArrayList<enrollmebs>();
                } else {
                    SourceDateList.clear();
                }
                // filledData returns a new list, so the cleared list above is dropped, and the
                // adapter made in setUI gets this new one.
                SourceDateList = filledData(mUnsignuserlist);
                // An empty result shows the placeholder image in place of the list.
                if (SourceDateList.size() == 0) {
                    miv_tx.setVisibility(View.VISIBLE);

                } else {
                    miv_tx.setVisibility(View.GONE);
                }
                // Rebuilds the adapter on every successful reply, including each refresh.
                setUI();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the spinner is stopped, the old list stays shown, and the message
                // from the server is shown in a toast.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(getApplicationContext(), "错误信息" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called after each reply, so it first removes what an earlier call attached: the decoration
     * at index 0 and all scroll listeners. Without that, headers and listeners would pile up on
     * each refresh.
     */
    private void setUI() {
        mSideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                // Maps the touched letter to the first row of its section; -1 means no row starts
                // with that letter, and the list does not scroll.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        // The adapter is built over SourceDateList itself, so positions in the adapter and in that
        // list match until one is changed alone.
        mAdapter = new WeiqdAdpater(RegistrationActivity.this, SourceDateList, 3, meetingId);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mAdapter.closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        // Sticky headers are computed again whenever the adapter reports a data change, so
        // removals such as the one in joinUseS keep headers right.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mAdapter.setOnItemClickListener(new WeiqdAdpater.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Opens the profile of the tapped row, reading every field from SourceDateList at
                // the same position; "yincang" is always sent as "no" from here.
                Intent intent = new Intent(RegistrationActivity.this, MeetingUserActivity.class);
                intent.putExtra("userName", SourceDateList.get(position).getName());
                intent.putExtra("companyName", SourceDateList.get(position).getCompanyName());
                intent.putExtra("title", SourceDateList.get(position).getTitle());
                intent.putExtra("phone", SourceDateList.get(position).getPhone());
                intent.putExtra("email", SourceDateList.get(position).getEmail());
                intent.putExtra("scope", SourceDateList.get(position).getScope());
                intent.putExtra("yincang", "no");
                intent.putExtra("userDesc", SourceDateList.get(position).getUserDesc());
                intent.putExtra("userIv", SourceDateList.get(position).getPortrait());

                startActivity(intent);


            }
        });
    }


    /**
     * Handles only the filter screen's reply; it checks the result code and ignores the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the filter, leaves the window
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // Missing extras fall back to 0, which would give a window on day 0 of month 0 at
                // 00:00.
                mhourOfDay_start = data.getIntExtra("mhourOfDay_start", 0);
                mminute_start = data.getIntExtra("mminute_start", 0);
                mhourOfDay_end = data.getIntExtra("mhourOfDay_end", 0);
                mminute_end = data.getIntExtra("mminute_end", 0);
                myear = data.getIntExtra("myear", 0);
                mmonth = data.getIntExtra("mmonth", 0);
                mday = data.getIntExtra("mday", 0);
                mtv_guolv.setText("已过滤");
                mtv_guolv.setTextColor(getResources().getColor(R.color.mgreen));
                // Pads minutes 0 to 9 with one zero for the label: 5 becomes "05", and 40 stays
                // "40".
                if (mminute_end <= 9) {
                    mend = "0" + mminute_end;
                } else {
                    mend = mminute_end + "";
                }
                if (mminute_start <= 9) {
                    mstart = "0" + mminute_start;
                } else {
                    mstart = mminute_start + "";
                }
                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/" + mhourOfDay_start + ":" + mstart + "——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + mhourOfDay_end + ":" + mend);
                // The request strings stay unpadded, in the same form that onCreate builds.
                startTime = myear + "-" + (mmonth + 1) + "-" + mday + " " + mhourOfDay_start + ":" + mminute_start;
                endTime = myear + "-" + (mmonth + 1) + "-" + mday + " " + mhourOfDay_end + ":" + mminute_end;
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
                // Shows the spinner and reloads the list with the new window.
                setRefreshing();

                break;
            default:
                break;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Picks the default window from the current time of day: before 07:00 it is 00:00 to 07:00, up
     * to 12:40 it is 07:00 to 12:40, up to 18:00 it is 12:40 to 18:00, and after that it is 18:00
     * to 23:59. It sets the label text and the hour and minute fields.
     */
    public void mainop() throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式
        // Only hour and minute are kept, so all three comparisons are made on the same day at
        // minute precision.
        String nowTime = df.format(new Date());
        int vs1240 = DateCompare(nowTime, "12:40", "HH:mm");
        int vs1800 = DateCompare(nowTime, "18:00", "HH:mm");
        // 在这个范围内 00~07
        int vs0700 = DateCompare(nowTime, "07:00", "HH:mm");

        // The tests are nested: 12:40 is checked only once the time is past 07:00, and 18:00 only
        // once it is past 12:40. At 09:15, vs0700 is 1 and vs1240 is -1, so the window is 07:00 to
        // 12:40.
        switch (vs0700) {
            case -1:
                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/00:00——" + myear + "/" + (mmonth + 1) + "/" + mday + "/07:00");
                mminute_start = 0;
                mhourOfDay_start = 0;
                mhourOfDay_end = 7;
                mminute_end = 0;
                break;
            case 0:
                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/07:00——" + myear + "/" + (mmonth + 1) + "/" + mday + "/12:40");
                mminute_start = 0;
                mhourOfDay_start = 7;
                mhourOfDay_end = 12;
                mminute_end = 40;
                break;
            case 1: // 当前时间大于07:00
                switch (vs1240) {
                    case -1: //当前时间小于 12:40
                        mhourOfDay_start = 7;
                        mminute_start = 0;
                        mhourOfDay_end = 12;
                        mminute_end = 40;
                        mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/07:00——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + mhourOfDay_end + ":" + mminute_end);
                        break;
                    // At exactly 12:40 the stored window is 7:01 to 12:39, while the label shows
                    // 07:00 to 12:39.
                    case 0:
                        mhourOfDay_start = 7;
                        mminute_start = 1;
                        mhourOfDay_end = 12;
                        mminute_end = 39;
                        mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/07:00——" + myear + "/" + (mmonth + 1) + "/" + mday + "/" + mhourOfDay_end + ":" + mminute_end);
                        break;
                    case 1: //当前时间大于 12:40
                        // At 15:30 this gives -1 and the window 12:40 to 18:00. At exactly 18:00
                        // the window is the same, and only after 18:00 does it move to the
                        // evening.
                        switch (vs1800) {
                            case -1: //当前时间 小于 18:00
                                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/12:40——" + myear + "/" + (mmonth + 1) + "/" + mday + "/18:00");
                                mminute_start = 40;
                                mhourOfDay_start = 12;
                                mhourOfDay_end = 18;
                                mminute_end = 0;
                                break;
                            case 0: //当前时间等于 18:00
                                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/12:40——" + myear + "/" + (mmonth + 1) + "/" + mday + "/18:00");
                                mminute_start = 40;
                                mhourOfDay_start = 12;
                                mhourOfDay_end = 18;
                                mminute_end = 0;
                                break;
                            case 1: //当前时间大于 18:00
                                // The evening window ends at 23:59, so the whole rest of the day
                                // is covered.
                                mtime_over.setText(Wenzi + myear + "/" + (mmonth + 1) + "/" + mday + "/18:00——" + myear + "/" + (mmonth + 1) + "/" + mday + "/23:59");
                                mminute_start = 0;
                                mhourOfDay_start = 18;
                                mhourOfDay_end = 23;
                                mminute_end = 59;
                                break;
                            default:
                                break;
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按给定格式解析两个时间并比较，返回 compareTo 的结果
     */
    public static int DateCompare(String source, String target, String type) throws Exception {
        // Both strings are parsed with the same pattern, and Date.compareTo gives exactly -1, 0 or
        // 1, which matches the case labels in mainop. A string that does not fit the pattern
        // throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat(type);
        Date sourcedate = format.parse(source);
        Date targetdate = format.parse(target);
        return sourcedate.compareTo(targetdate);
    }

    /**
     * Copies each server record into an enrollmebs and tags it with a section letter, then sorts
     * the whole list. An empty input gives an empty list.
     */
    private List<enrollmebs> filledData(List<WeiqdUserList.UnsignuserlistBean> date) {
        List<enrollmebs> mSortList = new ArrayList<>();
        List<enrollmebs> myList = new ArrayList<>();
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
            String pinyin = characterParser.getSelling(date.get(i).getUserName());
            // Takes the first character of what getSelling returns for the name, so that result
            // must not be empty or substring throws.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Only a letter from A to Z becomes a section letter. A name whose string starts with
            // a digit or a symbol is put under "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        // Sorting here puts the rows into the section order that the sticky headers and
        // getPositionForSection rely on.
        Collections.sort(mSortList, pinyinComparator);
        return mSortList;
    }

    /**
     * Used both by the swipe gesture and by setRefreshing. It clears the raw list and then loads
     * it again.
     */
    @Override
    public void onRefresh() {
        mUnsignuserlist.clear();
        datanow();
    }

    public void showToast(String value) {
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calling setRefreshing(true) from code does not notify the refresh listener, so onRefresh is
     * called directly. Posting to the view waits until it is laid out, so the spinner shows.
     */
    protected void setRefreshing() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Takes the row out of the adapter and out of SourceDateList before the request is sent. If
     * sign-in fails, the row stays hidden until the next refresh brings it back.
     */
    public void joinUseS(int position) {
        mAdapter.remove(mAdapter.getItem(position));
        uesrid = SourceDateList.remove(position).getUserId();
        // The operator is the logged-in user, read from the stored user object; a missing "userId"
        // entry would throw here.
        int operatorId = NetUtils.getUserObject().get("userId").getAsInt();
        final String signType = "DICT_SIGN_APP_SERVICE";
        LinkEventAPIManager.getInstance(this).sign(meetingId, uesrid, operatorId, signType, new JsonCallback<qiandao>() {
            @Override
            public void onSuccess(qiandao result) {
                // On success only the raw list is cleared, and the visible list is not reloaded. A
                // reply without success and a transport failure both show the same "sign-in
                // failed" toast.
                if (result.isSuccess()) {
                    mUnsignuserlist.clear();
                } else {
                    ToastManager.getInstance(RegistrationActivity.this).showToast("签到失败");
                }


            }

            @Override
            public void onFailure(String msg) {
                ToastManager.getInstance(RegistrationActivity.this).showToast("签到失败");
            }
        });
    }

    /**
     * Parses the "yyyy-MM-dd-HH:mm" form with a dash between date and time, not a space. If that
     * fails, it falls back to the Date(String) constructor, which throws IllegalArgumentException
     * on text it cannot read.
     */
    public static Date getDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.getDefault())
                    .parse(date);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return new Date(date);
    }


}
