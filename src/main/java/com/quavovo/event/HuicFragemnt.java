/*
 * Lists the members of one meeting and, when filters are set, only those whose "back" traffic leg
 * matches a departure-time window, a transport code or the leg's user name. onCreateView reads the
 * meeting id and calls data(), which fetches the raw member list, runs it through one of eight
 * filledData* methods chosen by mytype, counts entries whose back leg has isBring "Y", sorts with
 * pinyinComparator and hands the result to setUI. updataUI is where a new filter enters: it stores
 * the filter values in fields, sets mytype and calls setRefreshing, which ends in data() again.
 * mSourceDateList is shared between the adapter and the row actions jujueUser, seeinfo and
 * surejied, which look entries up by adapter position.
 */
package com.quavovo.event;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnora.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;
import com.quavovo.R;
import com.quavovo.adapter.HuicFragmentAdapter;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetingTrafficBean;
import com.quavovo.bean.enrollmebs;
import com.quavovo.bean.strokeUserList;
import com.quavovo.bean.xingcuser;
import com.quavovo.fragment.MyBaseFragment;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.DividerDecoration;
import com.quavovo.view.PinyinComparator;
import com.quavovo.view.SlideBar;
import com.quavovo.view.TouchableRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Besides being a fragment, it is the SwipeRefreshLayout listener: a pull-down gesture calls
 * onRefresh, which refetches with whatever filter mode is current.
 */
