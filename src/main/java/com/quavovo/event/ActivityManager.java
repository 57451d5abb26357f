/*
 * Shows the management screen for one meeting. A header shows the name, a status icon, the member
 * limit and up to three tag chips, and tiles show enrollment, receipt and sign-in counts and open
 * detail screens. The header is first drawn from the Operative passed in the intent. indats then
 * fetches the sign-in count and indate fetches the full member list from LinkEventAPIManager. The
 * filledData family splits the member list into buckets whose sizes become the tile texts.
 * Pull-to-refresh reruns all three fetches; datanow also redraws the header, so the tag container
 * has to be emptied before setui runs again.
 */
package com.quavovo.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.Operative;
import com.quavovo.bean.enrollmebs;
import com.quavovo.comm.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager extends BaseAppActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    private SwipeBackLayout swipeBackLayout;
    /**
     * Meeting key read from the "meetingid" extra, 0 when the extra is absent, and passed to every
     * fetch and to every screen opened from here.
     */
    private int meetingId;
    private LinearLayout mll_enroll;
    private LinearLayout mll_Receipt;
    private LinearLayout mll_stroke;
    private LinearLayout mll_Registration;
    private ImageButton btnBack;
    private Button btnSignin;
    private View llSignInfo;
    private TextView minfo;
    private TextView mhyTitle;
    private TextView mtv_enroll;
    private TextView mtv_Receipt;
    private TextView mtv_stroke;
    private TextView mtv_Registration;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mll_but1;
    private Context mContext;
    private Operative mOperative;
    private String meetingName;
    private String meetingStatus;
    private int meetingMaxMembers;
    private String mMeetingTag;
    /**
     * Number of tag chips setui draws, never more than three.
     */
    private int ArrayP;
    private Operative mintentOperative;
    private enrollmebs menrollmebs;
    /**
     * Raw member list from the latest indate response; indate appends to it with addAll, so
     * onRefresh clears it before refetching, otherwise every member would be counted twice.
     */
    private List<MeetUserList> mMeetUserLists = new ArrayList<MeetUserList>();
    /**
     * Buckets rebuilt from mMeetUserLists on every indate response; only their sizes are
     * displayed.
     */
    private List<enrollmebs> mMeetUserListswei = new ArrayList<enrollmebs>();
    private List<enrollmebs> mMeetUserListsyi = new ArrayList<enrollmebs>();
    private List<enrollmebs> mMeetUserListsk = new ArrayList<enrollmebs>();
    private List<enrollmebs> mMeetUserListsg = new ArrayList<enrollmebs>();
    private List<enrollmebs> mMeetUserListsh = new ArrayList<enrollmebs>();
    private List<enrollmebs> mMeetUserListsj = new ArrayList<enrollmebs>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        Intent intent = getIntent();
        this.meetingId= intent.getIntExtra("meetingid", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's navigation icon behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initViews();
    }

    private void initViews() {
       // When their responses arrive, indats fills the sign-in tile text and indate fills the
       // enrollment and receipt tile texts.
       indats();
       indate();
        // The header is drawn from the Operative parcel in the intent, so name, status, limit and
        // tags appear without waiting for a network reply.
        mintentOperative = getIntent().getParcelableExtra("mOperative");
        meetingName =mintentOperative.getMeetName();
        meetingStatus= mintentOperative.getStatus();
        meetingMaxMembers= mintentOperative.getMaxMembers();
        mMeetingTag= mintentOperative.getMeetingTag();
        btnSignin = (Button) findViewById(R.id.btnSignin);
        minfo = (TextView) findViewById(R.id.info);
        mhyTitle = (TextView) findViewById(R.id.hyTitle);
        mll_enroll = (LinearLayout) findViewById(R.id.ll_enroll);
        mll_Receipt = (LinearLayout) findViewById(R.id.ll_Receipt);
        mll_stroke = (LinearLayout) findViewById(R.id.ll_stroke);
        mll_Registration = (LinearLayout) findViewById(R.id.ll_Registration);
        mtv_enroll = (TextView) findViewById(R.id.tv_enroll);
        mtv_Receipt = (TextView) findViewById(R.id.tv_Receipt);
        mtv_stroke = (TextView) findViewById(R.id.tv_stroke);
        mtv_Registration = (TextView) findViewById(R.id.tv_Registration);
        mll_but1 =(LinearLayout) findViewById(R.id.ll_but1) ;
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // A pull gesture calls onRefresh on this activity.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);
        mll_enroll.setOnClickListener(this);
        mll_Receipt.setOnClickListener(this);
        mll_stroke.setOnClickListener(this);
        mll_Registration.setOnClickListener(this);
        btnSignin.setOnClickListener(this);
        setui();
    }

    @Override
    public void onClick(View v) {
        // Every tile passes the same meetingId extra to the screen it opens; the ll_enroll,
        // ll_Receipt and ll_Registration tiles also log an analytics event, while ll_stroke and
        // the sign-in button do not.
        switch (v.getId()){
            case R.id.ll_enroll:
                Intent intent= new Intent(ActivityManager.this,ItineraryActivity.class);
                MobclickAgent.onEvent(ActivityManager.this,"EventManagerApply");
                intent.putExtra("meetingid",meetingId);
                startActivity(intent);
                break;
            case R.id.ll_Receipt:
                Intent intent2= new Intent(ActivityManager.this,ReceiptActivity.class);
                MobclickAgent.onEvent(ActivityManager.this,"EventManagerReply");
                intent2.putExtra("meetingid",meetingId);
                startActivity(intent2);
                break;
            case R.id.ll_stroke:
                Intent intent4= new Intent(ActivityManager.this,TravelActivity.class);
                intent4.putExtra("meetingid",meetingId);
                startActivity(intent4);
                break;
            case R.id.ll_Registration:
                Intent intent3= new Intent(ActivityManager.this,RegistrationActivity.class);
                MobclickAgent.onEvent(ActivityManager.this,"EventManagerSignin");
                intent3.putExtra("meetingid",meetingId);
                startActivity(intent3);
                break;
            case R.id.btnSignin:
                Intent intent1 = new Intent(this,ActivitySigninScan.class);
                intent1.putExtra("meetingid",meetingId);
                startActivity(intent1);
                break;
        }
    }
    /**
     * Refetches the meeting summary and redraws the header from it; a failure is ignored and the
     * current header stays as it is.
     */
    private void datanow() {
        LinkEventAPIManager.getInstance(this).getOperative(meetingId, new JsonCallback<Operative>() {
            @Override
            public void onFailure(String errMsg) {
            }
            @Override
            public void onSuccess(Operative object) {
                 mintentOperative = object;
                meetingName = mintentOperative.getMeetName();
                meetingStatus = mintentOperative.getStatus();
                meetingMaxMembers = mintentOperative.getMaxMembers();
                mMeetingTag = mintentOperative.getMeetingTag();
                // setui only appends chips, so the old ones are removed first; without this each
                // refresh would add up to three more chips.
                mll_but1.removeAllViews();
                setui();
                // Both refresh callbacks try to stop the spinner, and the check makes the second
                // one a no-op.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches the sign-in count and writes it after a fixed label on mtv_Registration; a failure
     * leaves the tile text unchanged.
     */
    private void indats() {
        LinkEventAPIManager.getInstance(this).signcount(meetingId, new JsonCallback<enrollmebs>() {
            @Override
            public void onSuccess(enrollmebs object) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                menrollmebs = object;
                mtv_Registration.setText("已签到"+ menrollmebs.getSigincount().toString().trim());
            }
            @Override
            public void onFailure(String errMsg) {

            }
        });
    }
    /**
     * Draws the header from the meeting fields: the member-limit line, chips from the
     * semicolon-separated tag string, and the title with a status icon.
     */
    private void setui() {
        minfo.setText("参会"+ meetingMaxMembers+"人");
        String[] as=  mMeetingTag.split(";");
        // Only the first three tags are shown: "a;b;c;d" splits into four parts, ArrayP becomes 3
        // and "d" is dropped, while "a;b" gives ArrayP 2.
        if(as.length >= 3){
            ArrayP =3 ;
        }else {
            ArrayP =as.length;
        }
        for(int i = 0; i <ArrayP ; i++){
            TextView bt =new TextView(this);
            bt.setText(as[i]);
            // View.setBackground exists from API 16, so on older devices the chips get no
            // background drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bt.setBackground(getResources().getDrawable(R.drawable.typebg));
            }
            bt.setTextColor(getResources().getColor(R.color.content3));
            bt.setTextSize(14);
            // addView without explicit params gives the child LinearLayout.LayoutParams, which is
            // why the cast after it works and why the right margin can only be set once the chip
            // has been added.
            mll_but1.addView(bt);
            ((LinearLayout.LayoutParams) bt.getLayoutParams()).rightMargin = 10;
        }
        // Statuses "1", "2" and "3" each pick a different icon drawable; any other status leaves
        // the title text unchanged.
        if(meetingStatus.equals("1")){
            MyIm is = new MyIm(this,R.drawable.yfbb);
            // Three spaces are appended and the icon span covers only the last one. "Demo" becomes
            // "Demo   " of length 7, the span runs from 6 to 7, and the two spaces before it keep
            // a gap between the name and the icon.
            String str=  meetingName+"   ";
            int strLength = str.length();
            SpannableString ss = new SpannableString(str);
            ss.setSpan(is, strLength-1, strLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mhyTitle.setText(ss.subSequence(0, strLength));
        }
        else if(meetingStatus.equals("2")){
            MyIm  is = new MyIm(this,R.drawable.jxz);
            String str=  meetingName+"   ";
            int strLength = str.length();
            SpannableString ss = new SpannableString(str);
            ss.setSpan(is, strLength-1, strLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mhyTitle.setText(ss.subSequence(0, strLength));
        }else if(meetingStatus.equals("3")){
            MyIm  is = new MyIm(this,R.drawable.yjs);
            String str=  meetingName+"   ";
            int strLength = str.length();
            SpannableString ss = new SpannableString(str);
            ss.setSpan(is, strLength-1, strLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mhyTitle.setText(ss.subSequence(0, strLength));
        }
    }

    /**
     * Fetches the full meeting with its member list and counts members per bucket for mtv_enroll
     * and mtv_Receipt; a failure is ignored.
     */
    private void indate() {
        LinkEventAPIManager.getInstance(this).getOperative(meetingId, new JsonCallback<Operative>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
              public void onSuccess(Operative object) {
                    mOperative = object;
                // Appends to the shared list; the first call starts from the empty initial list
                // and later calls from the list onRefresh has cleared.
                mMeetUserLists.addAll(mOperative.getMeetingUserList());
                mMeetUserListswei = filledData(mMeetUserLists);
                mMeetUserListsyi = filledDatay(mMeetUserLists);
                mMeetUserListsg = filledDatag(mMeetUserLists);
                mMeetUserListsh = filledDatah(mMeetUserLists);
                mMeetUserListsk = filledDatak(mMeetUserLists);
                // mtv_enroll shows the sizes of the yi and wei buckets, and mtv_Receipt the sizes
                // of the h, g and k buckets, each after a fixed label.
                mtv_enroll.setText("已报名"+mMeetUserListsyi.size()+",待审核"+mMeetUserListswei.size());
                mtv_Receipt.setText("参加"+mMeetUserListsh.size()+",不参加"+mMeetUserListsg.size()+",未读"+mMeetUserListsk.size());
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }
    /**
     * Image span that sets the line metrics so the drawable's middle sits on the text's middle;
     * drawing is left to ImageSpan.
     */
    public class MyIm extends ImageSpan {

        public MyIm(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {

            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            // The line metrics are changed only when the layout passes an fm object; the width is
            // returned either way.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // A quarter of the font height is placed on each side of the drawable's midpoint.
                // With font height 40 and drawable height 60, top is 30-10=20 and bottom is
                // 30+10=40, so ascent becomes -40 and descent 20, a 60-pixel line that matches the
                // drawable.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The span width is the drawable's right bound, which equals its width when its left
            // bound is 0.
            return rect.right;
        }
    }
    /**
     * Reruns all three fetches; the member list is cleared before indate is started, so its addAll
     * begins from an empty list.
     */
    @Override
    public void onRefresh() {
        datanow();
        indats();
        mMeetUserLists.clear();
        indate();
    }
    /**
     * Keeps members whose status is not DICT_APPSTATUS_APPROVING, who are not service actors, and
     * whose user source is neither the invite source nor empty. Each entry copies only the user
     * name.
     */
    private List<enrollmebs> filledDatay(List<MeetUserList> date) {
        List<enrollmebs> mSortListy = new ArrayList<enrollmebs>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModely = new enrollmebs();
            sortModely.setName(date.get(i).getUserName());
            if(!date.get(i).getStatus().equals("DICT_APPSTATUS_APPROVING")&&!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")&&!date.get(i).getUserSource().equals("DICT_USERSOURCE_INVITE")&&!date.get(i).getUserSource().equals("")){
                mSortListy.add(sortModely);
            }
        }
        return mSortListy;
    }
    /**
     * Keeps non-service members whose status is still DICT_APPSTATUS_APPROVING; together with
     * filledDatay this splits members by that one status check.
     */
    private List<enrollmebs> filledData(List<MeetUserList> date) {
        List<enrollmebs> mSortList = new ArrayList<enrollmebs>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModel = new enrollmebs();
            sortModel.setName(date.get(i).getUserName());
            if(date.get(i).getStatus().equals("DICT_APPSTATUS_APPROVING")&&!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")){
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }
    /**
     * Keeps non-service members whose status is DICT_APPSTATUS_PASS and whose receipt status is
     * NOTREAD_NOTICE.
     */
    private List<enrollmebs> filledDatak(List<MeetUserList> date) {
        List<enrollmebs> mSortList = new ArrayList<enrollmebs>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModel = new enrollmebs();
            sortModel.setName(date.get(i).getUserName());
            if(!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")&&date.get(i).getReceiptStatus().equals("NOTREAD_NOTICE")&&date.get(i).getStatus().equals("DICT_APPSTATUS_PASS")){
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }
    /**
     * Keeps non-service members whose receipt status is CANCEL_MEETING, whatever their application
     * status.
     */
    private List<enrollmebs> filledDatag(List<MeetUserList> date) {
        List<enrollmebs> mSortListy = new ArrayList<enrollmebs>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModely = new enrollmebs();
            sortModely.setName(date.get(i).getUserName());
            if(!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")&&date.get(i).getReceiptStatus().equals("CANCEL_MEETING")){
                mSortListy.add(sortModely);
            }
        }
        return mSortListy;
    }
    /**
     * Keeps non-service members whose receipt status is JOIN_MEETING. Because the receipt statuses
     * differ, a member lands in at most one of the h, g and k buckets.
     */
    private List<enrollmebs> filledDatah(List<MeetUserList> date) {
        List<enrollmebs> mSortListy = new ArrayList<enrollmebs>();
        for (int i = 0; i < date.size(); i++) {
            enrollmebs sortModely = new enrollmebs();
            sortModely.setName(date.get(i).getUserName());
            if(!date.get(i).getActorType().equals("DICT_ACTOR_TYPE_SERVICE")&&date.get(i).getReceiptStatus().equals("JOIN_MEETING")){
                mSortListy.add(sortModely);
            }
        }
        return mSortListy;
    }
}
