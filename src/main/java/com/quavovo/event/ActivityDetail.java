/*
 * Loads one meeting by id and builds its detail page from the result. onCreate wires the views,
 * calls indata and reports one browse to the server. When indata succeeds, it stores the meeting,
 * its member list and my entry in NetUtils, then setui fills the page. Clicks are ignored until a
 * load has succeeded. A successful enrolment returned from the sign page runs indata again, so the
 * page switches to the member entries.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.MeetingList;
import com.quavovo.bean.Operative;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;

/**
 * Meeting detail, opened with "meetingId" (int) and "myurl" (the poster, may be absent). It loads
 * meeting/get and makes that meeting the current one for the screens it leads to: the meeting
 * object (with its full poster and welcome URLs) and its member list in NetUtils. Everyone reaches
 * the agenda, the guests and the poster; those not enrolled enrol; members reach their own page
 * and their badge; the meeting's host also reaches the console.
 */
public class ActivityDetail extends BaseAppActivity implements View.OnClickListener {

    /**
     * Defaults to 0 when the extra is absent.
     */
    private int meetingId;
    private String myurl;
    /**
     * Null until getOperative succeeds; setui and onClick rely on it.
     */
    private Operative mOperative;
    /** My entry in the meeting's member list, or null when I am not enrolled. */
    private MeetUserList me;
    private ImageView imgPoster, ivStatus;
    private TextView txtName, txtSubject, txtTags, txtTime, txtAddress, txtSponsor, txtPhone, txtContent;
    /**
     * Entries whose visibility setui sets from my membership.
     */
    private View tvMine, tvBadge, tvManager, btnSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        meetingId = getIntent().getIntExtra("meetingId", 0);
        myurl = getIntent().getStringExtra("myurl");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imgPoster = (ImageView) findViewById(R.id.imgPoster);
        ivStatus = (ImageView) findViewById(R.id.ivStatus);
        txtName = (TextView) findViewById(R.id.txtName);
        txtSubject = (TextView) findViewById(R.id.txtSubject);
        txtTags = (TextView) findViewById(R.id.txtTags);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtSponsor = (TextView) findViewById(R.id.txtSponsor);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtContent = (TextView) findViewById(R.id.txtContent);
        tvMine = findViewById(R.id.tvMine);
        tvBadge = findViewById(R.id.tvBadge);
        tvManager = findViewById(R.id.tvManager);
        btnSign = findViewById(R.id.btnSign);
        // One listener serves every clickable view. The agenda and guest entries are looked up
        // only here because their visibility never changes.
        for (View v : new View[]{imgPoster, findViewById(R.id.tvAgenda), findViewById(R.id.tvGuest), tvMine, tvBadge,
                tvManager, btnSign}) {
            v.setOnClickListener(this);
        }
        // Starts the fetch; the page stays unfilled until the callback runs.
        indata();
        // 用户浏览接口: one browse per opening
        LinkEventAPIManager.getInstance(this).meetingdetailsbrowse(NetUtils.getUserObject().get("userId").getAsString(),
                meetingId, new JsonCallback<String>() {
                    // The browse result is ignored on both success and failure.
                    @Override
                    public void onSuccess(String object) {
                    }

                    @Override
                    public void onFailure(String errMsg) {
                    }
                });
    }

    private void indata() {
        LinkEventAPIManager.getInstance(this).getOperative(meetingId, new JsonCallback<Operative>() {
            @Override
            public void onSuccess(Operative object) {
                mOperative = object;
                MeetingList.ListBean meeting = NetUtils.getMeetingObject();
                // The home list sets the meeting it opens; notices do not.
                if (meeting == null || meeting.getMeetingId() != meetingId) {
                    Gson gson = new Gson();
                    // Copies the detail into the list's bean through a Gson round trip, so fields
                    // whose JSON names match carry over.
                    meeting = gson.fromJson(gson.toJson(mOperative), MeetingList.ListBean.class);
                    NetUtils.setMeetingObject(meeting);
                }
                // Both URLs are recomputed and written back, so screens opened afterwards read
                // them from the stored meeting.
                meeting.setMeetingpostrFileType(NetUtils.getPosterUrl(meeting));
                meeting.setMeetingFileType(NetUtils.getWelcomUrl(meeting));
                NetUtils.setMeetingUser(mOperative.getMeetingUserList());
                me = NetUtils.getMeetingUsers(NetUtils.getUserObject().get("userId").getAsInt());
                // A poster passed by the caller takes priority; otherwise the meeting's poster URL
                // is used.
                if (TextUtils.isEmpty(myurl)) {
                    myurl = meeting.getMeetingpostrFileType();
                }
                setui();
            }

            @Override
            public void onFailure(String errMsg) {
                // A failure leaves mOperative unchanged. On the first load it stays null, so every
                // click does nothing.
                ToastManager.getInstance(ActivityDetail.this).showToast("网络错误，请您稍后重试");
            }
        });
    }

    private void setui() {
        // Loads through GlideUrlWithToken and shows img_empty if the load fails.
        Glide.with(this).load(new GlideUrlWithToken(myurl)).error(R.drawable.img_empty).into(imgPoster);
        txtName.setText(mOperative.getMeetName());
        // Status codes "1", "2" and "3" each pick a badge; any other value leaves the image
        // unchanged.
        if ("1".equals(mOperative.getStatus())) {
            ivStatus.setImageResource(R.drawable.yfbb);
        } else if ("2".equals(mOperative.getStatus())) {
            ivStatus.setImageResource(R.drawable.jxz);
        } else if ("3".equals(mOperative.getStatus())) {
            ivStatus.setImageResource(R.drawable.yjs);
        }
        txtSubject.setText(mOperative.getSubject());
        // Shows semicolon-separated tags with two spaces between them, so "a;b" becomes "a  b".
        txtTags.setText(mOperative.getMeetingTag().replace(";", "  "));
        // Start and end timestamps in yyyy-MM-dd HH:mm form.
        txtTime.setText("时间：" + EventUtils.formatTimealls(mOperative.getStartDate()) + " 至 "
                + EventUtils.formatTimealls(mOperative.getEndDate()));
        txtAddress.setText("地点：" + mOperative.getMeetingAddr());
        txtSponsor.setText("主办：" + mOperative.getSponsor());
        txtPhone.setText("电话：" + mOperative.getMeetingTel());
        txtContent.setText(mOperative.getContent());
        btnSign.setVisibility(me == null ? View.VISIBLE : View.GONE);
        tvMine.setVisibility(me == null ? View.GONE : View.VISIBLE);
        tvBadge.setVisibility(tvMine.getVisibility());
        tvManager.setVisibility(me != null && "DICT_ACTOR_TYPE_HOST".equals(me.getActorType()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every entry rests on the loaded meeting (its member list, the poster, my membership).
        if (mOperative == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.imgPoster:
                intent = new Intent(this, MineLookActivity.class);
                intent.putExtra("types", "xiangq");
                intent.putExtra("url", myurl);
                startActivity(intent);
                break;
            case R.id.tvAgenda:
                intent = new Intent(this, ActivityAgenda.class);
                intent.putExtra("meetingid", meetingId);
                // Request code 1. onActivityResult acts only on code 2, so the agenda's result is
                // not used here.
                startActivityForResult(intent, 1);
                break;
            case R.id.tvGuest:
                intent = new Intent(this, ActivityGuest.class);
                intent.putExtra("types", "xq");
                intent.putExtra("MEETINGID", meetingId);
                startActivity(intent);
                break;
            case R.id.btnSign:
                intent = new Intent(this, signActivity.class);
                intent.putExtra("meetingId", meetingId);
                // Request code 2 is the one onActivityResult checks for a completed enrolment.
                startActivityForResult(intent, 2);
                break;
            case R.id.tvMine:
                intent = new Intent(this, ActivityRegister.class);
                intent.putExtra("type", "else");
                intent.putExtra("meetingId", meetingId);
                // me is non-null here because tvMine is visible only to members.
                intent.putExtra("memberId", me.getMemberId());
                startActivity(intent);
                break;
            case R.id.tvBadge:
                startActivity(new Intent(this, ActivityCertificates.class));
                break;
            case R.id.tvManager:
                intent = new Intent(this, ActivityManager.class);
                intent.putExtra("meetingid", meetingId);
                // The loaded meeting detail is passed as an extra along with its id.
                intent.putExtra("mOperative", mOperative);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The enrolment page answers "STATE_SIGN_TRUE" once enrolled: reload to show my entries.
        if (requestCode == 2 && resultCode == RESULT_OK && "STATE_SIGN_TRUE".equals(data.getStringExtra("strResult"))) {
            // The reload recomputes me, so setui hides the enrol button and shows the member
            // entries.
            indata();
        }
    }
}
