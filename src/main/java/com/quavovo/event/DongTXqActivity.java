/*
 * Shows one category of the items returned for the signed-in user as a refreshable, sorted
 * RecyclerView list. datadown fetches all items for userId into mResultBean. setUi then picks the
 * category named by TitleType, copies that channel's items into a fresh list through the matching
 * filledData method, and passes it to setmAdapter, which sorts it and installs a new adapter plus
 * one shared TitleItemDecoration. In most categories a tap opens another screen for the row's
 * meeting id. A pull gesture, or a broadcast with MESSAGE_RECEIVED_ACTION that may also switch
 * TitleType, clears mResultBean and runs the fetch again.
 */
package com.quavovo.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovo.R;
import com.quavovo.adapter.DongTerAdapter;
import com.quavovo.adapter.TitleItemDecoration;
import com.quavovo.adapter.titleComparator;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.Dongtai;
import com.quavovo.util.NetUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DongTXqActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar mtoolbar;
    private TextView mtitle;
    private String memberID;
    /**
     * Channel code that chooses the category shown. It starts as the launching intent's
     * "TitleType" extra and is replaced by the broadcast's extras value. setUi compares it with
     * the DICT_ACTIVE_ codes, and a value matching none leaves the list without an adapter.
     */
    private String TitleType;
    /**
     * All fetched items, every channel mixed together. datadown appends to it and onRefresh clears
     * it first, so after a refresh it holds only the newest response.
     */
    private List<Dongtai.ResultBean> mResultBean = new ArrayList<>();
    /**
     * These per-category lists are each replaced by setUi with a fresh filtered copy. The click
     * listeners read the field at tap time, so a position maps to the same row the adapter shows.
     */
    private List<Dongtai.ResultBean> mBMSHList = new ArrayList<>();
    private List<Dongtai.ResultBean> mHWTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mHDTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mBMTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mHDYQList = new ArrayList<>();
    private List<Dongtai.ResultBean> mHZTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mXCTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mKFTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mQDTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mZXTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mCXTXList = new ArrayList<>();
    private List<Dongtai.ResultBean> mHWTZList = new ArrayList<>();
    private List<Dongtai.ResultBean> mRWTZList = new ArrayList<>();
    private List<Dongtai.ResultBean> mJDTZList = new ArrayList<>();
    private List<Dongtai.ResultBean> mSXTZList = new ArrayList<>();
    private List<Dongtai.ResultBean> mZDGZList = new ArrayList<>();
    /**
     * Read once in onCreate and passed to every fetch, including refreshes started by a broadcast.
     */
    private int userId;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DongTerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created on the first setmAdapter call and kept on the RecyclerView. Later calls only hand it
     * the new list, so it is added to the view once.
     */
    private TitleItemDecoration mDecoration;
    private titleComparator mtitleComparator;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static, so it is shared by every instance of this activity. It is true only between onResume
     * and onPause.
     */
    public static boolean isForeground = false;
    private MessageReceiver mMessageReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtxq);
        mtitle = (TextView) findViewById(R.id.title);
        // The stored user object must hold a numeric "userId" here, because getAsInt runs before
        // the first fetch that needs it.
        userId = NetUtils.getUserObject().get("userId").getAsInt();
        TitleType = getIntent().getStringExtra("TitleType");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's own title is hidden; setUi writes the category name into mtitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow enabled above behaves like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }//设置返回键功能
        });
        // datadown only starts the request. Its callbacks use mRecyclerView and
        // mSwipeRefreshLayout, which initView assigns, so they must not run before initView
        // returns.
        datadown();//数据下载
        initView();//视图初始化
        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of this activity instance.
        registerMessageReceiver();
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);//获取布局
        mLayoutManager = new LinearLayoutManager(this);/* 设置RecyclerView布局的方式，
        现在实现了3种LinearLayoutManager,StaggeredGridLayoutManager,GridLayoutManager*/
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置RecyclerView 布局
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The pull gesture calls onRefresh, which clears the data and fetches again.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Colours the refresh spinner cycles through while it is shown.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);
    }

    /**
     * Builds the list for the category in TitleType and runs after every successful fetch. The
     * if-blocks are separate rather than else-if, but each tests a different code, so at most one
     * runs. With no match, the title, analytics event, adapter and click handling are all skipped.
     */
    public void setUi() {
        // A new comparator is made on each call. It must be assigned before any branch reaches
        // setmAdapter, which sorts with it.
        mtitleComparator = new titleComparator();
        if ("DICT_ACTIVE_HDTX".equals(TitleType)) {
            mtitle.setText("活动提醒");
            mHDTXList = filledDatahdtx(mResultBean);
            // setmAdapter creates a new adapter, so each listener below must be set after this
            // call or it would attach to the previous adapter.
            setmAdapter(mHDTXList);
            // Looks up the row by position in mHDTXList at click time; this matches the screen
            // because setmAdapter sorted that same list in place.
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(DongTXqActivity.this, ActivityDetail.class);
                    // The meeting id is held as a string. parseInt needs a decimal integer, or the
                    // tap throws NumberFormatException.
                    intent.putExtra("meetingId", Integer.parseInt(mHDTXList.get(position).getMeetingId()));
                    // If an ActivityDetail is already in the task, CLEAR_TOP closes the activities
                    // above it instead of stacking another copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        if ("DICT_ACTIVE_BMTX".equals(TitleType)) {
            mtitle.setText("报名提醒");
            // Logs a category view every time setUi runs for this category, and that includes each
            // refresh.
            MobclickAgent.onEvent(this, "DynamicCategory_BMTX");
            mBMTXList = filledDatabmtx(mResultBean);
            setmAdapter(mBMTXList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(DongTXqActivity.this, ActivityDetail.class);
                    // A separate event is logged for each tap that opens the detail screen.
                    MobclickAgent.onEvent(DongTXqActivity.this, "DynamicCategoryJump_BMTX");
                    intent.putExtra("meetingId", Integer.parseInt(mBMTXList.get(position).getMeetingId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        if ("DICT_ACTIVE_HDYQ".equals(TitleType)) {
            mtitle.setText("活动邀请");
            MobclickAgent.onEvent(this, "DynamicCategory_HDYQ");
            mHDYQList = filledDatahdyq(mResultBean);
            setmAdapter(mHDYQList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Invitation rows open the registration screen instead of the detail screen.
                    Intent intent = new Intent(DongTXqActivity.this, ActivityRegister.class);
                    MobclickAgent.onEvent(DongTXqActivity.this, "DynamicCategoryJump_HDYQ");
                    // The bean has a memberId only because filledDatahdyq copies it; the other
                    // filledData methods leave it out of their copies.
                    intent.putExtra("memberId", mHDYQList.get(position).getMemberId());
                    intent.putExtra("meetingId", Integer.parseInt(mHDYQList.get(position).getMeetingId()));
                    intent.putExtra("type", "nohz");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        if ("DICT_ACTIVE_HZTX".equals(TitleType)) {
            mtitle.setText("回执提醒");
            MobclickAgent.onEvent(this, "DynamicCategory_HZTX");
            mHZTXList = filledDatahztx(mResultBean);
            setmAdapter(mHZTXList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(DongTXqActivity.this, ReceiptActivity.class);
                    MobclickAgent.onEvent(DongTXqActivity.this, "DynamicCategoryJump_HZTX");
                    // This intent sends the id under the lowercase key "meetingid".
                    intent.putExtra("meetingid", Integer.parseInt(mHZTXList.get(position).getMeetingId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        if ("DICT_ACTIVE_XCTX".equals(TitleType)) {
            mtitle.setText("行程提醒");
            MobclickAgent.onEvent(this, "DynamicCategory_XCTX");
            mXCTXList = filledDataxctx(mResultBean);
            setmAdapter(mXCTXList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(DongTXqActivity.this, ActivityDetail.class);
                    MobclickAgent.onEvent(DongTXqActivity.this, "DynamicCategoryJump_XCTX");
                    // The flag is set before the extra here; the order makes no difference to the
                    // Intent that is sent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("meetingId", Integer.parseInt(mXCTXList.get(position).getMeetingId()));
                    startActivity(intent);
                }
            });
        }
        // Like QDTX, ZXTX, CXTX, RWTZ and ZDGZ, this branch puts no click listener on the new
        // adapter it just created.
        if ("DICT_ACTIVE_KFTX".equals(TitleType)) {
            mtitle.setText("客房提醒");
            mKFTXList = filledDatakftx(mResultBean);
            setmAdapter(mKFTXList);
        }
        if ("DICT_ACTIVE_QDTX".equals(TitleType)) {
            mtitle.setText("签到提醒");
            mQDTXList = filledDataqdtx(mResultBean);
            setmAdapter(mQDTXList);
        }
        if ("DICT_ACTIVE_ZXTX".equals(TitleType)) {
            mtitle.setText("坐席提醒");
            mZXTXList = filledDatazxtx(mResultBean);
            setmAdapter(mZXTXList);
        }
        if ("DICT_ACTIVE_CXTX".equals(TitleType)) {
            mtitle.setText("餐席提醒");
            mCXTXList = filledDatacxtx(mResultBean);
            setmAdapter(mCXTXList);
        }
        if ("DICT_ACTIVE_HWTX".equals(TitleType)) {
            mtitle.setText("会务提醒");
            MobclickAgent.onEvent(this, "DynamicCategory_HWTX");
            mHWTXList = filledDatahwtx(mResultBean);
            setmAdapter(mHWTXList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }
        if ("DICT_ACTIVE_HWTZ".equals(TitleType)) {
            mtitle.setText("会务通知");
            MobclickAgent.onEvent(this, "DynamicCategory_HWTZ");
            mHWTZList = filledDatahwtz(mResultBean);
            setmAdapter(mHWTZList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(DongTXqActivity.this, ActivityDetail.class);
                    MobclickAgent.onEvent(DongTXqActivity.this, "DynamicCategoryJump_HWTZ");
                    intent.putExtra("meetingId", Integer.parseInt(mHWTZList.get(position).getMeetingId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        if ("DICT_ACTIVE_RWTZ".equals(TitleType)) {
            mtitle.setText("任务通知");
            mRWTZList = filledDatarwtz(mResultBean);
            setmAdapter(mRWTZList);
        }
        if ("DICT_ACTIVE_BMSH".equals(TitleType)) {
            mtitle.setText("报名审核");
            MobclickAgent.onEvent(this, "DynamicCategory_BMSH");
            mBMSHList = filledDatabmsh(mResultBean);
            setmAdapter(mBMSHList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // BMSH rows open ItineraryActivity rather than a detail screen.
                    Intent intent = new Intent(DongTXqActivity.this, ItineraryActivity.class);
                    MobclickAgent.onEvent(DongTXqActivity.this, "DynamicCategoryJump_DBSH");
                    // This target reads the meeting id under the key "meetingid", unlike the
                    // "meetingId" key the ActivityDetail branches send.
                    intent.putExtra("meetingid", Integer.parseInt(mBMSHList.get(position).getMeetingId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        if ("DICT_ACTIVE_JDTZ".equals(TitleType)) {
            mtitle.setText("接待通知");
            MobclickAgent.onEvent(this, "DynamicCategory_JDTZ");
            mJDTZList = filledDatajdtz(mResultBean);
            setmAdapter(mJDTZList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(DongTXqActivity.this, ActivityDetail.class);
                    MobclickAgent.onEvent(DongTXqActivity.this, "DynamicCategoryJump_JDTZ");
                    intent.putExtra("meetingId", Integer.parseInt(mJDTZList.get(position).getMeetingId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        if ("DICT_ACTIVE_SXTZ".equals(TitleType)) {
            mtitle.setText("送行通知");
            MobclickAgent.onEvent(this, "DynamicCategory_SXTZ");
            mSXTZList = filledDatasxtz(mResultBean);
            setmAdapter(mSXTZList);
            mAdapter.setOnItemClickListener(new DongTerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(DongTXqActivity.this, ActivityDetail.class);
                    MobclickAgent.onEvent(DongTXqActivity.this, "DynamicCategoryJump_SXTZ");
                    intent.putExtra("meetingId", Integer.parseInt(mSXTZList.get(position).getMeetingId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        if ("DICT_ACTIVE_ZDGZ".equals(TitleType)) {
            mtitle.setText("重点关注");
            MobclickAgent.onEvent(this, "DynamicCategory_ZDTZ");
            mZDGZList = filledDatazdgz(mResultBean);
            setmAdapter(mZDGZList);
        }
    }

    /**
     * Sorts the given list in place and shows it in a new adapter. Collections.sort is stable, so
     * reversing first makes items the comparator treats as equal appear in reverse filtered order:
     * A, B, C with equal keys display as C, B, A. Because the caller's category list is changed in
     * place, it keeps the displayed order that click positions depend on.
     */
    public void setmAdapter(final List<Dongtai.ResultBean> list) {
        Collections.reverse(list);
        Collections.sort(list, mtitleComparator);
        if (mAdapter == null) {
            // Runs only on the first call, before mAdapter is assigned. Adding the decoration
            // again would stack a second one on the RecyclerView.
            mRecyclerView.addItemDecoration(mDecoration = new TitleItemDecoration(this, list));
        }
        mAdapter = new DongTerAdapter(this, list);
        // Points the shared decoration at the same list the adapter holds, so its output follows
        // the sorted rows. It is non-null here because mAdapter is only assigned after the
        // decoration has been created.
        mDecoration.setmDatas(list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    //得到网络数据
    public void datadown() {
        // Requests all items for userId. On success the result is appended and setUi rebuilds the
        // screen. On failure a toast is shown and the rows on screen stay as they were. Both paths
        // stop a running spinner.
        LinkEventAPIManager.getInstance(this).getTrends(userId, new JsonCallback<Dongtai>() {
            @Override
            public void onSuccess(Dongtai object) {
                Logger.d(object);
                // Appends rather than replaces. onCreate starts with an empty list and onRefresh
                // clears it first, so each response is held once. A null result list would make
                // addAll throw.
                mResultBean.addAll(object.getResult());
                setUi();
                // The spinner shows only for pull or broadcast refreshes, not the first load,
                // which is why this is checked.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(String errMsg) {
                // After a refresh, mResultBean is already cleared while the adapter still shows
                // the previous list. The screen and mResultBean then differ until the next
                // successful fetch.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                showToast("网络出了点小差");
            }
        });
    }

    /**
     * Called by the broadcast receiver. Posting to the layout runs the spinner update and the
     * refetch on the main thread after work already queued there, so the spinner is visible while
     * onRefresh loads.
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
     * Called by the pull gesture and by setRefreshing. Clearing first stops datadown's addAll from
     * adding a second copy of every item.
     */
    @Override
    public void onRefresh() {
        mResultBean.clear();
        datadown();
    }

    public void showToast(String value) {
        Toast.makeText(DongTXqActivity.this, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns new beans for each item whose channel is the HWTX code, in input order. It copies
     * channel, meeting name, content, title, push time and meeting id; no other field is copied.
     * Because the copies are separate objects in a separate list, setmAdapter's reverse and sort
     * never change mResultBean. Each item needs a non-null channel since equals is called on it,
     * and an empty input gives an empty list.
     */
    private List<Dongtai.ResultBean> filledDatahwtx(List<Dongtai.ResultBean> date) {//会务提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_HWTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the HDTX channel.
     */
    private List<Dongtai.ResultBean> filledDatahdtx(List<Dongtai.ResultBean> date) {//活动提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_HDTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the BMTX channel.
     */
    private List<Dongtai.ResultBean> filledDatabmtx(List<Dongtai.ResultBean> date) {//报名提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_BMTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy for the HDYQ channel, but this one also copies memberId, which the HDYQ click
     * handler puts in its intent.
     */
    private List<Dongtai.ResultBean> filledDatahdyq(List<Dongtai.ResultBean> date) {//活动邀请
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_HDYQ")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setMemberId(date.get(i).getMemberId());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the CXTX channel.
     */
    private List<Dongtai.ResultBean> filledDatacxtx(List<Dongtai.ResultBean> date) {//餐席提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_CXTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the HZTX channel.
     */
    private List<Dongtai.ResultBean> filledDatahztx(List<Dongtai.ResultBean> date) {//回执提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_HZTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the XCTX channel.
     */
    private List<Dongtai.ResultBean> filledDataxctx(List<Dongtai.ResultBean> date) {//行程提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_XCTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the QDTX channel.
     */
    private List<Dongtai.ResultBean> filledDataqdtx(List<Dongtai.ResultBean> date) {//签到提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_QDTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the KFTX channel.
     */
    private List<Dongtai.ResultBean> filledDatakftx(List<Dongtai.ResultBean> date) {//客房提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_KFTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the ZXTX channel.
     */
    private List<Dongtai.ResultBean> filledDatazxtx(List<Dongtai.ResultBean> date) {//坐席提醒
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_ZXTX")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the RWTZ channel.
     */
    private List<Dongtai.ResultBean> filledDatarwtz(List<Dongtai.ResultBean> date) {//任务通知
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_RWTZ")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the BMSH channel.
     */
    private List<Dongtai.ResultBean> filledDatabmsh(List<Dongtai.ResultBean> date) {//报名审核
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_BMSH")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the JDTZ channel.
     */
    private List<Dongtai.ResultBean> filledDatajdtz(List<Dongtai.ResultBean> date) {//接待通知
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_JDTZ")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the SXTZ channel.
     */
    private List<Dongtai.ResultBean> filledDatasxtz(List<Dongtai.ResultBean> date) {//送行通知
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_SXTZ")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the ZDGZ channel.
     */
    private List<Dongtai.ResultBean> filledDatazdgz(List<Dongtai.ResultBean> date) {//重点关注
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_ZDGZ")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Same copy as filledDatahwtx, for the HWTZ channel.
     */
    private List<Dongtai.ResultBean> filledDatahwtz(List<Dongtai.ResultBean> date) {//会务通知
        List<Dongtai.ResultBean> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPschannel().equals("DICT_ACTIVE_HWTZ")) {
                Dongtai.ResultBean sortModely = new Dongtai.ResultBean();
                sortModely.setPschannel(date.get(i).getPschannel());
                sortModely.setMeetName(date.get(i).getMeetName());
                sortModely.setContent(date.get(i).getContent());
                sortModely.setTitle(date.get(i).getTitle());
                sortModely.setPushtime(date.get(i).getPushtime());
                sortModely.setMeetingId(date.get(i).getMeetingId());
                indexString.add(sortModely);
            }
        }
        return indexString;
    }

    /**
     * Listens only for MESSAGE_RECEIVED_ACTION. Registered without a handler, onReceive runs on
     * the main thread, so the receiver can change TitleType and start the view refresh directly.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects the order in which ordered broadcasts are delivered.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        this.registerReceiver(mMessageReceiver, filter);
    }

    /**
     * An inner class so it can write this activity's TitleType. The new category takes effect when
     * setUi runs after the refetch. If the extra is missing, TitleType becomes null and setUi
     * matches no category.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                TitleType = intent.getStringExtra(KEY_EXTRAS);
                setRefreshing();//刷新页面
            }
        }
    }

    private void setCostomMsg(String msg) {
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Pairs with the registration in onCreate, so the receiver stops getting broadcasts once this
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
