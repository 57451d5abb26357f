/*
 * Shows the registrations for one meeting in two tabs, not reviewed and reviewed, each an
 * alphabetically indexed list with sticky letter headers, a side letter bar and pull-to-refresh.
 * Every refresh issues the same user-list request. The reply is kept in shared fields, and the
 * type field picks which tab's list is rebuilt from it. filledData and filledDatay turn the reply
 * into sortable entries, give each a first letter, and keep only the rows that belong to their
 * tab. Approving or rejecting a pending row removes it at once, sends the new status, and on
 * success starts a fresh load.
 */
package com.quavovo.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnora.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;
import com.quavovo.R;
import com.quavovo.adapter.EnrollAdapter;
import com.quavovo.adapter.ReceiptAdapter;
import com.quavovo.adapter.ReceiptYsAdapter;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.Operative;
import com.quavovo.bean.enrollmebs;
import com.quavovo.comm.SwipeBackLayout;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.DividerDecoration;
import com.quavovo.view.PinyinComparator;
import com.quavovo.view.SlideBar;
import com.quavovo.view.TouchableRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnRefreshListener so that both swipe layouts share one onRefresh, which reloads
 * whichever tab type names.
 */
public class EnrollActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeBackLayout swipeBackLayout;
    private Toolbar mtoolbar;

    private EnrollAdapter mEnrollAdapter;
    private Operative mOperative;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshLayout mSwipeRefreshLayouty;

    private FrameLayout mfl_wei;
    private FrameLayout mfl_yi;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private CharacterParser characterParsery;
    private PinyinComparator pinyinComparatory;

    private ListView mwithingrouplist;
    private SlideBar mslideBar;
    private TextView mfloat_letter;
    private Context mContext;
    /**
     * Starts as its own empty list; each successful load points it at the returned list.
     */
    private List<MeetUserList> mMeetUserLists = new ArrayList<MeetUserList>();
    private List<enrollmebs> SourceDateList;
    private List<enrollmebs> SourceDateListy;
    /**
     * Also starts as a separate empty list, but after a successful load it holds the same list
     * object as mMeetUserLists, so both tabs read one reply.
     */
    private List<MeetUserList> curdate = new ArrayList<>();
    private TabLayout tabLayout;


    private int meetingId;
    private int userId;

    /**
     * 1 means the not-reviewed tab and 2 the reviewed tab. The load callback reads it when the
     * reply arrives, so switching tabs during a request rebuilds the newly chosen list.
     */
    private int type = 1;

    private SlideBar mSideBar;
    private TextView mUserDialog;
    private TouchableRecyclerView mRecyclerView;

    private SlideBar mSideBary;
    private TextView mUserDialogy;
    private TouchableRecyclerView mRecyclerViewy;

    private ImageView miv_tx;
    private ImageView miv_tx1;
    private int mPermission;
    private ReceiptAdapter mAdapter;
    private ReceiptYsAdapter mAdaptery;




    /**
     * Reads meetingid, which is 0 when the extra is absent, and starts the first load before
     * initViews runs. The load's callbacks use view fields that initViews assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);

        // Created here but only attached in onPostCreate, once creation has finished.
        swipeBackLayout = new SwipeBackLayout(this);

        mtoolbar = (Toolbar) findViewById(R.id.mtoolbar);

        setSupportActionBar(mtoolbar);

        meetingId = getIntent().getIntExtra("meetingid", 0);
        datadown();
        initViews();
    }

    private void getPermission() {
        mPermission = 1;

    }

    /**
     * Finds and wires the views of both tabs. The letter listeners for the side bars are not set
     * here; setUI and setUIy set them on each load.
     */
    @SuppressWarnings("deprecation")
    public void initViews() {

        miv_tx = (ImageView) findViewById(R.id.iv_tx);
        miv_tx1 = (ImageView) findViewById(R.id.iv_tx1);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);//返回
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);

        mSwipeRefreshLayouty = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayouty);
        mSwipeRefreshLayouty.setOnRefreshListener(this);
        mSwipeRefreshLayouty.setColorSchemeResources(R.color.colorPrimary, R.color.red400);


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("未审核"));
        tabLayout.addTab(tabLayout.newTab().setText("已审核"));
        // Tab 0 shows the not-reviewed list and sets type 1, and tab 1 shows the reviewed list and
        // sets type 2. type must be set before setRefreshing, because that method and the load
        // callback both branch on it.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                               @Override
                                               public void onTabSelected(TabLayout.Tab tab) {
                                                   if (tab.getPosition() == 0) {
                                                       mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                                       mSwipeRefreshLayouty.setVisibility(View.GONE);
                                                       type = 1;
                                                       setRefreshing();
                                                   }
                                                   if (tab.getPosition() == 1) {
                                                       type = 2;
                                                       mSwipeRefreshLayout.setVisibility(View.GONE);

                                                       mSwipeRefreshLayouty.setVisibility(View.VISIBLE);
                                                       setRefreshing();
                                                   }

                                               }

                                               // Both remaining callbacks are empty, so tapping the
                                               // tab that is already active does not reload.
                                               @Override
                                               public void onTabUnselected(TabLayout.Tab tab) {

                                               }

                                               @Override
                                               public void onTabReselected(TabLayout.Tab tab) {

                                               }
                                           }
        );

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        characterParsery = CharacterParser.getInstance();
        pinyinComparatory = new PinyinComparator();

        mSideBar = (SlideBar) findViewById(R.id.contact_sidebar);
        mUserDialog = (TextView) findViewById(R.id.contact_dialog);
        mRecyclerView = (TouchableRecyclerView) findViewById(R.id.contact_member);

        mfl_wei = (FrameLayout) findViewById(R.id.fl_wei);
        mSideBar.setTextView(mUserDialog);

        mfl_yi = (FrameLayout) findViewById(R.id.fl_yi);

        mSideBary = (SlideBar) findViewById(R.id.contact_sidebary);
        mUserDialogy = (TextView) findViewById(R.id.contact_dialogy);
        mRecyclerViewy = (TouchableRecyclerView) findViewById(R.id.contact_membery);
        mSideBary.setTextView(mUserDialogy);

    }


    /**
     * Fetches the meeting's user list. On success the reply goes into both shared fields, and only
     * the list for the current type is rebuilt; the other tab keeps its last contents until it is
     * chosen. Both spinners are stopped on either outcome, because either one may have started the
     * request.
     */
    private void datadown() {

        LinkEventAPIManager.getInstance(this).
                getuserlist(meetingId, new JsonCallback<List<MeetUserList>
                        >() {
                    @Override
                    public void onSuccess(List<MeetUserList> object) {

                        mMeetUserLists = object;
                        curdate = object;
                        if (type == 1)
                            setUI();
                        if (type == 2)
                            setUIy();

                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        if (mSwipeRefreshLayouty.isRefreshing()) {
                            mSwipeRefreshLayouty.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        if (mSwipeRefreshLayouty.isRefreshing()) {
                            mSwipeRefreshLayouty.setRefreshing(false);
                        }
                        // On failure the lists are left unchanged, and the error is shown after a
                        // fixed prefix.
                        Toast.makeText(

                                getApplicationContext(), "错误信息" + errMsg, Toast
                                        .LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Rebuilds the not-reviewed tab from mMeetUserLists. It converts and filters the entries,
     * shows the empty image when none remain, and sorts them. It then creates and attaches the
     * adapter on the first call, or refills the existing adapter on later calls.
     */
    private void setUI() {
        // The listener is replaced on every load. Touching a letter closes any open swipe row and
        // scrolls to the first row of that section. A result of -1 means no row has that letter,
        // so the list does not move.
        mSideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }

            }
        });

        SourceDateList = filledData(mMeetUserLists);
        if (SourceDateList.size() == 0) {
            miv_tx.setVisibility(View.VISIBLE);
        } else {
            miv_tx.setVisibility(View.GONE);
        }
        // Sorting before the rows reach the adapter keeps each letter's rows together, which the
        // section lookup and the sticky headers rely on.
        Collections.sort(SourceDateList, pinyinComparator);
        if (mAdapter == null) {
            mAdapter = new ReceiptAdapter(this, SourceDateList, 1, meetingId);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            // position indexes SourceDateList, which stays in the same order as the adapter's
            // rows. The chosen row's details are passed to MeetingUserActivity as intent extras.
            mAdapter.setOnItemClickListener(new ReceiptAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    showToast(SourceDateList.get(position).getName());
                    Intent intent = new Intent(EnrollActivity.this, MeetingUserActivity.class);
                    intent.putExtra("userName", SourceDateList.get(position).getName()
                    );
                    intent.putExtra("companyName", SourceDateList.get(position).getCompanyName()
                    );
                    intent.putExtra("title", SourceDateList.get(position).getTitle()
                    );
                    intent.putExtra("phone", SourceDateList.get(position).getPhone());
                    intent.putExtra("email", SourceDateList.get(position).getEmail());
                    intent.putExtra("scope", SourceDateList.get(position).getScope());
                    intent.putExtra("userDesc", SourceDateList.get(position).getUserDesc());
                    intent.putExtra("userIv", SourceDateList.get(position).getPortrait());
                    startActivity(intent);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            // The header decoration reads headers from the adapter. The observer clears its cached
            // headers whenever the adapter reports onChanged, so the headers follow the new rows.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            // Add decoration for dividers between list items
            mRecyclerView.addItemDecoration(new DividerDecoration(this));
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
        } else {
            // Later loads refill the attached adapter, the one the header decoration reads.
            mAdapter.clear();
            mAdapter.addAll(SourceDateList);
        }
    }


    /**
     * Mirrors setUI for the reviewed tab but reads curdate. It uses the same empty-state image,
     * miv_tx, as the other tab.
     */
    private void setUIy() {
        mSideBary.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdaptery != null) {
                    mAdaptery.closeOpenedSwipeItemLayoutWithAnim();
                }
                int position = mAdaptery.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerViewy.getLayoutManager().scrollToPosition(position);
                }

            }
        });


        // curdate and mMeetUserLists refer to the same reply after a load, so this tab and the
        // other filter the same rows.
        SourceDateListy = filledDatay(curdate);
        if (SourceDateListy.size() == 0) {
            miv_tx.setVisibility(View.VISIBLE);
        } else {
            miv_tx.setVisibility(View.GONE);
        }
        Collections.sort(SourceDateListy, pinyinComparatory);
        if (mAdaptery == null) {
            mAdaptery = new ReceiptYsAdapter(this, SourceDateListy, 1);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerViewy.setLayoutManager(layoutManager);
            mAdaptery.setOnItemClickListener(new ReceiptYsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    showToast(SourceDateListy.get(position).getName());
                    Intent intent = new Intent(EnrollActivity.this, MeetingUserActivity.class);
                    intent.putExtra("userName", SourceDateListy.get(position).getName()
                    );
                    intent.putExtra("companyName", SourceDateListy.get(position).getCompanyName()
                    );
                    intent.putExtra("title", SourceDateListy.get(position).getTitle()
                    );
                    intent.putExtra("phone", SourceDateListy.get(position).getPhone());
                    intent.putExtra("email", SourceDateListy.get(position).getEmail());
                    intent.putExtra("scope", SourceDateListy.get(position).getScope());
                    intent.putExtra("userDesc", SourceDateListy.get(position).getUserDesc());
                    intent.putExtra("userIv", SourceDateListy.get(position).getPortrait());
                    startActivity(intent);
                }
            });
            mRecyclerViewy.setAdapter(mAdaptery);
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdaptery);
            mRecyclerViewy.addItemDecoration(headersDecor);
            // Add decoration for dividers between list items
            mRecyclerViewy.addItemDecoration(new DividerDecoration(this));
            mAdaptery.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
        } else {
            // Later loads refill the adapter that is already attached and that the decoration
            // reads, as setUI does.
            mAdaptery.clear();
            mAdaptery.addAll(SourceDateListy);
        }
    }

    /**
     * Builds one entry per user and copies the profile fields and the user id that tonggUser and
     * jujueUser later send. Only users whose status is DICT_APPSTATUS_APPROVING and whose actor
     * type is not DICT_ACTOR_TYPE_SERVICE are kept; every other entry is built and then dropped.
     */
    private List<enrollmebs> filledData(List<MeetUserList> date) {
        List<enrollmebs> mSortList = new ArrayList<enrollmebs>();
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
            // Takes the first character of the converted name and upper-cases it. For example, a
            // conversion starting with "z" gives "Z", while one starting with a digit or symbol
            // fails the [A-Z] test and is filed under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            if (date.get(i).getStatus().equals("DICT_APPSTATUS_APPROVING") && !date.get(i).getActorType().equals
                    ("DICT_ACTOR_TYPE_SERVICE")) {
                mSortList.add(sortModel);
            }

        }
        return mSortList;
    }

    /**
     * Keeps non-service users whose status is anything other than DICT_APPSTATUS_APPROVING and
     * whose user source is not DICT_USERSOURCE_INVITE. An invited user therefore never appears
     * here, though it can still appear in the not-reviewed tab while its status is approving.
     */
    private List<enrollmebs> filledDatay(List<MeetUserList> date) {
        List<enrollmebs> mSortListy = new ArrayList<enrollmebs>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModely = new enrollmebs();
            sortModely.setName(date.get(i).getUserName());
            sortModely.setCompanyName(date.get(i).getCompanyName());
            sortModely.setEmail(date.get(i).getEmail());
            sortModely.setUserDesc(date.get(i).getUserDesc());
            sortModely.setPortrait(date.get(i).getPortrait());
            sortModely.setTitle(date.get(i).getTitle());
            sortModely.setPhone(date.get(i).getPhone());
            sortModely.setScope(date.get(i).getScope());
            sortModely.setStatus(date.get(i).getStatus());

            // Applies the same first-letter rule as filledData: an upper-case A to Z letter,
            // otherwise "#".
            String pinyin = characterParsery.getSelling(date.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModely.setSortLetters(sortString.toUpperCase());
            } else {
                sortModely.setSortLetters("#");
            }
            // All three conditions must hold for an entry to be kept; a single failing condition
            // excludes it.
            if (!date.get(i).getStatus().equals("DICT_APPSTATUS_APPROVING") &&
                    !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE") &&
                    !date.get(i).getUserSource().equals("DICT_USERSOURCE_INVITE")) {
                mSortListy.add(sortModely);
            }
        }
        return mSortListy;
    }

    /**
     * Starts a reload for the visible tab. It posts to that tab's swipe layout, so the spinner is
     * switched on and onRefresh runs later from the view's message queue rather than inside the
     * caller. Only type values 1 and 2 trigger anything.
     */
    protected void setRefreshing() {
        if (type == 1)
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

        if (type == 2)
            mSwipeRefreshLayouty.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayouty.setRefreshing(true);
                    onRefresh();
                }
            });
    }

    /**
     * Approves the registration at the given adapter position. The row is removed locally first,
     * then DICT_APPSTATUS_PASS is sent for that user and meeting. A success reloads the current
     * tab. A failure shows the error, and the row stays hidden until the next refresh.
     */
    public void tonggUser(final int position) {

        // The same position is removed from both the adapter and SourceDateList, which keeps the
        // two aligned for later clicks and letter lookups. The removed entry's id is stored in
        // userId before the request is sent.
        mAdapter.remove(mAdapter.getItem(position));
        userId = SourceDateList.remove(position).getUserId();
        String receiptStatus = "DICT_APPSTATUS_PASS";
        LinkEventAPIManager.getInstance(this).
                updatebmuser(userId, meetingId, receiptStatus, new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String object) {
                        showToast("成功报名" + object);

                        // Reloading brings the list back in line with the server after the status
                        // change.
                        setRefreshing();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        showToast("错误信息" + errMsg);
                    }
                });


    }

    /**
     * Rejects the registration at the given adapter position. The row is removed locally first,
     * then DICT_APPSTATUS_NOTPASS is sent. A success reloads the current tab. A failure shows
     * the error.
     */
    public void jujueUser(final int position) {
        // Removes the same position from the adapter and from SourceDateList, as tonggUser does,
        // and records the id before sending the request.
        mAdapter.remove(mAdapter.getItem(position));
        userId = SourceDateList.remove(position).getUserId();
        String receiptStatus = "DICT_APPSTATUS_NOTPASS";
        LinkEventAPIManager.getInstance(this).
                updatebmuser(userId, meetingId, receiptStatus, new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String object) {
                        showToast("成功拒绝" + object);
                        // A successful rejection reloads the current tab.
                        setRefreshing();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        showToast("错误信息" + errMsg);
                    }
                });


    }

    /**
     * A short toast, used both to echo clicked names and to report request results.
     */
    public void showToast(String value) {
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
    }


    /**
     * Called by either swipe layout and by setRefreshing. It empties the stored reply, which after
     * a load is one list held by both fields, then requests again; the callback rebuilds the
     * lists.
     */
    @Override
    public void onRefresh() {
        curdate.clear();
        mMeetUserLists.clear();
        datadown();
    }

    /**
     * Attaches the swipe-back handling once onCreate has set the content view and the toolbar.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachActivity(this);
    }

    /**
     * Reports the session resume to the Umeng analytics SDK, paired with the pause call in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reports the pause to the analytics SDK; it pairs with the resume call so that sessions are
     * timed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
