/*
 * Shows the members of one meeting who match an arrival filter, as a list with sticky letter
 * headers and a letter side bar. updataUI stores the filter in mytype, mstarttime, mendtime,
 * mtools and moffers, then calls setRefreshing. setRefreshing posts onRefresh, which calls data;
 * data reads those fields when the server response arrives. data picks one of eight filledData*
 * builders, fills the "brought / total" counters, sorts with PinyinComparator and passes the list
 * to setUI. The public row actions jujueUser, seeinfo and surejied take a position that indexes
 * mSourceDateList; surejied saves a confirmation and then reloads through data.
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
import com.quavovo.adapter.LaicFragmentAdapter;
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
 * Implements OnRefreshListener, so the swipe gesture and setRefreshing both end up in onRefresh
 * and reload the whole list from the server.
 */
public class LaicFragment extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created on the first setUI call and replaced by a new instance on every later call. The
     * side-bar and scroll listeners read this field, so they always reach the current adapter.
     */
    private LaicFragmentAdapter mAdapter;
    private TouchableRecyclerView mRecyclerView;
    private SlideBar mSideBar;
    private TextView mUserDialog;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private View view;
    /**
     * Rebuilt by filledDatainte on each load. Only its size is used, as the first number of the
     * counter.
     */
    private List<enrollmebs> mBroughtList;
    /**
     * Filtered and sorted members from the latest load. setUI receives this same list, and the row
     * action methods index into it by position.
     */
    private List<enrollmebs> mSourceDateList;
    private List<xingcuser> mMeetUserLists = new ArrayList<>();
    /**
     * Raw server response from the last successful load. onRefresh clears it before fetching
     * again.
     */
    private List<strokeUserList> mstrokeUserList = new ArrayList<>();
    private int mPermission;
    private int meetingId;
    private MeetingTrafficBean mTrafficBean;
    private int userId;
    private String trafficType;
    private String satrttime;
    private String endtime;
    private ImageView miv_tx;
    /**
     * Selects which filter data applies: 1 = none, 2 = transport, 3 = offers value, 4 = time
     * window, 5 = time and transport, 6 = time and offers, 7 = offers and transport, 8 = all
     * three. The default of 1 makes the first load show everyone.
     */
    private int mytype = 1;
    /**
     * Filter arguments saved by updataUI and read later in data's callback. A field that the
     * current mytype does not use keeps its old value.
     */
    private String mstarttime;
    private String mendtime;
    private String moffers;
    private String mtools;
    private TextView mtv_inte;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mtv_all;
    /**
     * Traffic id chosen by surejied from the member's last "come" record. It keeps its previous
     * value when the member has none.
     */
    private int mtrafficId;
    private int uesrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must exist before data is called, because the network callback writes straight
        // into them.
        view = inflater.inflate(R.layout.fragment_laicfragment, container, false);
        // The meeting id comes from the hosting activity's intent, with 0 when the extra is
        // absent. It is passed to the server call, the adapter and the launched activities.
        meetingId = getActivity().getIntent().getIntExtra("meetingid", 0);
        getPermission();
        initViews();
        // Starts the first load with mytype still at 1, so every member who is not a service actor
        // and has not cancelled is shown.
        data();
        return view;
    }

    private void initViews() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner cycles between the primary colour and red400.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSideBar = (SlideBar) view.findViewById(R.id.contact_sidebar);
        mUserDialog = (TextView) view.findViewById(R.id.contact_dialog);
        mRecyclerView = (TouchableRecyclerView) view.findViewById(R.id.contact_member);
        // The side bar is given the dialog TextView. How the side bar uses it is handled inside
        // SlideBar.
        mSideBar.setTextView(mUserDialog);
        miv_tx = (ImageView) view.findViewById(R.id.iv_tx);
        mtv_inte = (TextView) view.findViewById(R.id.tv_inte);
        mtv_all = (TextView) view.findViewById(R.id.tv_all);
    }


    /**
     * Fetches the meeting's member list asynchronously. Every filter step runs inside the
     * callback, using the mytype and filter fields as they stand when the response arrives, not
     * when the request was sent.
     */
    private void data() {
        LinkEventAPIManager.getInstance(getActivity()).getstrokeuserlist(meetingId, new JsonCallback<List<strokeUserList>>() {
            @Override
            public void onSuccess(List<strokeUserList> object) {
                mstrokeUserList = object;
                // Exactly one of these eight checks matches for any mytype from 1 to 8, which
                // updataUI guarantees. Each builder returns a new list, so mSourceDateList is
                // replaced rather than modified.
                if (mytype == 1) {
                    mSourceDateList = filledDataall(mstrokeUserList);
                }
                if (mytype == 2) {
                    mSourceDateList = filledDatas(mstrokeUserList, mtools);
                }
                if (mytype == 3) {
                    mSourceDateList = filledDataoffer(mstrokeUserList, moffers);
                }
                if (mytype == 4) {
                    mSourceDateList = filledDatatime(mstrokeUserList, mendtime, mstarttime);
                }
                if (mytype == 5) {
                    mSourceDateList = filledDatatimeandtool(mstrokeUserList, mendtime, mstarttime, mtools);
                }
                if (mytype == 6) {
                    mSourceDateList = filledDatatimeandoffers(mstrokeUserList, mendtime, mstarttime, moffers);
                }
                if (mytype == 7) {
                    mSourceDateList = filledDataofferandtools(mstrokeUserList, moffers, mtools);
                }
                if (mytype == 8) {
                    mSourceDateList = filledDatatimeandoffersandtoos(mstrokeUserList, mendtime, mstarttime, moffers, mtools);
                }

                // The iv_tx image is shown only when the filter leaves nobody; otherwise it is
                // hidden.
                if (mSourceDateList.size() == 0) {
                    miv_tx.setVisibility(View.VISIBLE);
                } else {
                    miv_tx.setVisibility(View.GONE);
                }

                // Counted before the sort, which does not matter because only sizes are read. For
                // example, 3 matching "come" records with isBring "Y" out of 10 listed members
                // displays "3" and "/ 10".
                mBroughtList = filledDatainte(mSourceDateList);
                mtv_inte.setText(mBroughtList.size() + "");
                mtv_all.setText("/ " + mSourceDateList.size());

                // Sorting must happen before setUI. The adapter, the item click handler and the
                // position-based actions all read this same list in this order.
                Collections.sort(mSourceDateList, pinyinComparator);
                setUI(mSourceDateList);
                // The spinner is stopped only once the list is rebuilt, so it stays visible
                // through the whole reload.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the old list and counters stay on screen; only the spinner stops and
                // the error text is shown as a toast.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(getActivity(), "错误信息" + errMsg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Binds the list to the RecyclerView and wires the side bar and item clicks. The side-bar and
     * click listeners are set again on every call.
     */
    private void setUI(final List<enrollmebs> mlist) {
        mSideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                if (mAdapter != null) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                // getPositionForSection returns -1 when no row starts with that letter. In that
                // case the list is not scrolled.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        StickyRecyclerHeadersDecoration headersDecor;
        // The first call builds the layout manager, header decoration, scroll listener, divider
        // and header-invalidation observer. Later calls replace only the adapter and its header
        // decoration.
        if (mAdapter == null) {
            mAdapter = new LaicFragmentAdapter(getActivity(), mlist, meetingId, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
            headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            // Any scroll state change closes an open swipe row. The listener reads the field, so
            // it reaches whichever adapter is current.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            });
            // Added after the header decoration, so the header decoration stays at index 0. The
            // replacement branch depends on that index.
            mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
            final StickyRecyclerHeadersDecoration finalHeadersDecor = headersDecor;
            // Sticky headers are cached by the decoration, so a full data change must invalidate
            // them or stale letters would stay on screen.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    finalHeadersDecor.invalidateHeaders();
                }
            });
        } else {
            // The old adapter is cleared before it is dropped; a new adapter is then built over
            // the fresh list.
            mAdapter.clear();
            mAdapter = new LaicFragmentAdapter(getActivity(), mlist, meetingId, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
            StickyRecyclerHeadersDecoration finalHeadersDecor = headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            // The old adapter's header decoration (index 0) gives way to the new one; the first
            // load's divider and scroll listener (which reads the field mAdapter) stay.
            mRecyclerView.removeItemDecorationAt(0);
            mRecyclerView.addItemDecoration(headersDecor, 0);
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    finalHeadersDecor.invalidateHeaders();
                }
            });
            // The adapter is set a second time after the observer is registered; the RecyclerView
            // keeps using the same new adapter.
            mRecyclerView.setAdapter(mAdapter);
        }
        // The click handler captures mlist, so a position maps to the list given to this setUI
        // call.
        mAdapter.setOnItemClickListener(new LaicFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MeetingUserActivity.class);
                // The extras are the same set that seeinfo sends, so both ways of opening
                // MeetingUserActivity show the same profile fields.
                intent.putExtra("userName", mlist.get(position).getName());
                intent.putExtra("companyName", mlist.get(position).getCompanyName());
                intent.putExtra("title", mlist.get(position).getTitle());
                intent.putExtra("phone", mlist.get(position).getPhone());
                intent.putExtra("email", mlist.get(position).getEmail());
                intent.putExtra("scope", mlist.get(position).getScope());
                intent.putExtra("userDesc", mlist.get(position).getUserDesc());
                intent.putExtra("userIv", mlist.get(position).getPortrait());
                intent.putExtra("yincang", "no");
                startActivity(intent);
            }
        });
    }

    private void getPermission() {
        mPermission = 1;
    }


    /**
     * Keeps members whose traffic is set, who are not service actors, who have not cancelled, and
     * who have at least one "come" record whose transport code equals tool. tool is one of the
     * DICT_TRAFFICTYPE_* codes set by updataUI, or "" for an unmapped label, which matches only an
     * empty transport.
     */
    private List<enrollmebs> filledDatas(List<strokeUserList> date, String tool) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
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
            // The sort letter is the upper-cased first character of CharacterParser.getSelling's
            // output for the name. For example, an output starting with "w" gives "W".
            String sortString = characterParser.getSelling(date.get(i).getUserName()).substring(0, 1).toUpperCase();
            // Anything outside A–Z, such as a digit or a symbol, is grouped under "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            // Members without traffic set, and service actors, are skipped before any traffic
            // record is examined.
            if (date.get(i).isIsSetMeetingTraffic() && !date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")) {
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                if (date.get(i).getMeetingTraffic().size() > 0) {
                    for (int p = 0; p < date.get(i).getMeetingTraffic().size(); p++) {
                        // A member is added once, at the first matching "come" record. The
                        // sortModel is built before the filter runs and is simply dropped when
                        // nothing matches.
                        if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("come") && date.get(i).getMeetingTraffic().get(p).getTransport().equals(tool) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Same rules as filledDatas, except that the matching "come" record must have getUserName
     * equal to offers instead of a matching transport.
     */
    private List<enrollmebs> filledDataoffer(List<strokeUserList> date, String offers) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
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
                        if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("come") && date.get(i).getMeetingTraffic().get(p).getUserName().equals(offers) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Same base rules, with a time window on the arrive time of a "come" record. starttime and
     * endtime are strings in "yyyy-MM-dd HH:mm" form, turned into milliseconds by stringToLong.
     */
    private List<enrollmebs> filledDatatime(List<strokeUserList> date, String endtime, String starttime) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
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
                        // Only arrivals strictly between the start and end are kept, compared
                        // against epoch milliseconds from stringToLong. An empty end leaves the
                        // upper bound open; an empty or unparsable start becomes 0, so the lower
                        // bound only requires an arrive time above 0.
                        if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("come") && (TextUtils.isEmpty(endtime) || date.get(i).getMeetingTraffic().get(p).getArriveTime() < stringToLong(endtime)) && date.get(i).getMeetingTraffic().get(p).getArriveTime() > stringToLong(starttime) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Combines the time window of filledDatatime with the transport match of filledDatas. A single
     * "come" record has to meet both conditions at once; two different records do not combine.
     */
    private List<enrollmebs> filledDatatimeandtool(List<strokeUserList> date, String endtime, String starttime, String tools) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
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
                        // Each stringToLong call parses again, for every traffic record of every
                        // member.
                        if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("come") && (TextUtils.isEmpty(endtime) || date.get(i).getMeetingTraffic().get(p).getArriveTime() < stringToLong(endtime)) && date.get(i).getMeetingTraffic().get(p).getArriveTime() > stringToLong(starttime) && date.get(i).getMeetingTraffic().get(p).getTransport().equals(tools) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Combines the time window with the offers match. Both must hold on the same "come" record.
     */
    private List<enrollmebs> filledDatatimeandoffers(List<strokeUserList> date, String endtime, String starttime, String offers) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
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
                        // An empty endtime short-circuits the upper bound. An empty starttime
                        // becomes 0 through stringToLong, so only arrive times above 0 pass the
                        // lower bound.
                        if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("come") && (TextUtils.isEmpty(endtime) || date.get(i).getMeetingTraffic().get(p).getArriveTime() < stringToLong(endtime)) && date.get(i).getMeetingTraffic().get(p).getArriveTime() > stringToLong(starttime) && date.get(i).getMeetingTraffic().get(p).getUserName().equals(offers) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
            }
        }

        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Combines the offers match with the transport match, with no time check. Both must hold on
     * the same "come" record.
     */
    private List<enrollmebs> filledDataofferandtools(List<strokeUserList> date, String offers, String tools) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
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
                        if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("come") && date.get(i).getMeetingTraffic().get(p).getUserName().equals(offers) && date.get(i).getMeetingTraffic().get(p).getTransport().equals(tools) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
            }
        }

        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Applies all three conditions (time window, offers value and transport code) to a single
     * "come" record. updataUI selects this builder when all three filter inputs are set.
     */
    private List<enrollmebs> filledDatatimeandoffersandtoos(List<strokeUserList> date, String endtime, String starttime, String offers, String tools) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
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
                        if (date.get(i).getMeetingTraffic().get(p).getTrafficType().equals("come") && (TextUtils.isEmpty(endtime) || date.get(i).getMeetingTraffic().get(p).getArriveTime() < stringToLong(endtime)) && date.get(i).getMeetingTraffic().get(p).getArriveTime() > stringToLong(starttime) && date.get(i).getMeetingTraffic().get(p).getUserName().equals(offers) && date.get(i).getMeetingTraffic().get(p).getTransport().equals(tools) && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Unfiltered view: it drops only service actors and members whose receipt status is
     * CANCEL_MEETING. It does not require traffic to be set or any "come" record.
     */
    private List<enrollmebs> filledDataall(List<strokeUserList> date) {
        List<enrollmebs> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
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
            // This builder does not check isIsSetMeetingTraffic. Members without traffic still
            // appear here, but they are absent from every filtered view.
            if (!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE") && !date.get(i).getReceiptStatus().equals("CANCEL_MEETING")) {
                sortModel.setMeetingTraffic(date.get(i).getMeetingTraffic());
                mSortList.add(sortModel);
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * Builds the "brought" count. The result holds placeholder entries that carry only a name, one
     * for each matching record.
     */
    private List<enrollmebs> filledDatainte(List<enrollmebs> date) {
        List<enrollmebs> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModel = new enrollmebs();
            sortModel.setName(date.get(i).getName());
            // This loop does not break, so a member with two "come" records that both have isBring
            // "Y" adds two entries. The counter counts records, not people.
            for (int w = 0; w < date.get(i).getMeetingTraffic().size(); w++) {
                if (date.get(i).getMeetingTraffic().get(w).getTrafficType().equals("come") && date.get(i).getMeetingTraffic().get(w).getIsBring().equals("Y")) {
                    mSortList.add(sortModel);
                }
            }
        }
        return mSortList;
    }

    /**
     * Opens AddlaicActivity for the member at position in mSourceDateList. The ids are read from
     * the sorted list that setUI was given.
     */
    public void jujueUser(int position) {
        // Records the "EventManagerApplyVerify" analytics event before the activity is opened.
        MobclickAgent.onEvent(getActivity(), "EventManagerApplyVerify");
        mAdapter.closeOpenedSwipeItemLayoutWithAnim();
        Intent intent = new Intent(getActivity(), AddlaicActivity.class);
        intent.putExtra("trafficId", mSourceDateList.get(position).getTrafficId());
        intent.putExtra("memberID", mSourceDateList.get(position).getMemberId());
        intent.putExtra("meetingId", meetingId);
        // The activity is started for a result with request code 0.
        startActivityForResult(intent, 0);
    }

    /**
     * Opens the profile of the member at position, with the same extras as a row click. The index
     * refers to mSourceDateList.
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
        intent.putExtra("yincang", "no");
        startActivity(intent);
    }

    /**
     * Confirms the "come" record of the member at position, sending "Y" and "come" to savesurejd,
     * and reloads the list when the server accepts.
     */
    public void surejied(int position) {
        int memberID = mSourceDateList.get(position).getMemberId();
        int userID = mSourceDateList.get(position).getUserId();
        // The loop keeps the last "come" record's trafficId, because it never breaks. If the
        // member has no "come" record, mtrafficId keeps the id from an earlier call.
        if (mSourceDateList.get(position).getMeetingTraffic().size() > 0) {
            for (int i = 0; i < mSourceDateList.get(position).getMeetingTraffic().size(); i++) {
                if (mSourceDateList.get(position).getMeetingTraffic().get(i).getTrafficType().equals("come")) {
                    mtrafficId = mSourceDateList.get(position).getMeetingTraffic().get(i).getTrafficId();
                }
            }
        }
        // The open swipe row is closed before the request is sent, so the row shows closed while
        // the save is in progress.
        mAdapter.closeOpenedSwipeItemLayoutWithAnim();
        LinkEventAPIManager.getInstance(getActivity()).savesurejd(memberID, "Y", userID, meetingId, mtrafficId,"come", new JsonCallback<String>() {
            @Override
            public void onSuccess(String object) {
                // Reloading through data rebuilds the list with the current filter, so the
                // confirmed member's new state appears. A failure changes nothing on screen.
                data();
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }


    public void showToast(String value) {
        Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
    }


    /**
     * 设置刷新控件正在显示
     */
    protected void setRefreshing() {
        // Posting to the layout's queue runs the spinner and reload after pending layout work, so
        // setRefreshing(true) takes effect even right after a filter change.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                // The spinner must be set manually here, because calling onRefresh directly does
                // not show it.
                onRefresh();
            }
        });

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh() {
        // The cached response is cleared before the new request. data replaces it again on
        // success.
        mstrokeUserList.clear();
        data();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Converts the filter dialog's choices into mytype and the saved filter fields, then reloads.
     * An empty or null start and end means no time filter; "全部" for mtoos or offers means that
     * filter is off.
     */
    public void updataUI(String starttime, String endtime, String mtoos, String offers, String status) {
        // Transport labels map to server codes. Any label not listed, including "全部", leaves toos
        // as "".
        String toos = "";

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
        // Each nested test excludes one of the eight on/off combinations of time, transport and
        // offers, and its else branch handles that combination. If no input is set, this first
        // test fails and mytype becomes 1.
        if ((starttime != null && starttime.length() > 0) || (endtime != null && endtime.length() > 0) || !mtoos.equals("全部") || !offers.equals("全部")) {
            // This fails only for transport alone, which gives mytype 2.
            if ((starttime != null && starttime.length() > 0) || (endtime != null && endtime.length() > 0) || mtoos.equals("全部") || !offers.equals("全部")) {
                // This fails only for offers alone, which gives mytype 3.
                if ((starttime != null && starttime.length() > 0) || (endtime != null && endtime.length() > 0) || !mtoos.equals("全部") || offers.equals("全部")) {
                    // This fails only for a time window alone, which gives mytype 4.
                    if ((TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime)) || !mtoos.equals("全部") || !offers.equals("全部")) {

                        // This fails only for time plus transport, which gives mytype 5.
                        if ((TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime)) || mtoos.equals("全部") || !offers.equals("全部")) {

                            // This fails only for time plus offers, which gives mytype 6.
                            if ((TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime)) || !mtoos.equals("全部") || offers.equals("全部")) {

                                // This fails only for offers plus transport, which gives mytype 7.
                                if ((starttime != null && starttime.length() > 0) || (endtime != null && endtime.length() > 0) || mtoos.equals("全部") || offers.equals("全部")) {

                                    // Only the combination with all three inputs set reaches this
                                    // point. Since every other combination has been handled above,
                                    // this test is always true here and gives mytype 8.
                                    if ((!TextUtils.isEmpty(starttime) || !TextUtils.isEmpty(endtime)) && !mtoos.equals("全部") && !offers.equals("全部")) {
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
            mytype = 1;
            setRefreshing();
        }
    }

    public void updataUIadd() {
        setRefreshing();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string in the device's default time zone, as SimpleDateFormat
     * does. It returns null when parsing fails.
     */
    public static Date stringToDate(String strTime) {
        String formatType = "yyyy-MM-dd HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            // A malformed or empty string makes parse throw ParseException, and a null string
            // throws NullPointerException. Both are caught, so the method returns null instead of
            // throwing.
            date = formatter.parse(strTime);
        } catch (Exception e) {
        }

        return date;
    }

    /**
     * Wraps a millisecond value in a Date.
     */
    private Date transferLongToDate(Long millSec) {
        String formatType = "yyyy-MM-dd HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = new Date(millSec);
        return date;
    }

    // long计算
    public static long stringToLong(String strTime) throws ParseException {
        // A string that cannot be parsed gives 0, which the time filters treat as the lowest
        // possible bound. For example, an empty starttime keeps every arrive time greater than 0.
        Date date = stringToDate(strTime); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    /**
     * Returns milliseconds since the epoch.
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * Returns 1 when d1 is later than d2, -1 when it is earlier and 0 when they are equal,
     * printing a line to standard output in the first two cases.
     */
    public int compareDate(Date d1, Date d2) {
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