public class HuicFragemnt extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private int mPermission;
    private View view;
    private List<xingcuser> mMeetUserLists = new ArrayList<>();
    /**
     * Holds the last server response. onRefresh empties it before each refetch, and the filters
     * read it only inside data()'s success callback.
     */
    private List<strokeUserList> mstrokeUserList = new ArrayList<>();
    private TouchableRecyclerView mRecyclerView;
    private HuicFragmentAdapter mAdapter;
    private int meetingId;
    private int userId;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The filtered, sorted list on screen. Row actions index it by adapter position, so it must be
     * the same list, in the same order, that setUI gave the adapter.
     */
    private List<enrollmebs> mSourceDateList;
    /**
     * Traffic id sent by surejied. It lives in a field, so a value from one call carries over into
     * the next.
     */
    private int mtrafficId;
    private int uesrid;
    private TextView mUserDialog;
    private SlideBar mSideBar;
    private ImageView miv_tx;
    /**
     * Filter mode 1 to 8, written by updataUI and read by data(). It starts at 1, the list with no
     * time, transport or user-name filter.
     */
    private int mytype=1;
    /**
     * Filter values stored by updataUI. Each mode writes only the values it uses, so the others
     * may still hold values from an earlier filter. mtools holds a DICT_TRAFFICTYPE_ code or the
     * empty string, never the label.
     */
    private String mstarttime;
    private String mendtime;
    private String mtools;
    private String moffers;
    private String endtime;
    private String satrttime;
    private TextView mtv_all;
    private TextView mtv_inte;
    /**
     * Entries counted as brought. Only its size is used, for the counter text.
     */
    private List<enrollmebs> mBroughtList;
    private String trafficType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated first because initViews looks every widget up in this view. initViews must run
        // before data(), since the load callback uses those widgets, the parser and the
        // comparator.
        view = inflater.inflate(R.layout.fragment_laicfragment, container,
                false);
        // The meeting id comes from the hosting activity's intent, 0 if the extra is missing.
        // Every request and every started activity in this class passes it on.
        meetingId = getActivity().getIntent().getIntExtra("meetingid", 0);
    getPermission();
        initViews();
        data();
        return view;
    }



    private void getPermission() {
            mPermission = 1;

    }


    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSideBar = (SlideBar) view.findViewById(R.id.contact_sidebar);
        mUserDialog = (TextView) view.findViewById(R.id.contact_dialog);
        mRecyclerView = (TouchableRecyclerView) view
                .findViewById(R.id.contact_member);
        mSideBar.setTextView(mUserDialog);
        miv_tx = (ImageView) view.findViewById(R.id.iv_tx);
        mtv_inte = (TextView) view.findViewById(R.id.tv_inte);//已接送
        mtv_all = (TextView) view.findViewById(R.id.tv_all);//全部

    }

    private void data() {
        // Fetches the member list for meetingId and rebuilds the screen on success. Both callbacks
        // stop the refresh spinner if it is showing. A failure only shows a toast with the error
        // text and leaves the current list in place.
        LinkEventAPIManager.getInstance(getActivity()).getstrokeuserlist(meetingId,new JsonCallback<List<strokeUserList>>() {

            @Override
            public void onSuccess(final List<strokeUserList> object) {
                mstrokeUserList = object;

                // Each mode matches one combination of filters chosen in updataUI. A value outside
                // 1 to 8 would leave mSourceDateList as it was, but the shown code only ever
                // writes 1 to 8.
                if (mytype == 1) {
                    mSourceDateList = filledDataall(mstrokeUserList);
                } else if (mytype == 2) {
                    mSourceDateList = filledDatas(mstrokeUserList, mtools);
                } else if (mytype == 3) {
                    mSourceDateList = filledDataoffer(mstrokeUserList, moffers);
                } else if (mytype == 4) {
                    mSourceDateList = filledDatatime(mstrokeUserList, mendtime, mstarttime);
                } else if (mytype == 5) {
                    mSourceDateList = filledDatatimeandtool(mstrokeUserList, mendtime, mstarttime, mtools);
                } else if (mytype == 6) {
                    mSourceDateList = filledDatatimeandoffers(mstrokeUserList, mendtime, mstarttime, moffers);
                } else if (mytype == 7) {
                    mSourceDateList = filledDataofferandtools(mstrokeUserList, moffers, mtools);
                } else if (mytype == 8) {

                    mSourceDateList = filledDatatimeandoffersandtoos(mstrokeUserList, mendtime, mstarttime, moffers, mtools);
                }

                // The placeholder image is shown only when the filtered list is empty.
                if (mSourceDateList.size() == 0) {
                    miv_tx.setVisibility(View.VISIBLE);
                } else {
                    miv_tx.setVisibility(View.GONE);
                }
                // The counter reads brought/total. For example, 3 brought among 10 shown gives "3"
                // and "/10". Both numbers come from the filtered list, so they change with the
                // filter.
                mBroughtList = filledDatainte(mSourceDateList);
                mtv_inte.setText(mBroughtList.size() + "");
                mtv_all.setText("/" + mSourceDateList.size());

                // Sorting after counting does not change the count. It must come before setUI so
                // that the adapter's section positions and the position-based row actions all see
                // the sorted order.
                Collections.sort(mSourceDateList, pinyinComparator);
                setUI(mSourceDateList);

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String ex) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(getActivity(), "错误信息" + ex, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds mlist to the recycler view. The first call builds the adapter and attaches the header,
     * divider and scroll handling. Later calls build a fresh adapter for the new list and swap
     * only the sticky header decoration, because that decoration is built around one adapter.
     */
    private void setUI(final List<enrollmebs> mlist) {


        // Re-registered on every call. The listener reads the current mAdapter field, so it
        // follows the newest adapter.
        mSideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();//滑动字母栏之前，先还原一下侧滑
                }
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with that letter, so the list stays where it is.
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        if (mAdapter == null) {
            mAdapter = new HuicFragmentAdapter(getActivity(), mlist,meetingId, this);
            int orientation = LinearLayoutManager.VERTICAL;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    orientation, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
            // Added first, so it sits at index 0; the else branch relies on that index when it
            // swaps the decoration.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            // Any scroll state change closes an open swipe row. Because it reads the field rather
            // than a local, it keeps working after the adapter is replaced.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();

                }
            });
            mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
            // Whenever the adapter reports a full data change, the header decoration recomputes
            // its headers.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
        } else {
            mAdapter.clear();
            mAdapter = new HuicFragmentAdapter(getActivity(), mlist,meetingId, this);
            int orientation = LinearLayoutManager.VERTICAL;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            // The old header decoration (index 0) gives way to the new one; the first load's
            // divider and scroll listener (which reads the field mAdapter) stay.
            mRecyclerView.removeItemDecorationAt(0);
            // Inserted back at index 0, so the next replacement again finds the header decoration
            // there.
            mRecyclerView.addItemDecoration(headersDecor, 0);

            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }

        // Tapping a row opens the member's detail screen with fields taken from mlist at that
        // position. The listener goes on whichever adapter the branch above left in mAdapter.
        mAdapter.setOnItemClickListener(new HuicFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent =new Intent(getActivity(), MeetingUserActivity.class);
                intent.putExtra("userName",mlist.get(position).getName());
                intent.putExtra("companyName",mlist.get(position).getCompanyName());
                intent.putExtra("title",mlist.get(position).getTitle());
                intent.putExtra("phone",mlist.get(position).getPhone());
                intent.putExtra("email",mlist.get(position).getEmail());
                intent.putExtra("scope",mlist.get(position).getScope());
                intent.putExtra("userDesc",mlist.get(position).getUserDesc());
                intent.putExtra("userIv",mlist.get(position).getPortrait());
                intent.putExtra("yincang","no");
                startActivity(intent);
            }
        });

    }

    /**
     * Keeps members whose "back" leg uses the transport code tool, as stored by updataUI in
     * mtools. A member is added once, at its first matching leg.
     */
    private List<enrollmebs> filledDatas(List<strokeUserList> date, String tool) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                // Every input entry becomes a new enrollmebs, but only entries that pass the test
                // below are added, so the output is never longer than date.
                enrollmebs sortModel = new enrollmebs();
                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                // Sort letter: the first character of getSelling(userName), upper-cased. A to Z
                // keeps that letter; anything else, such as a digit, becomes "#". getSelling must
                // return at least one character, or substring throws.
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {

                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {

                    sortModel.setSortLetters("#");

                }
                // Service actors, and members whose traffic is not set, are skipped outright.
                if (date.get(i).isIsSetMeetingTraffic() && !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {
                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                    if (date.get(i).getMeetingTraffic().size() > 0) {
                        for (
                                int p = 0;
                                p < date.get(i).getMeetingTraffic().size(); p++)

                        {

                            // A leg matches only if it is a back leg and its transport equals the
                            // requested code exactly. The cancellation check is per member but
                            // sits inside the leg test. break stops after the first match, so the
                            // member appears once.
                            if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("back")
                                    && date.get(i).getMeetingTraffic().get(p).getTransport().equals(tool)
                                    && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                                mSortList.add(sortModel);
                                break;
                            }

                        }
                    }


                }
            }
        }

        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Same copy and sort-letter steps as filledDatas. Here a back leg matches when its own user
     * name equals offers exactly, with case counted.
     */
    private List<enrollmebs> filledDataoffer(List<strokeUserList> date, String offers) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                enrollmebs sortModel = new enrollmebs();
                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());

                } else {
                    sortModel.setSortLetters("#");

                }
                if (date.get(i).isIsSetMeetingTraffic() && !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {
                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                    if (date.get(i).getMeetingTraffic().size() > 0) {
                        for (int p = 0; p < date.get(i).getMeetingTraffic().size(); p++)
                        {

                            if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("back")
                                    && date.get(i).getMeetingTraffic().get(p).getUserName().equals(offers)
                                    && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                                mSortList.add(sortModel);
                                break;
                            }

                        }
                    }
                }

            }
        }
        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Keeps members with a back leg whose departure time lies strictly between starttime and
     * endtime. Both bounds are read as "yyyy-MM-dd HH:mm" in the device's default time zone and
     * compared as epoch milliseconds.
     */
    private List<enrollmebs> filledDatatime(List<strokeUserList> date, String endtime, String starttime) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                enrollmebs sortModel = new enrollmebs();

                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                if (date.get(i).isIsSetMeetingTraffic() && !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {
                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                    if (date.get(i).getMeetingTraffic().size() > 0) {
                        // For example, with the start parsed to S ms and an empty end, a leg
                        // departing exactly at S fails the strict > test, while one departing at S
                        // + 60000 passes.
                        for (int p = 0; p < date.get(i).getMeetingTraffic().size(); p++)
                        {

                            // stringToLong returns 0 for a string it cannot parse. An unparsable
                            // start therefore leaves the lower bound open, and an empty end the
                            // upper one.
                            if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("back") &&
                                    (TextUtils.isEmpty(endtime) || date.get(i).getMeetingTraffic().get(p).getDepartureTime() < stringToLong(endtime))
                                    && date.get(i).getMeetingTraffic().get(p).getDepartureTime() > stringToLong(starttime) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                                mSortList.add(sortModel);
                                break;
                            }

                        }
                    }
                }

            }
        }

        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Combines the time window of filledDatatime with the transport test of filledDatas. All
     * conditions must hold on the same back leg; one leg in the window and another with the right
     * transport is not enough.
     */
    private List<enrollmebs> filledDatatimeandtool(List<strokeUserList> date, String endtime, String starttime, String tools) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                enrollmebs sortModel = new enrollmebs();

                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                if (date.get(i).isIsSetMeetingTraffic() && !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {
                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                    if (date.get(i).getMeetingTraffic().size() > 0) {
                        for (int p = 0; p < date.get(i).getMeetingTraffic().size(); p++) {

                            if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("back") &&
                                    (TextUtils.isEmpty(endtime) || date.get(i).getMeetingTraffic().get(p).getDepartureTime() < stringToLong(endtime))
                                    && date.get(i).getMeetingTraffic().get(p).getDepartureTime() > stringToLong(starttime)
                                    && date.get(i).getMeetingTraffic().get(p).getTransport().equals(tools) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                                mSortList.add(sortModel);
                                break;
                            }

                        }
                    }
                }

            }
        }

        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Time window plus an exact match of the leg's user name against offers, both on the same back
     * leg.
     */
    private List<enrollmebs> filledDatatimeandoffers(List<strokeUserList> date, String endtime, String starttime, String offers) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                enrollmebs sortModel = new enrollmebs();

                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                if (date.get(i).isIsSetMeetingTraffic() && !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {

                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                    if (date.get(i).getMeetingTraffic().size() > 0) {
                        for (int p = 0; p < date.get(i).getMeetingTraffic().size(); p++) {

                            if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("back") &&
                                    (TextUtils.isEmpty(endtime) || date.get(i).getMeetingTraffic().get(p).getDepartureTime() < stringToLong(endtime))
                                    && date.get(i).getMeetingTraffic().get(p).getDepartureTime() > stringToLong(starttime)
                                    && date.get(i).getMeetingTraffic().get(p).getUserName().equals(offers) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                                mSortList.add(sortModel);
                                break;
                            }

                        }
                    }
                }

            }
        }

        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * The leg's user name and transport code must both match on one back leg. There is no time
     * test.
     */
    private List<enrollmebs> filledDataofferandtools(List<strokeUserList> date, String offers, String tools) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                enrollmebs sortModel = new enrollmebs();

                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());

                } else {
                    sortModel.setSortLetters("#");


                }


                if (date.get(i).isIsSetMeetingTraffic() && !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {

                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                    if (date.get(i).getMeetingTraffic().size() > 0) {
                        for (int p = 0; p < date.get(i).getMeetingTraffic().size(); p++) {
                            if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("back") &&
                                    date.get(i).getMeetingTraffic().get(p).getUserName().equals(offers) &&
                                    date.get(i).getMeetingTraffic().get(p).getTransport().equals(tools)
                                    && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {

                                mSortList.add(sortModel);
                                break;
                            }

                        }
                    }
                }


            }
        }

        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * All three filters at once, on the same back leg. updataUI picks this mode when a time, a
     * transport and a user name are all set.
     */
    private List<enrollmebs> filledDatatimeandoffersandtoos(List<strokeUserList> date, String endtime, String starttime, String offers, String tools) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                enrollmebs sortModel = new enrollmebs();

                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                if (date.get(i).isIsSetMeetingTraffic() && !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {

                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                    if (date.get(i).getMeetingTraffic().size() > 0) {
                        for (int p = 0; p < date.get(i).getMeetingTraffic().size(); p++) {

                            if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("back") &&
                                    (TextUtils.isEmpty(endtime) || date.get(i).getMeetingTraffic().get(p).getDepartureTime() < stringToLong(endtime))
                                    && date.get(i).getMeetingTraffic().get(p).getDepartureTime() > stringToLong(starttime)
                                    && date.get(i).getMeetingTraffic().get(p).getUserName().equals(offers) &&
                                    date.get(i).getMeetingTraffic().get(p).getTransport().equals(tools)
                                    && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                                mSortList.add(sortModel);
                                break;
                            }

                        }
                    }
                }

            }
        }

        Collections.sort(indexString);
        return mSortList;
    }


    /**
     * Mode 1 does not check for a "back" leg. Every non-service, non-cancelled member is added
     * exactly once, with or without traffic.
     */
    private List<enrollmebs> filledDataall(List<strokeUserList> date) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                enrollmebs sortModel = new enrollmebs();

                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {

                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {

                    sortModel.setSortLetters("#");

                }

                // Unlike the filtered modes, isIsSetMeetingTraffic is not checked here. These
                // members count in the "/total" figure, but they count as brought only if they
                // have a back leg with isBring "Y".
                if (!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE") && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                    mSortList.add(sortModel);
                }
            }
        }
        Collections.sort(indexString);

        return mSortList;
    }


    /**
     * Row action. It records an analytics event, closes the swipe row and opens AddlaicActivity
     * for a result, with request code 0 and the entry's traffic id, member id and meeting id.
     * position must index mSourceDateList, not the raw response.
     */
    public void jujueUser(int position) {
        MobclickAgent.onEvent(getActivity(), "EventManagerApplyVerify");
        mAdapter.closeOpenedSwipeItemLayoutWithAnim();
        Intent intent = new Intent(getActivity(), AddlaicActivity.class);
        intent.putExtra("trafficId", mSourceDateList.get(position).getTrafficId());
        intent.putExtra("memberID", mSourceDateList.get(position).getMemberId());
        intent.putExtra("meetingId", meetingId);
        startActivityForResult(intent, 0);
    }

    /**
     * Opens the same detail screen with the same extras as a row tap in setUI, but reads them from
     * mSourceDateList.
     */
    public void seeinfo(int position) {
        mAdapter.closeOpenedSwipeItemLayoutWithAnim();
        Intent intent = new Intent(getActivity(), MeetingUserActivity.class);
        intent.putExtra("userName", mSourceDateList.get(position).getName());
        intent.putExtra("companyName", mSourceDateList.get(position).getCompanyName());
        intent.putExtra("title", mSourceDateList.get(position).getTitle());
        intent.putExtra("phone", mSourceDateList.get(position).getPhone());
        intent.putExtra("email", mSourceDateList.get(position).getEmail());
        intent.putExtra("scope", mSourceDateList.get(position).getScope());
        intent.putExtra("userDesc", mSourceDateList.get(position).getUserDesc());
        intent.putExtra("userIv", mSourceDateList.get(position).getPortrait());
        intent.putExtra("yincang","no");
        startActivity(intent);
    }

    /**
     * Sends a "Y" confirmation for the member's back leg and reloads on success. Failures are
     * ignored, and the list stays as it is.
     */
    public void surejied(int position) {
        int memberID = mSourceDateList.get(position).getMemberId();
        int userID = mSourceDateList.get(position).getUserId();
        if (mSourceDateList.get(position).getMeetingTraffic().size() > 0) {
            // There is no break, so if a member has several back legs, the last one's traffic id
            // is sent. With no back leg, mtrafficId keeps the value from an earlier call.
            for (int i = 0; i < mSourceDateList.get(position).getMeetingTraffic().size(); i++) {
                if (mSourceDateList.get(position).getMeetingTraffic().get(i).getTrafficType().equals("back")) {
                    mtrafficId = mSourceDateList.get(position).getMeetingTraffic().get(i).getTrafficId();
                }
            }
        }



        mAdapter.closeOpenedSwipeItemLayoutWithAnim();
        LinkEventAPIManager.getInstance(getActivity()).savesurejd(memberID, "Y", userID, meetingId,mtrafficId,"back", new JsonCallback<String>() {
            @Override
            public void onSuccess(String object) {
                // Reloads with the current filter mode, without showing the spinner.
                data();
            }

            @Override
            public void onFailure(String ex) {

            }
        });
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the spinner and reloads. Posting to the layout queues this on the UI thread, so it
     * runs after the caller, such as updataUI, has finished setting its fields.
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

    @Override
    public void onRefresh() {
        // Empties the previous response, then fetches again with the current mode.
        mstrokeUserList.clear();
        data();
    }

    @Override
    protected void lazyLoad() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Chooses the filter mode from three flags. T: a start or end time is non-empty. A: the
     * transport label is not "全部". O: offers is not "全部". The nested tests give each of the eight
     * T/A/O combinations exactly one mode: none 1, A 2, O 3, T 4, T+A 5, T+O 6, A+O 7, all three
     * 8. mtoos and offers must not be null, since equals is called on them.
     */
    public void updataUI(String starttime, String endtime, String mtoos, String offers, String status) {
        String toos = "";
        // Maps the transport label to the code compared against each leg's getTransport(). A label
        // not in this list leaves toos empty, so a transport filter then matches only legs whose
        // transport is the empty string.
        if (mtoos.equals("飞机")) {
            toos = "DICT_TRAFFICTYPE_AIRCRAFT";
        } else if (mtoos.equals("高铁")) {
            toos = "DICT_TRAFFICTYPE_HRAIL";
        } else if (mtoos.equals("火车")) {
            toos = "DICT_TRAFFICTYPE_TRAIN";
        } else if (mtoos.equals("其他")) {
            toos = "DICT_TRAFFICTYPE_OTHER";
        } else if (mtoos.equals("自驾")) {
            toos = "DICT_TRAFFICTYPE_CAR";
        }

        // For example, empty times, mtoos "高铁" and offers "全部" give T=0, A=1, O=0. This test
        // passes and the next one fails, so mode 2 runs with mtools set to DICT_TRAFFICTYPE_HRAIL.
        if ((starttime != null && starttime.length() > 0) || (endtime != null && endtime.length() > 0)
                || !(mtoos.equals("全部")) || !(offers.equals("全部"))) {

            if ((starttime != null && starttime.length() > 0)
                    || (endtime != null && endtime.length() > 0) || mtoos.equals("全部")
                    || !(offers.equals("全部"))) {


                if ((starttime != null && starttime.length() > 0)
                        || (endtime != null && endtime.length() > 0) || !(mtoos.equals("全部"))
                        || offers.equals("全部")) {

                    if ((TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime))
                            || !(mtoos.equals("全部")) || !(offers.equals("全部"))) {

                        if ((TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime))
                                || (mtoos.equals("全部")) || !(offers.equals("全部"))) {


                            if ((TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime)) || !(mtoos.equals("全部"))
                                    || (offers.equals("全部"))) {

                                if ((starttime != null && starttime.length() > 0)
                                        || (endtime != null && endtime.length() > 0) || (mtoos.equals("全部"))
                                        || (offers.equals("全部"))) {

                                    // Only the case with T, A and O all set reaches this point, so
                                    // this test always holds.
                                    if ((!TextUtils.isEmpty(starttime) || !TextUtils.isEmpty(endtime))
                                            && !(mtoos.equals("全部")) && !(offers.equals("全部"))) {
                                        mytype = 8;
                                        mstarttime = starttime;
                                        mendtime = endtime;
                                        moffers = offers;
                                        mtools = toos;
                                        setRefreshing();
                                    }
                                } else {
                                    moffers = offers;
                                    mtools = toos;
                                    mytype = 7;
                                    setRefreshing();
                                }
                            } else {
                                mstarttime = starttime;
                                mendtime = endtime;
                                moffers = offers;
                                mytype = 6;
                                setRefreshing();
                            }
                        } else {
                            mstarttime = starttime;
                            mendtime = endtime;
                            mtools = toos;
                            mytype = 5;
                            setRefreshing();
                        }
                    } else {
                        mytype = 4;
                        mstarttime = starttime;
                        mendtime = endtime;
                        setRefreshing();
                    }
                } else {
                    mytype = 3;
                    moffers = offers;
                    setRefreshing();
                }
            } else {
                mytype = 2;
                mtools = toos;
                setRefreshing();
            }
        } else {
            // Nothing is set, so mode 1 shows every non-service, non-cancelled member. Stored
            // filter values are left as they were, but mode 1 does not read them.
            mytype = 1;
            setRefreshing();
        }


    }

    private List<enrollmebs> filledDatasx(List<strokeUserList> date, Date startdate, Date enddate, String toos, String offers, String status) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        {
            List<MeetingTrafficBean> list = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                enrollmebs sortModel = new enrollmebs();

                sortModel.setName(date.get(i).getUserName());
                sortModel.setCompanyName(date.get(i).getCompanyName());
                sortModel.setEmail(date.get(i).getEmail());
                sortModel.setUserDesc(date.get(i).getUserDesc());
                sortModel.setPortrait(date.get(i).getPortrait());
                sortModel.setMemberId(date.get(i).getMemberId());
                sortModel.setTitle(date.get(i).getTitle());
                sortModel.setPhone(date.get(i).getPhone());
                sortModel.setUserId(date.get(i).getUserId());
                sortModel.setScope(date.get(i).getScope());
                sortModel.setStatus(date.get(i).getStatus());
                sortModel.setReceiptStatus(date.get(i).getReceiptStatus());
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                sortModel.setSetMeetingTraffic(date.get(i).isIsSetMeetingTraffic());
                String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                if (date.get(i).isIsSetMeetingTraffic()) {
                    sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());

                }


                if (!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {

                    mSortList.add(sortModel);
                }

            }
        }

        Collections.sort(indexString);
        return mSortList;
    }


    /**
     * Reloads with the filter mode already set and shows the spinner.
     */
    public void updataUIadd() {

        setRefreshing();
    }

    /**
     * Counts brought entries: one name-only entry per back leg with isBring "Y", so a member with
     * two such legs adds two. Every entry in date must have a non-null traffic list.
     */
    private List<enrollmebs> filledDatainte(List<enrollmebs> date) {
        List<enrollmebs> mSortList = new ArrayList<>();


        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModel = new enrollmebs();
            sortModel.setName(date.get(i).getName());

            for (int w = 0; w < date.get(i).getMeetingTraffic().size(); w++) {
                if (date.get(i).getMeetingTraffic().get(w).getTrafficType().equals("back") &&
                        date.get(i).getMeetingTraffic().get(w).getIsBring().equals("Y")) {
                    mSortList.add(sortModel);
                }
            }


        }
        return mSortList;
    }

    /**
     * 将字符串转为时间，解析失败时返回null
     */
    public static Date stringToDate(String strTime) {
        // Any exception during parsing, including a string that does not fit this pattern, leaves
        // date null. Parsing reads from the start of the string, so text after the minutes is
        // ignored.
        String formatType = "yyyy-MM-dd HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 将时间戳转化为时间
     *
     * @param millSec
     */
    private Date transferLongToDate(Long millSec) {
        String formatType = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        Date date = new Date(millSec);
        return date;
    }

    /**
     * Epoch milliseconds of strTime, read in the device's default time zone, or 0 when it does not
     * parse. The declared android.net.ParseException is unchecked, so callers need no try block.
     */
    public static long stringToLong(String strTime) throws ParseException {
        Date date = stringToDate(strTime); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date); // date类型转成long类型
        }
    }

    /**
     * 将Date类型转换成毫秒时间戳
     *
     * @param date
     */
    public static long dateToLong(Date date) {

        return date.getTime();
    }

    /**
     * 比较两个Date的大小
     */
    public int compareDate(Date d1, Date d2) {

        // Compares by epoch milliseconds: 1 when d1 is later, -1 when it is earlier, 0 when they
        // are equal. Both dates must be non-null.
        if (d1.getTime() > d2.getTime()) {

            System.out.println("dt1 在dt2前");

            return 1;

        } else if (d1.getTime() < d2.getTime()) {

            System.out.println("dt1在dt2后");

            return -1;

        } else {

            return 0;

        }

    }

}
