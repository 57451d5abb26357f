/*
 * Runs a QR-only camera scanner for meeting sign-in. Each decoded code is read as JSON, and its
 * userId is checked against the time map from NetUtils.getSigninScanMap(); the result is either a
 * sign request through LinkEventAPIManager or a repeat notice. handleResult makes that choice,
 * signIn talks to the server, and the outcome methods shibai, chongfu and chenggong switch between
 * the llFailed and llSucess panels, tint the viewfinder mask and post a resumeCameraPreview call.
 * Flash, autofocus and camera id are saved in onSaveInstanceState, restored in onCreate and
 * applied to the scanner in onResume after startCamera. onPause stops the camera.
 */
package com.quavovo.event;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.confineBm;
import com.quavovo.bean.qiandao;
import com.quavovo.comm.SwipeBackLayout;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.NetUtils;
import com.quavovo.view.ZXingScannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：ActivitySigninScan
 * @描述：扫描签到
 */
public class ActivitySigninScan extends BaseAppActivity implements ZXingScannerView.ResultHandler {


    private ImageButton btnFlush;
    private ImageButton btnAutoFocus;
    private ZXingScannerView mScannerView;
    /**
     * Flipped by btnFlush and stored under FLASH_STATE; false when there is no saved state.
     */
    private boolean mFlash;
    private boolean mAutoFocus;
    private ViewGroup contentFrame, llFailed, llSucess;
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String CAMERA_ID = "CAMERA_ID";
    /**
     * Passed unchanged to startCamera in onResume. No code in this class picks another id, so it
     * stays -1 unless a saved state holds a different value.
     */
    private int mCameraId = -1;
    private List<MeetUserList> mMeetUserLists = new ArrayList<MeetUserList>();
    private Context mContext;
    private TextView txtUserTitle;
    private TextView txtUserName;
    private TextView txtCompName, txtQdcg;
    private confineBm mconfineBm;
    private int userId;
    /**
     * Set in handleResult from NetUtils.getSigninScanMap(). signIn's success callback writes into
     * this same reference, so handleResult must have run before any sign request returns.
     */
    private Map map;
    private long mtime;
    private int meetingid;
    private JSONObject json;
    private boolean isRest = false;

    List<Integer> titles = new ArrayList<>();

