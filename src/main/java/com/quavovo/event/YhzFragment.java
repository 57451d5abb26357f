/*
 * Loads the users of one meeting from LinkEventAPIManager, keeps those that pass the actor-type
 * and receipt-status filter, sorts them by pinyin initial and shows them in a RecyclerView with
 * sticky letter headers and a letter side bar. Pull-to-refresh, setRefreshing and lazyLoad each
 * turn the spinner on and reach datadown. Each successful response rebuilds SourceDateList through
 * filledData, then setUI builds a fresh adapter over it. The item click handler indexes into that
 * same list to open MeetingUserActivity. initViews has to run in onCreateView before any load,
 * because the load path uses the views it finds.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnora.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;
import com.quavovo.R;
import com.quavovo.adapter.ReceiptYsAdapter;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.enrollmebs;
import com.quavovo.fragment.MyBaseFragment;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.PinyinComparator;
import com.quavovo.view.SlideBar;
import com.quavovo.view.TouchableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YhzFragment extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SlideBar mSideBar;
    private TextView mUserDialog;
    private TouchableRecyclerView mRecyclerView;
    private ReceiptYsAdapter mAdapter;
    /**
     * Starts as an empty list so onRefresh can clear it before the first fetch; each successful
     * fetch replaces it with the list the callback hands over.
     */
    private List<MeetUserList> mMeetUserLists = new ArrayList<>();
    /**
     * Stays null until the first successful fetch, which is how datadown tells a first load, with
     * no adapter yet, from a reload.
     */
    private List<enrollmebs> SourceDateList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private ImageView miv_tx;
    /**
     * 权限参数
     */
    private int mPermission;
    /**
     * Meeting whose users are requested; it is 0 when the hosting activity's intent has no
     * "meetingid" extra.
     */
    private int meetingId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yshfragment, container, false);
        // Read from the activity's intent rather than from fragment arguments, so it is the
        // meeting the host activity was started with.
        meetingId = getActivity().getIntent().getIntExtra("meetingid", 0);
        initViews();
        return view;
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        // Only views, parser and comparator are set up here; the adapter and side-bar listener
        // come later from setUI, once data has arrived.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary, R.color.red400);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSideBar = (SlideBar) view.findViewById(R.id.contact_sidebar);
        mUserDialog = (TextView) view.findViewById(R.id.contact_dialog);
        mRecyclerView = (TouchableRecyclerView) view.findViewById(R.id.contact_member);
        mSideBar.setTextView(mUserDialog);
        miv_tx = (ImageView) view.findViewById(R.id.iv_tx);
    }

    private void datadown() {
        // Both callbacks stop the refresh spinner if it is running, whether the load was started
        // by a pull or by a posted runnable.
        LinkEventAPIManager.getInstance(getActivity()).getuserlist(meetingId, new JsonCallback<List<MeetUserList>>() {
            @Override
            public void onSuccess(List<MeetUserList> object) {
                mMeetUserLists = object;
                // A null list means no adapter exists yet, so only later loads clear the old list
                // and adapter; in both cases the list is then replaced by filledData's result.
                if (SourceDateList == null) {
                    SourceDateList = new ArrayList<>();
                } else {
                    SourceDateList.clear();
                    mAdapter.clear();
                }

                SourceDateList = filledData(mMeetUserLists);
                // The iv_tx image shows only when no entry survived filtering, for example when
                // every user is a service actor or has receipt status NOTREAD_NOTICE.
                if (SourceDateList.size() == 0) {
                    miv_tx.setVisibility(View.VISIBLE);
                } else {
                    miv_tx.setVisibility(View.GONE);
                }
                setUI();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A failure that comes after the screen was left finds no activity to show it.
                if (getActivity() == null) {
                    return;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(getActivity(), "错误信息" + errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getPermission() {
        mPermission = 1;
    }


    /**
     * Runs after each successful load and rebinds everything to the current SourceDateList: the
     * side-bar listener, a new adapter, its header decoration and the click listener.
     */
    private void setUI() {
        mSideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    //  快速滑动侧边栏时关闭opened item
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                // The adapter maps the letter's first character to the first row of that section;
                // -1 means no row has that letter, e.g. touching "Q" when no pinyin starts with Q,
                // and the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        // The third argument, 2, goes to ReceiptYsAdapter unchanged; YshFragment builds the same
        // adapter with 1.
        mAdapter = new ReceiptYsAdapter(getActivity(), SourceDateList, 2);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        // Each reload adds a new header decoration, so the previous one at index 0 is removed
        // first; otherwise sticky headers from earlier adapters would stack.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(headersDecor);
        // When the adapter reports a full data change, the cached sticky headers are dropped so
        // they are rebuilt for the new rows.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // position indexes SourceDateList, the list the adapter draws, so the opened profile
        // matches the tapped row; "yincang" is sent as "no".
        mAdapter.setOnItemClickListener(new ReceiptYsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MeetingUserActivity.class);
                intent.putExtra("userName", SourceDateList.get(position).getName());
                intent.putExtra("companyName", SourceDateList.get(position).getCompanyName());
                intent.putExtra("title", SourceDateList.get(position).getTitle());
                intent.putExtra("phone", SourceDateList.get(position).getPhone());
                intent.putExtra("email", SourceDateList.get(position).getEmail());
                intent.putExtra("scope", SourceDateList.get(position).getScope());
                intent.putExtra("userDesc", SourceDateList.get(position).getUserDesc());
                intent.putExtra("userIv", SourceDateList.get(position).getPortrait());
                intent.putExtra("yincang", "no");
                startActivity(intent);
            }
        });
    }

    /**
     * 为列表填充数据
     */
    private List<enrollmebs> filledData(List<MeetUserList> date) {
        // Copies each server entry into an enrollmebs and gives it a sort letter. Filtered entries
        // are dropped and the rest are returned sorted by pinyinComparator. An empty input gives
        // an empty list.
        List<enrollmebs> mSortList = new ArrayList<enrollmebs>();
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
            sortModely.setReceiptStatus(date.get(i).getReceiptStatus());
            String pinyin = characterParser.getSelling(date.get(i).getUserName());
            // The first pinyin character, uppercased, becomes the section: pinyin starting "wang"
            // gives "W", while a leading digit or symbol gives "#". An empty pinyin string makes
            // substring throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModely.setSortLetters(sortString.toUpperCase());
            } else {
                sortModely.setSortLetters("#");
            }

            // Entries of actor type DICT_ACTOR_TYPE_SERVICE, with receipt status NOTREAD_NOTICE,
            // or with an empty receipt status fall into the empty branch and are skipped.
            // getActorType and getReceiptStatus must not return null, since equals and isEmpty are
            // called on them.
            if (date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE") || date.get(i).getReceiptStatus().equals("NOTREAD_NOTICE") || date.get(i).getReceiptStatus().isEmpty()
                    ) {


            } else {
                mSortList.add(sortModely);
            }
        }
        // Sorting after filtering puts rows with the same sort letter next to each other under one
        // header.
        Collections.sort(mSortList, pinyinComparator);
        return mSortList;

    }

    protected void setRefreshing() {
        // Posting defers the work until the layout is attached, since a SwipeRefreshLayout set
        // refreshing before layout may not show its spinner.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears the previous server list before asking again; the shown rows stay until the new
        // response arrives.
        mMeetUserLists.clear();
        datadown();
    }

    @Override
    protected void lazyLoad() {

        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                datadown();
            }
        });
    }
}
