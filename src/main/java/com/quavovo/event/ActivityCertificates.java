/*
 * Shows the signed-in user's meeting credential: name, company and title fetched from the server,
 * a portrait, the meeting poster blurred as a background, and a QR code image, all loaded through
 * Glide with token-carrying URLs. onCreate first subscribes to the shared socket's check-in result
 * event. It then binds the views, starts the asynchronous user fetch, and looks up the current
 * user's meeting entry, which the socket listener compares against. When a check-in result names
 * that user, the listener opens the room screen with the meeting id. onDestroy unsubscribes the
 * event.
 */
package com.quavovo.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.Tuser;
import com.quavovo.comm.FastBlur;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.comm.SwipeBackLayout;
import com.quavovo.util.NetUtils;
import com.quavovo.view.MyImageview;
import com.umeng.analytics.MobclickAgent;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class ActivityCertificates extends Activity {
    private ImageButton btnBack;
    private ImageView imgHeader;
    private ImageView imgQRCode;
    private ImageView imgPoster;

    private SwipeBackLayout swipeBackLayout;

    private TextView txtUserName;
    private TextView txtCompName;
    private TextView txtTitle;

    private Tuser mTuser;
    private Context mContext;
    private int userId;
    private MeetUserList meetingUser;
    /**
     * Static, so the reference outlives any one screen; openSocket reassigns it from NetUtils
     * every time the screen is created.
     */
    private static Socket mSocket;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificates);
        openSocket();

        swipeBackLayout = new SwipeBackLayout(this);

        // Both flags let the window draw behind the status and navigation bars, so the layout can
        // extend under them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        imgHeader = (MyImageview) findViewById(R.id.imgHeader);
        imgQRCode = (ImageView) findViewById(R.id.imgQRCode);
        imgPoster = (ImageView) findViewById(R.id.imgPoster);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtCompName = (TextView) findViewById(R.id.txtCompName);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only starts the request; the labels and portrait are filled later from its callback,
        // after onCreate has returned.
        initdata();
        // Reads the same userId that initdata uses; the result is what oncheckinresult compares
        // incoming check-in messages against.
        meetingUser = NetUtils.getMeetingUsers(NetUtils.getUserObject().get("userId").getAsInt());
        // Blurred meeting poster as the background
        Glide.with(this).load(new GlideUrlWithToken(NetUtils.getMeetingObject().getMeetingpostrFileType()))
                .asBitmap()
                .transform(new FastBlur(this, 35.0F))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgPoster);

        // DiskCacheStrategy.ALL keeps the downloaded image and any transformed version on disk, so
        // reopening the screen can be served from the cache.
        Glide.with(this).load(new GlideUrlWithToken(NetUtils.getQRUrl()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgQRCode);
    }

    private void initdata() {
        userId = NetUtils.getUserObject().get("userId").getAsInt();
        LinkEventAPIManager.getInstance(ActivityCertificates.this).getTuser(userId, new JsonCallback<Tuser>() {

            @Override
            public void onSuccess(Tuser object) {

                // The response is kept in mTuser and its text fields are copied straight into the
                // three labels.
                mTuser = object;
                txtUserName.setText(mTuser.getUserName());
                txtCompName.setText(mTuser.getCompanyName());
                txtTitle.setText(mTuser.getTitle());

                // The record's portrait path is appended to NetUtils.getImagePath(); if that load
                // fails, the touxiang drawable is shown instead.
                Glide.with(ActivityCertificates.this)
                        .load(new GlideUrlWithToken(NetUtils.getImagePath() + mTuser.getPortrait()))
                        .asBitmap()
                        .error(R.drawable.touxiang)
                        .into(imgHeader);

            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    protected void openSocket() {
        mSocket = NetUtils.getSocket();
        // Registers the instance listener below, so each created screen adds its own listener to
        // the one shared socket.
        mSocket.on(NetUtils.responseMeetingcheckinresult, oncheckinresult);
    }

    // Opens the room once the current user's check-in is confirmed
    private Emitter.Listener oncheckinresult = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // optInt gives 0 when "userId" is missing, so such a message matches only a meeting
            // user whose id is 0. A result that arrives before onCreate has looked up the meeting
            // user matches no one.
            JSONObject data = (JSONObject) args[0];
            int userId = data.optInt("userId");
            if (meetingUser != null && userId == meetingUser.getUserId()) {
                Intent intent = new Intent(ActivityCertificates.this, ActivityRoom.class);
                intent.putExtra("meetingid", data.optInt("meetingId"));
                startActivity(intent);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // off with only an event name removes every listener for that event from the shared
        // socket, not just this screen's.
        mSocket.off(NetUtils.responseMeetingcheckinresult);
    }

    @Override
    protected void onPostCreate( @Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Placed in onPostCreate so it runs only after onCreate has set the content view.
        swipeBackLayout.attachActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause are reported in pairs so the analytics library can measure time
        // spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