    /**
     * Each tap flips the field and applies it to the scanner at once. The new value is also what
     * onSaveInstanceState stores and onResume reapplies.
     */
    View.OnClickListener onButtonClk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btnFlush) {
                mFlash = !mFlash;
                mScannerView.setFlash(mFlash);
            } else if (view == btnAutoFocus) {
                mAutoFocus = !mAutoFocus;
                mScannerView.setAutoFocus(mAutoFocus);
            }

        }
    };
    private ImageView imgHeader;
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_signin_scan);
        swipeBackLayout = new SwipeBackLayout(this);
        // A recreated activity keeps the user's flash and focus choices; a fresh one starts with
        // flash off and autofocus on.
        if (state != null) {
            mFlash = state.getBoolean(FLASH_STATE, false);
            mAutoFocus = state.getBoolean(AUTO_FOCUS_STATE, true);
            mCameraId = state.getInt(CAMERA_ID, -1);
        } else {
            mFlash = false;
            mAutoFocus = true;
            mCameraId = -1;
        }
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
        btnFlush = (ImageButton) findViewById(R.id.btnFlush);
        btnAutoFocus = (ImageButton) findViewById(R.id.btnAutoFocus);
        btnFlush.setOnClickListener(onButtonClk);
        btnAutoFocus.setOnClickListener(onButtonClk);
        llFailed = (ViewGroup) findViewById(R.id.llFailed);
        llSucess = (ViewGroup) findViewById(R.id.llSucess);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtCompName = (TextView) findViewById(R.id.txtCompName);
        txtQdcg = (TextView) findViewById(R.id.qdcg);
        txtUserTitle = (TextView)findViewById(R.id.txtUserTitle);
        // Sent as the meeting id in every sign request; 0 if the launching intent has no
        // "meetingid" extra.
        meetingid = getIntent().getIntExtra("meetingid", 0);
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        // Only QR codes are decoded, matching handleResult, which expects JSON text.
        mScannerView.setFormats(new ArrayList<BarcodeFormat>() {{
            add(BarcodeFormat.QR_CODE);
        }});
        contentFrame.addView(mScannerView);
        mconfineBm = new confineBm();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts. Flash and autofocus are set after
        // startCamera so that the restored choices apply to the camera just opened.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(mCameraId); // Start camera on resume
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
        MobclickAgent.onResume(this);
    }


    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
        state.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        state.putInt(CAMERA_ID, mCameraId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the camera here pairs with startCamera in onResume, so the camera is opened
        // again on every resume.
        mScannerView.stopCamera();
        MobclickAgent.onPause(this);

    }





    @Override
    public void handleResult(Result result) {
        try {
            // Text that is not a JSON object throws and ends in shibai. optInt gives 0 when
            // "userId" is missing or not numeric, and that 0 still goes through the lookup and the
            // request.
            json = new JSONObject(result.getText());
            userId = json.optInt("userId");
            map = NetUtils.getSigninScanMap();
            // The empty-map branch and the unknown-user branch both just call signIn; only a key
            // already present leads to the time check.
            if (map.isEmpty()) {
                signIn(userId);
            } else {
                if (map.containsKey(userId)) {
                    // 同一用户一分钟内再次扫描视为已签到
                    mtime = System.currentTimeMillis();
                    long v = (Long) map.get(userId);
                    // 1 * 60 * 1000 = 60000 ms. A rescan 45 s after a recorded sign-in shows the
                    // already-signed notice, while one at 61 s sends the request again. Map values
                    // are the Long timestamps put by signIn, hence the cast.
                    if (mtime - v > 1 * 60 * 1000) {
                        signIn(userId);
                    } else {
                        chongfu();
                    }
                } else {
                    signIn(userId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            shibai();
        }
    }

    private void signIn(final int scannedUserId) {
        // The operator is the logged-in user from NetUtils.getUserObject(). Both ids are sent with
        // the fixed sign type "DICT_SIGN_APP".
        int operatorId = NetUtils.getUserObject().get("userId").getAsInt();
        String  signType = "DICT_SIGN_APP";
        LinkEventAPIManager.getInstance(this).sign(meetingid, scannedUserId, operatorId, signType, new JsonCallback<qiandao>() {
            @Override
            public void onFailure(String errMsg) {
                // On a request failure the failed panel is shown and the user fields are blanked,
                // so details from an earlier scan are not left beside it.
                shibai();
                txtQdcg.setText("");
                txtUserName.setText("");
                txtCompName.setText("");
                txtUserTitle.setText("");
            }

            @Override
            public void onSuccess(qiandao object) {
                if (object.isSuccess()) {
                    qiandao.UserBean mobject = object.getUser();
                    // The current time is stored under the id in the server's reply.
                    // handleResult's one-minute check reads this entry the next time that user is
                    // scanned.
                    map.put(mobject.getUserId(), System.currentTimeMillis());
                    chenggong(mobject.getUserId());
                    txtQdcg.setText("签到成功!");
                    txtUserName.setText(mobject.getUserName());
                    txtCompName.setText(mobject.getCompanyName());
                    txtUserTitle.setText(mobject.getTitle());
                } else {
                    // A reply with isSuccess false shows the failed panel like a request failure,
                    // but the text fields keep whatever they held.
                    shibai();
                }
            }
        });
    }

    public void shibai() {
        llFailed.setVisibility(View.VISIBLE);
        llSucess.setVisibility(View.GONE);
        // The mask turns red. The posted runnable then sleeps 100 ms, restores the normal mask and
        // resumes the preview with this activity as handler.
        mScannerView.setMaskColor(R.color.viewfinder_mask_red);
        mScannerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mScannerView.setMaskColor(R.color.viewfinder_mask_nomal);
                mScannerView.resumeCameraPreview(ActivitySigninScan.this);
            }
        });
    }

    /**
     * Used for a rescan inside the one-minute window. It blanks all fields under the success
     * panel, keeps the normal mask, and shows the toast only after the preview has resumed.
     */
    public void chongfu() {
        txtUserName.setText("");
        txtCompName.setText("");
        txtUserTitle.setText("");
        txtQdcg.setText("");
        llSucess.setVisibility(View.VISIBLE);
        llFailed.setVisibility(View.GONE);
        mScannerView.setMaskColor(R.color.viewfinder_mask_nomal);
        mScannerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mScannerView.resumeCameraPreview(ActivitySigninScan.this);
                ToastManager.getInstance(ActivitySigninScan.this).showToast("已签到");
            }
        });
    }

    public void chenggong(int userID) {
        // The signed-in id goes to NetUtils.meetingScan before the mask turns green. The same 100
        // ms reset-and-resume follows as in the other outcomes.
        NetUtils.meetingScan(userID);
        llSucess.setVisibility(View.VISIBLE);
        llFailed.setVisibility(View.GONE);
        mScannerView.setMaskColor(R.color.viewfinder_mask_greens);
        mScannerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mScannerView.setMaskColor(R.color.viewfinder_mask_nomal);
                mScannerView.resumeCameraPreview(ActivitySigninScan.this);
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached here, after onCreate has finished and setContentView has built the layout,
        // rather than where the instance is created.
        swipeBackLayout.attachActivity(this);
    }
}
