/*
 * Shows a meeting's members as an alphabetic list. datadown fetches the users for meetingId.
 * filledData drops entries still in DICT_APPSTATUS_APPROVING status, service actors, and users
 * whose source is DICT_USERSOURCE_INVITE or empty. setUI then shows the rest in a RecyclerView
 * with sticky letter headers and a side bar for jumping to a letter. Pull-to-refresh,
 * setRefreshing and lazyLoad all reach datadown with the spinner on, and each success replaces
 * SourceDateList and builds a new adapter over it.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * 会议成员列表
 */
public class YshFragment extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SlideBar mSideBar;
    private TextView mUserDialog;
    private TouchableRecyclerView mRecyclerView;
    private ReceiptYsAdapter mAdapter;
    /**
     * Empty at first so onRefresh can clear it safely before any response; replaced by the
     * server's list on each success.
     */
    private List<MeetUserList> mMeetUserLists = new ArrayList<>();
    /**
     * Null until the first successful response; the adapter draws it and the click handler indexes
     * into it by row position.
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
     * Taken from the host activity's "meetingid" extra, 0 when that extra is missing.
     */
    private int meetingId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yshfragment, container, false);
        meetingId = getActivity().getIntent().getIntExtra("meetingid", 0);
        // Sets mPermission to 1 before the views are built.
        getPermission();
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Only finds views and prepares the pinyin parser and comparator; no adapter exists until
        // the first successful load reaches setUI.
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
        // The callback either rebuilds the list or reports the error; both paths stop a running
        // spinner.
        LinkEventAPIManager.getInstance(getActivity()).getuserlist(meetingId, new JsonCallback<List<MeetUserList>>() {
            @Override
            public void onSuccess(List<MeetUserList> object) {
                mMeetUserLists = object;
                // On the first response there is no adapter to clear yet; later responses clear
                // the old list and adapter before filledData's result replaces the list.
                if (SourceDateList == null) {
                    SourceDateList = new ArrayList<>();
                } else {
                    SourceDateList.clear();
                    mAdapter.clear();
                }
                SourceDateList = filledData(mMeetUserLists);
                // The iv_tx image appears only when filtering left nothing, for example when every
                // member is still approving or was invited.
                if (SourceDateList.size() == 0) {
                    miv_tx.setVisibility(View.VISIBLE);
                } else {
                    miv_tx.setVisibility(View.GONE);
                }
                // A new adapter is built for every successful response.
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
                // The same message goes to the log under the tag "信息", next to the toast.
                Log.e("信息", errMsg);
            }
        });
    }

    private void getPermission() {
        mPermission = 1;
    }


    /**
     * Binds the side bar, a fresh adapter, its sticky header decoration and the click listener to
     * the current SourceDateList.
     */
    private void setUI() {
        mSideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    //  快速滑动侧边栏时关闭opened item
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                // The adapter returns the first row whose section matches the touched letter, or
                // -1 when none does, in which case no scroll happens.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        // Built with 1 as its third argument, where YhzFragment passes 2.
        mAdapter = new ReceiptYsAdapter(getActivity(), SourceDateList, 1);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        // Removes the decoration left by the previous load so only one sticky-header decoration is
        // attached after each reload.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(headersDecor);
        // A full data change clears the cached headers so they are rebuilt for the new rows.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // Reads the entry at the tapped position from SourceDateList, the same list the adapter
        // shows, and passes its profile fields with "yincang" set to "no".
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
                intent.putExtra("yincang", "no");
                intent.putExtra("userDesc", SourceDateList.get(position).getUserDesc());
                intent.putExtra("userIv", SourceDateList.get(position).getPortrait());
                startActivity(intent);
            }
        });
    }

    /**
     * 为列表填充数据
     */
    private List<enrollmebs> filledData(List<MeetUserList> date) {
        // Maps each server entry to an enrollmebs with a sort letter, keeps the allowed ones and
        // returns them sorted; empty input gives an empty list.
        List<enrollmebs> mSortList = new ArrayList<enrollmebs>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModel = new enrollmebs();
            sortModel.setName(date.get(i).getUserName());
            sortModel.setCompanyName(date.get(i).getCompanyName());
            sortModel.setEmail(date.get(i).getEmail());
            // The user id is copied here as well, and the receipt status is not copied.
            sortModel.setUserId(date.get(i).getUserId());
            sortModel.setUserDesc(date.get(i).getUserDesc());
            sortModel.setPortrait(date.get(i).getPortrait());
            sortModel.setTitle(date.get(i).getTitle());
            sortModel.setPhone(date.get(i).getPhone());
            sortModel.setScope(date.get(i).getScope());
            sortModel.setStatus(date.get(i).getStatus());
            String pinyin = characterParser.getSelling(date.get(i).getUserName());
            // Uppercased first pinyin letter names the section: pinyin "li" gives "L", and
            // anything outside A to Z gives "#". An empty pinyin string makes substring throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            // Skips entries whose status is DICT_APPSTATUS_APPROVING, whose actor type is
            // DICT_ACTOR_TYPE_SERVICE, or whose user source is DICT_USERSOURCE_INVITE or empty.
            // getStatus, getActorType and getUserSource must not return null, since equals is
            // called on them.
            if (date.get(i).getStatus().equals("DICT_APPSTATUS_APPROVING") || date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE") || date.get(i).getUserSource().equals("DICT_USERSOURCE_INVITE") || date.get(i).getUserSource().equals("")

                    ) {

            } else {
                mSortList.add(sortModel);
            }
        }
        // Sorting after filtering keeps members with the same initial adjacent under one header.
        Collections.sort(mSortList, pinyinComparator);
        return mSortList;
    }

    protected void setRefreshing() {
        // Posting waits for the layout pass, so the spinner state is applied to a laid-out
        // SwipeRefreshLayout before onRefresh runs.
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
        // Empties the previous server list, then requests a new one; the shown rows change only
        // when the response arrives.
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
