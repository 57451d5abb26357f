/*
 * Lists the people of a meeting. The user list already cached in NetUtils fills a four-column grid
 * and a vertical list, while a separate server request for the meeting's operative data supplies
 * the host shown in a header block. onCreate reads the meeting id and a types flag from the
 * intent, starts that request, then builds both lists. The host block is filled later by the
 * callback through findHost and setui, which share the mMeetUserList field. Tapping a person in
 * the grid, the list or the host block opens MeetingUserActivity with that person's details copied
 * into intent extras.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.adapter.MeetingUserAdapter;
import com.quavovo.adapter.MeetingUserGridAdapter;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.Operative;
import com.quavovo.comm.FullyLinearLayoutManager;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.util.NetUtils;
import com.quavovo.view.MyImageview;
import com.quavovo.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuest extends BaseAppActivity implements MyScrollView.OnScrollListener {
    /**
     * The full cached list; both adapters display this list, not the filtered ones below.
     */
    private List<MeetUserList> userArray;
    /**
     * Users whose actor type is the guest constant; only its size is used, for the all-users
     * label.
     */
    private List<MeetUserList> listGuest = new ArrayList<>();
    /**
     * Users whose actor type is the speech constant; only its size is used, to decide whether the
     * speech label is hidden.
     */
    private List<MeetUserList> listSpeech = new ArrayList<>();
    private MyScrollView myScrollView;
    private LinearLayout ll_x;
    private ImageButton btnBack;
    private ImageView miv_see;
    private LinearLayout mll_host;
    private TextView myanjiang, mall_user, miv_tx;
    private MyImageview miv_txi;
    private Operative mOperative;
    private TextView mtxtGuestName;
    private RelativeLayout malluser;
    private TextView MtxtGroupName;
    private TextView mtv_miaos;
    private TextView mtitle;
    private RecyclerView recyclerView, recyclerView1, recyclerViewgrid;
    private int meetingID;
    private MeetingUserAdapter meetingUserAdapter, meetingUserAdapter1;
    /**
     * Holds the host once findHost finds one. Until then, and whenever no host exists, it is the
     * default-constructed entry, and setui reads that entry.
     */
    MeetUserList mMeetUserList = new MeetUserList();
    /**
     * Receives the operative's user list in the request callback; findHost scans it for the host.
     */
    private List<MeetUserList> mMeetUserLists = new ArrayList<>();
    private MeetingUserGridAdapter meetingGridUserAdapter;
    /**
     * Display mode from the "types" extra; the value "xq" switches the screen to a reduced layout
     * in onCreate.
     */
    private String types;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);
        ll_x = (LinearLayout) findViewById(R.id.ll_x);
        // A missing extra gives 0, which is then sent as the meeting id in the operative request
        // and passed on to AllmeetingUserActivity.
        meetingID = getIntent().getIntExtra("MEETINGID", 0);
        types = getIntent().getStringExtra("types");


        malluser = (RelativeLayout) findViewById(R.id.alluser);
        MtxtGroupName = (TextView) findViewById(R.id.txtGroupName);
        mtitle = (TextView) findViewById(R.id.title);
        miv_see = (ImageView) findViewById(R.id.iv_see);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mll_host = (LinearLayout) findViewById(R.id.ll_host);
        miv_txi = (MyImageview) findViewById(R.id.iv_txi);
        mtxtGuestName = (TextView) findViewById(R.id.txtGuestName);
        mtv_miaos = (TextView) findViewById(R.id.tv_miaos);
        myanjiang = (TextView) findViewById(R.id.yanjiang);
        mall_user = (TextView) findViewById(R.id.all_user);
        // Starts the asynchronous operative request. Its callback draws the host block only after
        // onCreate returns, which is why the host views are looked up just above.
        indate();


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerViewgrid = (RecyclerView) findViewById(R.id.recyclerView1);
        // In "xq" mode the all-users row, the grid and the group name are hidden, and the title
        // text is replaced with a fixed string.
        if ("xq".equals(types)) {
            malluser.setVisibility(View.GONE);
            recyclerViewgrid.setVisibility(View.GONE);
            MtxtGroupName.setVisibility(View.GONE);
            mtitle.setText("来宾");
        }
        malluser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the meeting id, under the key "meetingID", which differs in case
                // from the "MEETINGID" key this screen reads.
                Intent intent = new Intent(ActivityGuest.this, AllmeetingUserActivity.class);
                intent.putExtra("meetingID", meetingID);
                startActivity(intent);
            }
        });
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);


        recyclerViewgrid.setLayoutManager(mGridLayoutManager);


        // Uses the list NetUtils already holds and makes no request here; an empty cache gives
        // empty lists, a count of 0 and empty recycler views.
        userArray = NetUtils.getMeetingUsermy();
        // Two passes split users by actor type; a user of any other type, such as the host type,
        // goes into neither list.
        for (int i = 0; i < userArray.size(); i++) {
            MeetUserList user = userArray.get(i);
            if ("DICT_ACTOR_TYPE_GUEST".equals(user.getActorType())) {
                listGuest.add(user);
            }
        }
        for (int j = 0; j < userArray.size(); j++) {
            MeetUserList user = userArray.get(j);
            if ("DICT_ACTOR_TYPE_SPEECH".equals(user.getActorType())) {
                listSpeech.add(user);
            }
        }
        // Both branches hide miv_see. The speech label is hidden only when there is no speech
        // user; for example, 3 speech users keep it visible.
        if (listSpeech.size() == 0) {
            miv_see.setVisibility(View.GONE);
            myanjiang.setVisibility(View.GONE);
        } else {
            miv_see.setVisibility(View.GONE);
        }
        // Counts guests only: 5 cached users of whom 2 are guests give "(2)", while the grid below
        // still shows all 5.
        mall_user.setText("全部参会人员(" + listGuest.size() + ")");
        meetingGridUserAdapter = new MeetingUserGridAdapter(ActivityGuest.this, userArray);
        recyclerViewgrid.setAdapter(meetingGridUserAdapter);
        // Unlike list taps, grid taps first report an analytics event; both then copy the same
        // eight fields into extras.
        meetingGridUserAdapter.setOnItemClickListener(new MeetingUserGridAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MeetUserList data) {
                MobclickAgent.onEvent(ActivityGuest.this, "PersonalInfo");  //des 自定义事件： 个人信息点击次数
                String userName = data.getUserName();
                String companyName = data.getCompanyName();
                String title = data.getTitle();
                String phone = data.getPhone2();
                String email = data.getEmail();
                String scope = data.getScope();
                String userDesc = data.getUserDesc();
                String userPortrait = data.getPortrait();

                Intent intent = new Intent(ActivityGuest.this, MeetingUserActivity.class);
                // Every profile opened from this screen, whether from the grid, the list or the
                // host block, carries "yincang" set to "need".
                intent.putExtra("yincang", "need");
                intent.putExtra("userName", userName);
                intent.putExtra("companyName", companyName);
                intent.putExtra("title", title);
                intent.putExtra("phone", phone);
                intent.putExtra("email", email);
                intent.putExtra("scope", scope);
                intent.putExtra("userDesc", userDesc);
                intent.putExtra("userIv", userPortrait);
                startActivity(intent);

            }
        });
        LinearLayoutManager layoutManager = new FullyLinearLayoutManager(ActivityGuest.this, FullyLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        // The vertical list is also given the full cached list, so it shows the same users as the
        // grid.
        meetingUserAdapter = new MeetingUserAdapter(this, userArray);
        recyclerView.setAdapter(meetingUserAdapter);
        meetingUserAdapter.setOnItemClickListener(new MeetingUserAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MeetUserList data) {
                String userName = data.getUserName();
                String companyName = data.getCompanyName();
                String title = data.getTitle();
                String phone = data.getPhone2();
                String email = data.getEmail();
                String scope = data.getScope();
                String userDesc = data.getUserDesc();
                String userPortrait = data.getPortrait();

                Intent intent = new Intent(ActivityGuest.this, MeetingUserActivity.class);
                intent.putExtra("userName", userName);
                intent.putExtra("companyName", companyName);
                intent.putExtra("yincang", "need");
                intent.putExtra("title", title);
                intent.putExtra("phone", phone);
                intent.putExtra("email", email);
                intent.putExtra("scope", scope);
                intent.putExtra("userDesc", userDesc);
                intent.putExtra("userIv", userPortrait);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onScroll(int scrollY) {

    }

    private void indate() {
        // The request is keyed by the intent's meeting id. On success, the operative's users are
        // appended to mMeetUserLists, the host is located, and then the header is drawn. That
        // order matters, because setui reads the host that findHost stores.
        LinkEventAPIManager.getInstance(this).getOperative(meetingID, new JsonCallback<Operative>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(Operative object) {
                mOperative = object;
                mMeetUserLists.addAll(mOperative.getMeetingUserList());
                findHost();

                setui();
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    // Shows the host and opens their profile on click
    private void setui() {
        // Looks both views up again by the same ids, which yields the views onCreate already
        // stored.
        mll_host = (LinearLayout) findViewById(R.id.ll_host);
        miv_txi = (MyImageview) findViewById(R.id.iv_txi);
        // A user name of "#" counts as no host, so the block's texts, image and click listener are
        // left unset.
        if (!mMeetUserList.getUserName().equals("#")) {

            mtxtGuestName.setText(mMeetUserList.getUserName());
            mtv_miaos.setText(mMeetUserList.getUserDesc());
            // An empty portrait path shows the bundled default avatar. Any other value is appended
            // to the image path prefix and loaded with the token URL.
            if (mMeetUserList.getPortrait().equals("")) {
                miv_txi.setImageResource(R.drawable.touxiang);
            } else
                Glide.with(ActivityGuest.this).load(new GlideUrlWithToken(NetUtils.getImagePath() + mMeetUserList.getPortrait())).asBitmap().into(miv_txi);


            // The listener reads mMeetUserList when the click happens, not when the listener is
            // created.
            mll_host.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userName = mMeetUserList.getUserName();

                    String companyName = mMeetUserList.getCompanyName();

                    String title = mMeetUserList.getTitle();
                    String phone = mMeetUserList.getPhone2();

                    String email = mMeetUserList.getEmail();

                    String scope = mMeetUserList.getScope();
                    String userDesc = mMeetUserList.getUserDesc();
                    String userPortrait = mMeetUserList.getPortrait();

                    Intent intent = new Intent(ActivityGuest.this, MeetingUserActivity.class);
                    intent.putExtra("yincang", "need");
                    intent.putExtra("userName", userName);
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("title", title);
                    intent.putExtra("phone", phone);
                    intent.putExtra("email", email);
                    intent.putExtra("scope", scope);
                    intent.putExtra("userDesc", userDesc);
                    intent.putExtra("userIv", userPortrait);
                    startActivity(intent);

                }
            });

        }

    }

    // Stores the first host in mMeetUserList and returns it, or null if there is none
    private MeetUserList findHost() {
        // Scans in list order, so with two hosts the earlier one wins; with none, the field keeps
        // its previous entry. indate ignores the returned value and setui relies on the field
        // instead.
        for (int i = 0; i < mMeetUserLists.size(); i++) {
            if (mMeetUserLists.get(i).getActorType().equals("DICT_ACTOR_TYPE_HOST")) {
                mMeetUserList = mMeetUserLists.get(i);
                return mMeetUserList;
            }
        }
        return null;
    }


}
