/*
 * Shows a meeting's users who are not service staff and whose status is DICT_APPSTATUS_APPROVING,
 * as a pinyin-sorted list with a letter side bar and sticky letter headers. onCreateView reads the
 * meeting id, sets mPermission, binds the views and calls setRefreshing. setRefreshing shows the
 * spinner and loads through onRefresh and datadown. Each reply is stored in mMeetUserLists, and
 * setUI filters, sorts and shows it, building the adapter on the first load and refilling it
 * afterwards. The adapter is handed this fragment, and jujueUser logs an analytics event and
 * reloads the list.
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
import com.quavovo.adapter.wshFragmentAdapter;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.enrollmebs;
import com.quavovo.fragment.MyBaseFragment;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.DividerDecoration;
import com.quavovo.view.PinyinComparator;
import com.quavovo.view.SlideBar;
import com.quavovo.view.TouchableRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WshFragment extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private View view;
    private TouchableRecyclerView mRecyclerView;
    private List<MeetUserList> mMeetUserLists = new ArrayList<>();
    private ImageView miv_tx;
    private SlideBar mSideBar;
    private TextView mUserDialog;
    private int meetingId;
    private int mPermission;
    /**
     * Created up front and only ever cleared and refilled, so the adapter given this instance on
     * the first load keeps reading current rows. Item clicks index into it by position.
     */
    private List<enrollmebs> SourceDateList = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private wshFragmentAdapter mAdapter;
    private int uesrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wshfragment, container, false);
        // Read from the activity's "meetingid" extra, or 0 when that extra is absent. The
        // user-list request is scoped by it.
        meetingId = getActivity().getIntent().getIntExtra("meetingid",0);
        getPermission();
        initViews();
        // Starts the first load with the spinner already visible.
        setRefreshing();
        return view;
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSideBar = (SlideBar) view.findViewById(R.id.contact_sidebar);
        mUserDialog = (TextView) view.findViewById(R.id.contact_dialog);
        mRecyclerView = (TouchableRecyclerView) view.findViewById(R.id.contact_member);
        mSideBar.setTextView(mUserDialog);
        miv_tx = (ImageView)view.findViewById(R.id.iv_tx);
    }

    private void datadown(){

        // The reply replaces mMeetUserLists, and setUI runs before the spinner is stopped. A
        // failure keeps the current rows and shows the error text.
        LinkEventAPIManager.getInstance(getActivity()).getuserlist(meetingId, new JsonCallback<List<MeetUserList>>() {
            @Override
            public void onSuccess(List<MeetUserList> object) {
                // A reply that comes after the screen was left finds no activity and is dropped.
                if (getActivity() == null) {
                    return;
                }
                mMeetUserLists=object;
                setUI();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(String errMsg) {
                if (getActivity() == null) {
                    return;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(getActivity(),"错误信息"+errMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setUI() {
        // 设置右侧[A-Z]快速导航栏触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        // Refilled in place from the latest reply, so the list stays the instance the adapter
        // holds.
        SourceDateList.clear();
        SourceDateList.addAll(filledData(mMeetUserLists));
        // The empty-state image follows the filtered count, so a reply with no approving users
        // shows it.
        if (SourceDateList.size()==0){
            miv_tx.setVisibility(View.VISIBLE);
        }else{
            miv_tx.setVisibility(View.GONE);
        }
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        // The first load builds the adapter, layout manager, decorations and scroll listener once.
        // Later loads only swap the adapter's rows.
        if (mAdapter == null) {

            mAdapter = new wshFragmentAdapter(getActivity(), SourceDateList,meetingId,this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
            // The decoration caches headers. The observer below drops that cache whenever the
            // adapter reports a full change.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any change of scroll state closes a row that was swiped open.
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            });
            mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
        }else{
            // Later loads refill the same adapter, the one the header decoration reads.
            mAdapter.clear();
            mAdapter.addAll(SourceDateList);
        }
        // Attached again on each load. The position indexes SourceDateList, so the adapter's row
        // order must match that list.
        mAdapter.setOnItemClickListener(new wshFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转页面
                Intent intent =new Intent(getActivity(),MeetingUserActivity.class);
                intent.putExtra("userName", SourceDateList.get(position).getName());
                intent.putExtra("companyName",SourceDateList.get(position).getCompanyName());
                intent.putExtra("title",SourceDateList.get(position).getTitle());
                intent.putExtra("phone",SourceDateList.get(position).getPhone());
                intent.putExtra("email",SourceDateList.get(position).getEmail());
                intent.putExtra("scope",SourceDateList.get(position).getScope());
                intent.putExtra("userDesc",SourceDateList.get(position).getUserDesc());
                intent.putExtra("userIv",SourceDateList.get(position).getPortrait());
                intent.putExtra("yincang","no");
                startActivity(intent);
            }
        });
    }

    private void getPermission() {

            // 暂时授予最高权限
         mPermission = 1;

    }

    /**
     * 为RecyclerView 动态赋值
     *
     */
    private List<enrollmebs> filledData(List<MeetUserList> date) {
        // Copies each user's profile fields into a row and derives its section letter. Unlike
        // WhzFragment.filledData, it returns rows unsorted, and setUI sorts them.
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
            String pinyin = characterParser.getSelling(date.get(i).getUserName());
            // Only the first pinyin character counts. A name spelled "zhou" gets "Z", while pinyin
            // starting with "8" gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {

                sortModel.setSortLetters(sortString.toUpperCase());
            } else {

                sortModel.setSortLetters("#");
            }
            // Service staff are skipped, and of the rest only users whose status is
            // DICT_APPSTATUS_APPROVING are kept. Rows failing the check were already filled and
            // are simply discarded.
            if (!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")){

                if (date.get(i).getStatus().equals("DICT_APPSTATUS_APPROVING")){
                    mSortList.add(sortModel);
                }
            }
        }
        return mSortList;
    }



    /**
     * 拒绝邀请
     *
     */
    public void jujueUser(int position){

        // Sends no update itself. It records the analytics event and fetches the list again, so a
        // row disappears only once the server stops reporting that user as approving.
        MobclickAgent.onEvent(getActivity(), "EventManagerApplyVerify");
        mMeetUserLists.clear();
        datadown();

    }



    public void showToast(String value) {
        Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
    }
    /**
     * 开始刷新
     */
    protected void setRefreshing() {
        // 显示刷新进度条
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }
    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

        // Shared by pull-to-refresh and setRefreshing. datadown's callbacks stop the spinner.
        mMeetUserLists.clear();
        datadown();

    }



    /**
     * Empty, because loading starts from onCreateView through setRefreshing and on
     * pull-to-refresh.
     */
    @Override
    protected void lazyLoad() {

    }
    @Override
    public void onResume() {
        super.onResume();

    }
}
