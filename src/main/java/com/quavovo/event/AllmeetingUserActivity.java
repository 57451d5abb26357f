/*
 * Shows a meeting's guest participants as a list sorted by pinyin and grouped under letter
 * headers. onCreate reads the meeting id from the intent, sets up the toolbar and side letter bar,
 * and then initData asks for that meeting's Operative. On success the participants are stored and
 * setUI turns them into enrollmebs rows through filledData. It sorts those rows, and either builds
 * the adapter, decorations and click handling or refreshes the existing adapter. Tapping a row
 * opens MeetingUserActivity with that person's details, and touching a side-bar letter scrolls to
 * that letter's section.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnora.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;
import com.quavovo.R;
import com.quavovo.adapter.ReceiptAdapter;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.Operative;
import com.quavovo.bean.enrollmebs;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.DividerDecoration;
import com.quavovo.view.PinyinComparator;
import com.quavovo.view.SlideBar;
import com.quavovo.view.TouchableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查看与会人员
 */

public class AllmeetingUserActivity extends BaseAppActivity {

    /**
     * Raw participant entries from the server; addAll appends to this list and nothing clears it,
     * so it holds everything received so far.
     */
    private List<MeetUserList> mMeetUserLists = new ArrayList<>();
    private List<MeetUserList> mMeetUserList = new ArrayList<>();
    private ReceiptAdapter mAdapter;
    private SlideBar mSideBar;
    private TouchableRecyclerView mRecyclerView;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Rows handed to the adapter; the row click handler reads this field by adapter position when
     * the click happens.
     */
    private List<enrollmebs> SourceDateList = new ArrayList<>();
    private TextView mUserDialogy;
    private int meetingID;
    private Operative mOperative;
    private int meetingId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_meetinguser);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Toolbar navigation is routed to onBackPressed below, so the up arrow behaves like the
        // back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// ActionBar 添加返回键
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // ActionBar 点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        characterParser = CharacterParser.getInstance();//实例化汉字转拼音类
        pinyinComparator = new PinyinComparator();
        // Falls back to 0 when the starting intent carries no "meetingID" extra; this id is used
        // for the request and passed to the adapter.
        meetingID = getIntent().getIntExtra("meetingID", 0);

        mSideBar = (SlideBar) findViewById(R.id.contact_sidebar);
        mRecyclerView = (TouchableRecyclerView) findViewById(R.id.contact_member1);
        mUserDialogy = (TextView) findViewById(R.id.contact_dialogy);
        // The bar shows the currently touched letter in this TextView while the finger moves over
        // it.
        mSideBar.setTextView(mUserDialogy);

        // Data loads asynchronously, so the list stays empty until the callback below calls setUI.
        initData();

    }

    private void initData() {
        // onFailure does nothing, so on error the screen keeps an empty list and shows no message.
        LinkEventAPIManager.getInstance(this).getOperative(meetingID, new JsonCallback<Operative>() {
            @Override
            public void onFailure(String errMsg) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(Operative object) {
                mOperative = object;
                // setUI runs only after the participants have been added, because filledData reads
                // mMeetUserLists.
                mMeetUserLists.addAll(mOperative.getMeetingUserList());
                setUI();

            }
        });
    }

    /*展示界面*/
    private void setUI() {
        /*检索侧边栏，将不同的字母与右边字母部分匹配*/
        mSideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }

                // Only the first character of the touched label is used as the section key; -1
                // means no row has that letter, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        // Builds a fresh list of guest rows with their sort letters, which the comparator below
        // needs.
        SourceDateList = filledData(mMeetUserLists);


        //根据abcd排序
        Collections.sort(SourceDateList, pinyinComparator);
        // The adapter, layout manager, decorations and observer are set up only on the first call;
        // later calls only notify the existing adapter.
        if (mAdapter == null) {
            mAdapter = new ReceiptAdapter(this, SourceDateList, 4, meetingID);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);

            mAdapter.setOnItemClickListener(new ReceiptAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(AllmeetingUserActivity.this, MeetingUserActivity.class);
                    intent.putExtra("yincang", "need");
                    intent.putExtra("userName", SourceDateList.get(position).getName());
                    intent.putExtra("companyName", SourceDateList.get(position).getCompanyName());
                    intent.putExtra("title", SourceDateList.get(position).getTitle());
                    intent.putExtra("phone", SourceDateList.get(position).getPhone2());
                    intent.putExtra("email", SourceDateList.get(position).getEmail());
                    intent.putExtra("scope", SourceDateList.get(position).getScope());
                    intent.putExtra("userDesc", SourceDateList.get(position).getUserDesc());
                    intent.putExtra("userIv", SourceDateList.get(position).getPortrait());
                    startActivity(intent);

                }
            });

            mRecyclerView.setAdapter(mAdapter);
            // Sticky headers are drawn from the adapter's sections; the observer below invalidates
            // them on each data change so the headers match the new rows.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            // Added after the header decoration, so dividers are drawn in that order alongside the
            // sticky headers.
            mRecyclerView.addItemDecoration(new DividerDecoration(this));
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }


    private List<enrollmebs> filledData(List<MeetUserList> date) {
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
            // Takes the first pinyin character in upper case, for example a name converted to
            // "zhang" gives "Z".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            // Every entry is converted, but only those with actor type "DICT_ACTOR_TYPE_GUEST" are
            // kept, so other participants never reach the list.
            if (date.get(i).getActorType().equals("DICT_ACTOR_TYPE_GUEST")) {
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }
}
