/*
 * Runs a meeting room screen that shows one attachment page at a time in meetingView and keeps it
 * in step with a socket-driven same-screen session. onCreate starts loadMap, whose callback stores
 * the agenda array in NetUtils and only then sends the enter request; the enter response fills
 * curSlider, memberId and curState, and later same-screen and refresh packets move the page or
 * switch syncing on and off. Local page moves go through PageChangeTask and packet-driven ones
 * through TPPageChangeTask; both fetch the page bitmap with Glide off the main thread and only
 * then make the slider current, update the counter and thumbnails, and log leave and enter actions
 * against preSlider. Other background tasks pre-fetch attachment pages into Glide's disk cache,
 * and the back paths and onDestroy remove the socket listeners.
 */
package com.quavovo.event;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.quavovo.R;
import com.quavovo.adapter.ThumbAdapter;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.cacheAgendaList;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.comm.Slider;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.quavovo.util.ToastUtils;
import com.quavovo.view.MeetingView;
import com.quavovo.view.customdialogtwo;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoom extends Activity {

    private MeetingView meetingView;
    private ListView listView;
    private TextView txtTitle, txtPage;
    private ImageButton btnBack, btnSetting, btnAgenda, btnSameScreen;
    private LinearLayout layTitle;
    /**
     * Hidden again when tapped, which also calls meetingView.resetPage; viewable() shows it,
     * reached through handler messages 446 and 447.
     */
    private ImageView mrbGetCode;

    private ThumbAdapter thumbAdapter;
    /**
     * Page on screen. It stays null until the enter response is handled, so btnClick checks it
     * first; most other methods dereference it directly and need the enter response to have
     * arrived.
     */
    private Slider curSlider;
    /**
     * curAgenda's memberId decides who may drive pages: when it equals memberId this device may
     * page while syncing and pushes its pages to others. curAttachment supplies the title, page
     * count and image path.
     */
    private JSONObject curAgenda, curAttachment;
    private String curAct = "";
    /**
     * curState comes from the enter response and refresh packets. States 1 and 3 stop same-screen
     * from turning on, and state 2 is the only one in which setSameScreen logs an action.
     * meetingId is the intent extra, 0 if absent.
     */
    private int curState = 0, meetingId;
    /**
     * Taken from meetingUser.memberId in the enter response; 0 until then.
     */
    private int memberId = 0;
    private boolean isSameScreen = false;
    /**
     * Copy of the last page logged as entered. Its meetingId stays 0 until the first enter log,
     * and while it is 0 no leave action is sent.
     */
    private Slider preSlider = new Slider();
    private boolean isShowThumb = false;
    private boolean isFullScreen = false;
    private JSONObject jsontb;
    /**
     * Created with the activity, so it is bound to the main looper; socket callbacks post their UI
     * work through it.
     */
    private StHandler mHandler = new StHandler(this);
    private SettingDialog dialog;
    /**
     * Shared socket obtained from NetUtils in onCreate; every listener this screen adds is removed
     * again in closeSocket.
     */
    private static Socket mSocket;
    private Toast toast;
    protected Bitmap bitmap;
    /**
     * bitmap receives the welcome image from WelcomTask; mbitmap receives the last page fetched by
     * either page task and is recycled in onDestroy.
     */
    protected Bitmap mbitmap;

    /**
     * Each field holds only the most recently started task of its kind, since every call makes a
     * new task; onDestroy cancels those latest ones.
     */
    private downpicTask urlTaskALL;
    private downpiconeTask taskdpone;
    private WelcomTask welcomTask;
    private PageChangeTask taskfy;
    private TPPageChangeTask TPtaskfy;
    private IntentFilter iFilter;
    /**
     * Filled from the agenda screen's result; the value "doing" keeps same-screen as it is when
     * this member switches files.
     */
    private String playStatus = "";
    /**
     * Status from the latest refresh packet, kept until the delayed runnables in onMeetingRefresh
     * copy it into curState.
     */
    private int curStateRefresh = 0;
    private int itemmemberId = 0;
    private boolean listcome = true;
    /**
     * Set to true by the first packet and not reset anywhere here, so only that first packet skips
     * the duplicate check.
     */
    private boolean isrepeat = false;//是否重复的包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the room is open.
        EventUtils.setKeepScreen(getWindow(), true);
        setContentView(R.layout.activity_room);
        meetingId = getIntent().getIntExtra("meetingid", 0);
        // Stores the two guide image resources that addGuideImage and onclickyindao overlay on the
        // screen.
        setGuideResId(R.drawable.myyd3);
        setGuideResId2(R.drawable.myyd2);

        // The socket must be fetched before openSocket and loadMap run, since both reach it
        // through this field or NetUtils.
        mSocket = NetUtils.getSocket();

        // Asynchronous: it returns at once, and the enter request goes out from its success
        // callback.
        loadMap();//缓存方案
        initViews();
        setListener();

        // Listeners are registered before initData sends the enter request, so the response cannot
        // arrive with no handler attached. initData runs once loadMap has the agenda array.
        openSocket();

        // The welcome image URL is the meeting's file type value from NetUtils.
        startWelcomTask();

        // Logs action 1 with agenda, attachment and page all 0, because no slider exists yet; both
        // callbacks ignore the outcome.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LinkEventAPIManager.getInstance(this).insetlog((long) NetUtils.getMeetingObject().getMeetingId(), NetUtils.getUserObject().get("userId").getAsInt(), 0, 0, 0, 1, "android", sdf.format(new Date()), new JsonCallback<String>() {
            @Override
            public void onSuccess(String object) {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    /**
     * Adds the three room listeners. The reconnect listener is added in onResume instead.
     */
    protected void openSocket() {
        mSocket.on(NetUtils.responseMeetingEnter, onMeetingEnter);
        mSocket.on(NetUtils.responseSameScreen, onSameScreen);
        mSocket.on(NetUtils.responseMeetingRefresh, onMeetingRefresh);
    }

    /**
     * Drops every "reconnect" listener, not only onReconnect, plus the three room listeners, then
     * lets NetUtils reset the socket. Back button, back key and onDestroy all call it, so on exit
     * it can run twice.
     */
    protected void closeSocket() {
        mSocket.off("reconnect");
        mSocket.off(NetUtils.responseMeetingEnter);
        mSocket.off(NetUtils.responseSameScreen);
        mSocket.off(NetUtils.responseMeetingRefresh);
        NetUtils.resetSocket();
    }

    /**
     * Must run before setListener, which uses these view fields.
     */
    public void initViews() {
        meetingView = (MeetingView) findViewById(R.id.meetingView);
        listView = (ListView) findViewById(R.id.listView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtPage = (TextView) findViewById(R.id.txtPage);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnSetting = (ImageButton) findViewById(R.id.btnSetting);
        btnAgenda = (ImageButton) findViewById(R.id.btnAgenda);
        btnSameScreen = (ImageButton) findViewById(R.id.btnSameScreen);
        layTitle = (LinearLayout) findViewById(R.id.layTitle);
        mrbGetCode = (ImageView) findViewById(R.id.rbGetCode);
        mrbGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mrbGetCode.setVisibility(View.GONE);
                meetingView.resetPage();
            }
        });
    }

    /**
     * One click listener serves all five controls and tells them apart by view identity.
     */
    public void setListener() {
        btnBack.setOnClickListener(btnClick);
        btnSetting.setOnClickListener(btnClick);
        txtPage.setOnClickListener(btnClick);
        btnAgenda.setOnClickListener(btnClick);
        btnSameScreen.setOnClickListener(btnClick);
        listView.setOnItemClickListener(listviewClick);
        String meetingName = getIntent().getStringExtra("meetingName");
        // Uses the meeting object's name unless it is empty, in which case the intent's
        // meetingName extra is shown.
        if (NetUtils.getMeetingObject().getMeetName().equals("")) {
            txtTitle.setText(meetingName);
        } else {
            txtTitle.setText(NetUtils.getMeetingObject().getMeetName());
        }
        // Hands meetingView the handler whose message codes StHandler dispatches.
        meetingView.sethandler(mHandler);

        // Hides the title bar 100 ms after start.
        mHandler.postDelayed(titleHidenTask, 100);
    }

    public void startWelcomTask() {
        welcomTask = new WelcomTask(this);
        welcomTask.execute(NetUtils.getMeetingObject().getMeetingFileType());
    }

    /**
     * Sends the enter request; the reply arrives in onMeetingEnter.
     */
    public void initData() {
        NetUtils.EntryMeeting();
    }

    /**
     * Uses execute, which on Honeycomb and later runs AsyncTasks one after another, so page loads
     * finish in the order they were asked for.
     */
    public void changePage(Slider slider) {
        taskfy = new PageChangeTask(slider);
        taskfy.execute();
    }

    /**
     * Same as changePage, but for pages that come from same-screen packets, which TPPageChangeTask
     * shows without the preSlider check.
     */
    public void shoudaotp(Slider slider) {
        TPtaskfy = new TPPageChangeTask(slider);
        TPtaskfy.execute();
    }

    public void picdownALL(List<cacheAgendaList> cacheList) {
        urlTaskALL = new downpicTask(cacheList);
        // Up to HONEYCOMB_MR1, execute already runs tasks in parallel. Later versions need the
        // thread pool so the long caching loop does not hold up page-change tasks queued on the
        // serial executor.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            urlTaskALL.execute();
        } else {
            urlTaskALL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Pre-fetches every page of one attachment, using the same executor choice as picdownALL.
     */
    public void onedownpicTask(long attachmentId) {
        taskdpone = new downpiconeTask(attachmentId);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            taskdpone.execute();
        } else {
            taskdpone.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Callers such as btnClick flip isSameScreen before calling, so the value passed is usually
     * the field's new state. Turning on is refused in states 1 and 3 with a toast, the field is
     * forced to false, and the method returns before logging. Turning off changes the icon and
     * sends the switch only in states 2 and 3. Example: in state 2 a tap flips the field to true;
     * this sets the pressed icon, sends the switch and logs action 3.
     */
    public void setSameScreen(boolean value) {
        if (value) {
            if (curState == 3) {
                ToastUtils.showLongToast(getApplicationContext(), "活动已结束，请选择日程议题阅读资料");
                isSameScreen = false;
                return;
            } else if (curState == 1) {
                ToastUtils.showLongToast(getApplicationContext(), "活动尚未开始");
                isSameScreen = false;
                return;
            } else {
                isSameScreen = true;
                btnSameScreen.setImageDrawable(ContextCompat.getDrawable(ActivityRoom.this, R.drawable.ico_p_g));
                NetUtils.sameScreenSwitch(true);
            }
        } else {
            if (curState == 2) {
                isSameScreen = false;
                btnSameScreen.setImageDrawable(ContextCompat.getDrawable(ActivityRoom.this, R.drawable.ico_p));
                NetUtils.sameScreenSwitch(false);
            } else if (curState == 3) {
                isSameScreen = false;
                btnSameScreen.setImageDrawable(ContextCompat.getDrawable(ActivityRoom.this, R.drawable.ico_p));
                NetUtils.sameScreenSwitch(false);
            }
        }
        // Logging happens only in state 2 and reads curSlider, so it needs the enter response to
        // have arrived.
        if (curState == 2) {
            int curAction;
            if (isSameScreen) {
                curAction = 3;
            } else {
                curAction = 4;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LinkEventAPIManager.getInstance(this).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, curAction, "android", sdf.format(new Date()), new JsonCallback<String>() {
                @Override
                public void onSuccess(String object) {
                }

                @Override
                public void onFailure(String errMsg) {
                }
            });
        }
    }

    public boolean getSameScreen() {
        return isSameScreen;
    }


    /**
     * Needs curSlider; closes the settings dialog if it was opened. The adapter is rebuilt for the
     * current slider and scrolled to its page. Logs 12 on show, 13 on hide.
     */
    public void setShowThumb(boolean value) {
        if (value) {
            // A new adapter is built for each show, so a changed attachment also gets fresh
            // thumbnails; setSelection scrolls the list to the page on screen.
            thumbAdapter = new ThumbAdapter(this, curSlider);
            listView.setAdapter(thumbAdapter);
            listView.setSelection(curSlider.pageIndex);
            thumbAdapter.notifyDataSetChanged();
            isShowThumb = true;
            listView.setVisibility(View.VISIBLE);
            if (dialog != null) dialog.dismiss();
        } else {
            listView.setVisibility(View.GONE);
            isShowThumb = false;
            if (dialog != null) dialog.dismiss();
        }
        // The code logged follows the resulting flag: 12 when the list is shown, 13 when it is
        // hidden.
        int curAction;
        if (isShowThumb) {
            curAction = 12;
        } else {
            curAction = 13;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LinkEventAPIManager.getInstance(this).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, curAction, "android", sdf.format(new Date()), new JsonCallback<String>() {
            @Override
            public void onSuccess(String object) {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    /**
     * Same as setShowThumb without dismissing the settings dialog. The page counter click flips
     * isShowThumb and passes the new value here.
     */
    public void setShowThumbs(boolean value) {
        if (value) {
            thumbAdapter = new ThumbAdapter(this, curSlider);
            listView.setAdapter(thumbAdapter);
            listView.setSelection(curSlider.pageIndex);
            thumbAdapter.notifyDataSetChanged();
            isShowThumb = true;
            listView.setVisibility(View.VISIBLE);

        } else {
            listView.setVisibility(View.GONE);
            isShowThumb = false;

        }
        int curAction;
        if (isShowThumb) {
            curAction = 12;
        } else {
            curAction = 13;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LinkEventAPIManager.getInstance(this).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, curAction, "android", sdf.format(new Date()), new JsonCallback<String>() {
            @Override
            public void onSuccess(String object) {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    /**
     * Opens the guest list screen.
     */
    public void setMeetingUser() {
        //进入会议人员页面
        Intent intent = new Intent(this, ActivityGuest.class);
        startActivity(intent);
    }

    /**
     * Triggered by handler message 30: the flag flips, and the title bar is shown when it becomes
     * true and hidden when it becomes false.
     */
    public void setFullScreen() {
        isFullScreen = !isFullScreen;
        if (isFullScreen) {
            layTitle.setVisibility(View.VISIBLE);
        } else {
            layTitle.setVisibility(View.GONE);
        }
    }

    public boolean getShowThumb() {
        return isShowThumb;
    }

    /**
     * Paging is allowed only when this member owns the current agenda or same-screen is off, so a
     * follower cannot move away from a synced page; needs curAgenda and curSlider. On the first
     * page a toast goes out through the handler instead of a page load.
     */
    public void pageUp() {
        if (memberId == curAgenda.optInt("memberId") || !isSameScreen) {
            if (curSlider.isFirstPage()) {
                showToast(getResources().getString(R.string.msg_first_page));
            } else {
                Slider slider = curSlider.getPrevPage();
                changePage(slider);
            }
        }
    }

    /**
     * Mirror of pageUp: same ownership check, with a last-page toast instead of a load.
     */
    public void pageDown() {
        if (memberId == curAgenda.optInt("memberId") || !isSameScreen) {
            if (curSlider.isLastPage()) {
                showToast(getResources().getString(R.string.msg_last_page));
            } else {
                Slider slider = curSlider.getNextPage();
                changePage(slider);
            }
        }
    }

    public void viewable() {
        mrbGetCode.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from handler message 120 and from thumbnail taps; the index is passed to
     * curSlider.getPage, and the result is loaded like any other local page move.
     */
    public void pageIndex(int index) {
        if (memberId == curAgenda.optInt("memberId") || !isSameScreen) {
            Slider slider = curSlider.getPage(index);
            changePage(slider);
        }
    }

    /**
     * Goes through the handler as message 0, so it can be called off the main thread.
     */
    public void showToast(String msg) {
        this.sendMsg(0, msg);
    }

    public Slider getCurSlider() {
        return curSlider;
    }

    public int getCurState() {
        return curState;
    }

    public String getCurAct() {
        return curAct;
    }

    /**
     * The dialog is pinned to the top-right corner with its top 50 dp down, converted to pixels;
     * width and height are 300 raw pixels. Keeping it in the field lets setShowThumb, dissdialog
     * and onclickyindao dismiss it.
     */
    public void showSettingDialog(int meetingID) {
        dialog = new SettingDialog(ActivityRoom.this, meetingID);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        lp.x = 0;
        lp.y = EventUtils.dip2px(ActivityRoom.this, 50f);// 新位置Y坐标
        lp.width = 300; // 宽度
        lp.height = 300; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Handles results from the agenda screen opened by btnAgenda. RESULT_OK with type "changeAtt"
     * switches the attachment, result code 100 asks the server to switch agenda, and every result,
     * even a cancel, logs action 15 from curSlider.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data.getStringExtra("type").equals("changeAtt")) {// 文件被点击切换
                // 修改slider

                int attachmentId = data.getIntExtra("attachmentId", 0);
                itemmemberId = data.getIntExtra("itemmemberId", 0);
                playStatus = data.getStringExtra("playStatus");
                // Three branches: this member presenting, this member not presenting, and another
                // member's file. All reset to page 0, reset zoom, rebuild thumbnails, load the
                // page and pre-fetch the attachment.
                if (itemmemberId == memberId) {// 本人身份切换
                    if (playStatus.equals("doing")) {// 本人演示切换修改本地
                        curAttachment = NetUtils.getAttachment(attachmentId);

                        curAgenda = NetUtils.getAgenda(curAttachment.optInt("agendaId"));
                        txtTitle.setText(curAttachment.optString("name"));
                        // curSlider is edited in place instead of replaced; PageChangeTask still
                        // sees the change because preSlider is a separate copy.
                        curSlider.agendaId = curAgenda.optInt("agendaId");
                        curSlider.attachmentId = attachmentId;
                        curSlider.pageCount = curAttachment.optInt("pageCount");
                        curSlider.attPath = NetUtils.getImagePath() + curAttachment.optString("attPath");
                        curSlider.pageIndex = 0;

                        // Resets zoom so the new attachment does not open at the old page's scale.
                        meetingView.setInitScale();

                        // Rebuilds the thumbnail adapter for the new attachment. setShowThumb also
                        // dismisses the settings dialog if it was opened.
                        if (isShowThumb) {
                            setShowThumb(isShowThumb);
                        }

                        // Loads page 0 of the new attachment. Same-screen is still on in this
                        // branch, so PageChangeTask also pushes the page to others when this
                        // member owns the agenda.
                        changePage(curSlider);
                        // onActivityResult already runs on the main thread, so runOnUiThread runs
                        // this at once; the task caches every page of the new attachment in the
                        // background.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onedownpicTask(curSlider.attachmentId);
                            }
                        });
                    } else {// 演示关闭同屏
                        // Turns same-screen off first (effective in states 2 and 3), so
                        // PageChangeTask's send check fails and the new page stays on this device
                        // only.
                        setSameScreen(false);

                        curAttachment = NetUtils.getAttachment(attachmentId);

                        curAgenda = NetUtils.getAgenda(curAttachment.optInt("agendaId"));
                        txtTitle.setText(curAttachment.optString("name"));
                        curSlider.agendaId = curAgenda.optInt("agendaId");
                        curSlider.attachmentId = attachmentId;
                        curSlider.pageCount = curAttachment.optInt("pageCount");
                        curSlider.attPath = NetUtils.getImagePath() + curAttachment.optString("attPath");
                        curSlider.pageIndex = 0;

                        meetingView.setInitScale();

                        if (isShowThumb) {
                            setShowThumb(isShowThumb);
                        }
                        changePage(curSlider);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onedownpicTask(curSlider.attachmentId);
                            }
                        });
                    }
                } else {// 非本人身份切换
                    // Another member's file is only viewed locally, so syncing is stopped before
                    // switching in the same way.
                    setSameScreen(false);

                    // 网络获取切换attachment
                    curAttachment = NetUtils.getAttachment(attachmentId);

                    curAgenda = NetUtils.getAgenda(curAttachment.optInt("agendaId"));
                    txtTitle.setText(curAttachment.optString("name"));
                    curSlider.agendaId = curAgenda.optInt("agendaId");
                    curSlider.attachmentId = attachmentId;
                    curSlider.pageCount = curAttachment.optInt("pageCount");
                    curSlider.attPath = NetUtils.getImagePath() + curAttachment.optString("attPath");
                    curSlider.pageIndex = 0;

                    meetingView.setInitScale();

                    if (isShowThumb) {
                        setShowThumb(isShowThumb);
                    }
                    changePage(curSlider);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onedownpicTask(curSlider.attachmentId);
                        }
                    });
                }
            }
        }
        // Result code 100 carries the chosen agenda id, 0 if absent, and asks NetUtils to switch
        // the agenda.
        if (resultCode == 100) {
            int agendaId = data.getIntExtra("agendaId", 0);
            NetUtils.agendaSwitch(agendaId);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LinkEventAPIManager.getInstance(this).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, 15, "android", sdf.format(new Date()), new JsonCallback<String>() {
            @Override
            public void onSuccess(String object) {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });

    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive;
     * messages arriving after it has been collected are dropped. An exception in any case, such as
     * a non-numeric obj for code 120, is caught and the message ignored.
     */
    static class StHandler extends Handler {
        WeakReference<ActivityRoom> mActivity;

        StHandler(ActivityRoom activity) {
            mActivity = new WeakReference<ActivityRoom>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityRoom theActivity = mActivity.get();
            if (theActivity != null) {
                try {
                    switch (msg.what) {
                        case 0: // 短消息
                            ToastUtils.showLongToast(theActivity, (String) (msg.obj));
                            break;
                        case 10: // 隐藏标题栏
                            theActivity.layTitle.setVisibility(View.GONE);
                            break;
                        case 20: // 显示标题栏
                            theActivity.layTitle.setVisibility(View.VISIBLE);
                            // Shows the title bar, then hides it again 100 ms later with the same
                            // runnable setListener uses.
                            postDelayed(theActivity.titleHidenTask, 100);
                            break;
                        case 30: // 切换全屏/半屏
                            theActivity.setFullScreen();
                            break;
                        case 100:
                            theActivity.pageUp();
                            break;
                        case 110:
                            theActivity.pageDown();
                            break;
                        case 120:
                            // msg.obj holds the page index as text or as a number; toString covers
                            // both.
                            theActivity.pageIndex(Integer.parseInt(msg.obj.toString()));
                            break;
                        case 446:
                            theActivity.viewable();
                            break;
                        case 447:
                            theActivity.viewable();
                            break;
                    }
                } catch (Exception err) {
                }
            }
        }
    }

    /**
     * Shared by setListener and message 20 so both hide the bar the same way.
     */
    private Runnable titleHidenTask = new Runnable() {
        @Override
        public void run() {
            layTitle.setVisibility(View.GONE);
        }
    };

    /**
     * Wraps what and obj into a Message for StHandler; sendMessage may be called from any thread
     * and the message is handled on the main looper.
     */
    private void sendMsg(int what, Object msg) {
        if (mHandler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Until curSlider exists every tap only hides the page counter, since each action needs the
     * current slider.
     */
    private View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (curSlider == null) {
                txtPage.setVisibility(View.GONE);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Logs action 2 before closing the socket and finishing; the log request is sent
                // even though the screen is going away.
                if (v == btnBack) {
                    LinkEventAPIManager.getInstance(ActivityRoom.this).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, 2, "android", sdf.format(new Date()), new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                        }

                        @Override
                        public void onFailure(String errMsg) {
                        }
                    });
                    closeSocket();
                    finish();
                } else if (v == btnSetting) {
                    showSettingDialog((int) curSlider.meetingId);
                } else if (v == txtPage) {
                    isShowThumb = !isShowThumb;
                    setShowThumbs(isShowThumb);
                } else if (v == btnAgenda) {
                    // The agenda screen receives the sync flag, state, current agenda and meeting
                    // id and returns its choice to onActivityResult.
                    Intent intent = new Intent(ActivityRoom.this, ActivityAgendaMeeting.class);
                    intent.putExtra("isSameScreen", isSameScreen);
                    intent.putExtra("curState", curState);
                    intent.putExtra("curAgendaId", (int) curSlider.agendaId);
                    intent.putExtra("meetingid", meetingId);
                    startActivityForResult(intent, 0);
                    LinkEventAPIManager.getInstance(ActivityRoom.this).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, 14, "android", sdf.format(new Date()), new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                        }

                        @Override
                        public void onFailure(String errMsg) {
                        }
                    });
                } else if (v == btnSameScreen) {
                    // Flipped before the call; setSameScreen may force it back to false in states
                    // 1 and 3.
                    isSameScreen = !isSameScreen;
                    setSameScreen(isSameScreen);
                }
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the socket and finishes at once, without the action-2 log that the back
        // button sends; returning false stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSocket();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private AdapterView.OnItemClickListener listviewClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // isFastClick filters rapid repeat taps. A thumbnail may be chosen by the agenda
            // owner, outside state 2, or with syncing off; the list position is the page index.
            if (!EventUtils.isFastClick()) {
                if (memberId == curAgenda.optInt("memberId") || curState != 2 || !isSameScreen) {
                    pageIndex(position);
                    thumbAdapter.setSelectedIndex(position);
                    thumbAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private Emitter.Listener onMeetingEnter = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket.IO callbacks run on the client's event thread, not the main thread, so UI
            // work below is posted through mHandler.
            JSONObject json = (JSONObject) args[0];
            Logger.d("进入会议");
            if (json.optString("success").equals("false")) {
                ToastUtils.showLongToast(getApplicationContext(), "进入会场失败");
            } else {
                // Pre-fetching starts for the server's current attachment before the state check,
                // so its pages are cached even if the reply is otherwise ignored.
                if (json.has("currentSlider")) {
                    onedownpicTask(json.optJSONObject("currentSlider").optInt("attachmentId"));
                }
                try {
                    // While meetingView's state is 1 the reply is ignored; otherwise a new slider
                    // replaces curSlider.
                    if (meetingView.getState() != 1) {
                        curSlider = new Slider();
                        JSONObject slider = json.optJSONObject("currentSlider");

                        curAct = json.optJSONObject("meetingUser").optString("actorType");
                        curState = json.optInt("status");
                        memberId = json.optJSONObject("meetingUser").optInt("memberId");
                        curSlider.meetingId = json.optInt("meetingId");
                        //获得curslider的数据
                        if (curState == 2) {
                            if (slider != null) {
                                curSlider.agendaId = slider.optInt("agendaId");
                                curSlider.attachmentId = slider.optInt("attachmentId");
                                curSlider.pageIndex = slider.optInt("pageIndex");
                                curAgenda = NetUtils.getAgenda(curSlider.agendaId);
                                curAttachment = NetUtils.getAttachment(curSlider.attachmentId);
                                curSlider.pageCount = curAttachment.optInt("pageCount");
                                curSlider.attPath = NetUtils.getImagePath() + curAttachment.optString("attPath");
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setSameScreen(true);
                                    }
                                }, 1000);
                                return;
                            }
                            // After one second on the main thread: title, zoom reset, then
                            // same-screen on, which in state 2 sends the switch and logs action 3.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    txtTitle.setText(curAttachment.optString("name"));
                                    meetingView.setInitScale();
                                    setSameScreen(true);
                                }
                            }, 1000);
                        } else {
                            // In other states same-screen is still requested after one second; for
                            // states 1 and 3 setSameScreen refuses with a toast and leaves it off.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setSameScreen(true);
                                    Log.e("onMeetingEnter", "setSameScreen:false");
                                }
                            }, 1000);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };


//同屏管理

    private Emitter.Listener onSameScreen = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The packet is kept in jsontb, which this callback alone reads.
            jsontb = (JSONObject) args[0];
            Logger.d("收到同屏的包" + String.valueOf(jsontb));
            // Example: with attachment 7 page 3 on screen, a later packet for 7/3 is dropped and
            // one for 7/4 goes on. curSlider must already exist here.
            if (jsontb.optInt("attachmentId") == curSlider.attachmentId && jsontb.optInt("pageIndex") == curSlider.pageIndex && isrepeat) {
                Logger.d("收到重复的包");
            } else {
                isrepeat = true;
                try {

                    // Packets move the page only while this device syncs; otherwise only the
                    // changeAgenda flag is acted on.
                    if (isSameScreen){
                        // The packet goes into a copy of the current page. TPPageChangeTask makes it
                        // current, with its agenda and title, only once its image has loaded.
                        Slider slider = curSlider.getPage(jsontb.optInt("pageIndex"));
                        slider.meetingId=jsontb.optInt("meetingId");
                        slider.agendaId = jsontb.optInt("agendaId");
                        int attId=jsontb.optInt("attachmentId");
                        // A different attachment id means a file switch: page count and image path
                        // are looked up in NetUtils, zoom is reset and all its pages are
                        // pre-fetched.
                        if (attId != slider.attachmentId) { // 附件ID不相等, 存在附件切换
                            JSONObject attachment = NetUtils.getAttachment(attId);
                            slider.attachmentId = attId;
                            slider.pageCount = attachment.optInt("pageCount");
                            slider.attPath = NetUtils.getImagePath() + attachment.optString("attPath");
                            meetingView.setInitScale();
                            onedownpicTask(slider.attachmentId);// 缓存附件所有图片
                        }
                        Logger.d("onSameScreen", String.valueOf(slider.pageIndex));
                        // TPPageChangeTask shows the page and does not send it back out, so
                        // followers do not echo packets.
                        shoudaotp(slider);
                    }else if (jsontb.optString("changeAgenda").equals("true")){
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                customdialogtwo.Builder builder = new customdialogtwo.Builder(ActivityRoom.this);
                                builder.setTitle("提示");
                                builder.setMessage("进入新议题，是否开始同屏");
                                builder.setPositiveButton("同屏", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setSameScreen(true);
                                    }
                                });
                                builder.setNegativeButton("取消", null);
                                builder.create().show();
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                }
            }
        }

    };

    private Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // On reconnect the client enters the meeting again and asks to turn same-screen on. The
            // room listeners stay on the socket across reconnects.
            NetUtils.EntryMeeting();
            NetUtils.sameScreenSwitch(true);
            Logger.d("收到重连包");
        }
    };
    private Emitter.Listener onMeetingRefresh = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.d("收到更新包");
            JSONObject refresh = (JSONObject) args[0];
            // Only statuses 2 and 3 lead to any action; other values are stored and ignored.
            curStateRefresh = refresh.optInt("status");

            // After 500 ms on the main thread: toast, enter again, store the state, then force
            // syncing on. curState is set before setSameScreen so its state checks see 2 and
            // action 3 is logged.
            if (curStateRefresh == 2) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getApplicationContext(), "活动已开始");
                        NetUtils.EntryMeeting();
                        curState = curStateRefresh;// 更新会议状态

                        if (!isSameScreen) {
                            isSameScreen = true;
                            setSameScreen(true);
                        }
                        Log.e("onMeetingRefresh", "tongpdakai");
                    }
                }, 500);
            }
            // When syncing, the state change and turning off are delayed 500 ms onto the main
            // thread; setSameScreen(false) in state 3 sends the switch but does not log. When not
            // syncing, the state is updated right away on the socket thread.
            if (curStateRefresh == 3) {
                if (isSameScreen) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(getApplicationContext(), "活动结束");
                            curState = curStateRefresh;// 更新会议状态
                            isSameScreen = false;
                            setSameScreen(false);
                        }
                    }, 500);
                } else {
                    curState = curStateRefresh;// 更新会议状态
                    ToastUtils.showLongToast(getApplicationContext(), "活动结束");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the socket listeners first so no callback can touch views that are being torn
        // down.
        closeSocket();
        // cancel(true) interrupts the latest task of each kind, which can break a blocking Glide
        // get; the references are cleared afterwards.
        if (welcomTask != null) {
            welcomTask.cancel(true);
        }
        if (taskfy != null) {
            taskfy.cancel(true);
        }
        if (TPtaskfy != null) {
            TPtaskfy.cancel(true);
        }
        if (taskdpone != null) {
            taskdpone.cancel(true);
        }
        if (urlTaskALL != null) {
            urlTaskALL.cancel(true);
        }
        urlTaskALL = null;
        taskdpone = null;
        welcomTask = null;
        taskfy = null;
        TPtaskfy = null;
        // meetingView's bitmaps are cleared before the guide bitmap and last page bitmap are
        // recycled.
        meetingView.clearbitmap();
        if (ydbitmap != null && !ydbitmap.isRecycled()) {
            ydbitmap.recycle();
            ydbitmap = null;
        }
        if (mbitmap != null && !mbitmap.isRecycled()) {
            mbitmap.recycle();
            mbitmap = null;
        }
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered once: dropped first, so a resume does not add it again. closeSocket removes it.
        mSocket.off("reconnect", onReconnect);
        mSocket.on("reconnect", onReconnect);
        // Analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //缓存方案所有图片下载
    private class downpicTask extends AsyncTask<Void, Void, Bitmap> {
        protected Bitmap bitmap;
        private List<cacheAgendaList> cacheList;

        public downpicTask(List<cacheAgendaList> cacheList) {
            this.cacheList = cacheList;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs cacheImg on a worker thread; the returned field is never set and onPostExecute does
         * nothing, so the only effect is filling Glide's cache.
         */
        protected Bitmap doInBackground(Void... params) {
            cacheImg(cacheList);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        }
    }

    // 缓存单个附件的所有图片
    private class downpiconeTask extends AsyncTask<Void, Void, Bitmap> {
        protected Bitmap bitmap;
        private long attachmentId;


        public downpiconeTask(long attachmentId) {
            this.attachmentId = attachmentId;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Same pattern for a single attachment via cacheAtt.
         */
        protected Bitmap doInBackground(Void... params) {
            cacheAtt(attachmentId);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        }
    }

    // 文件点击切换
    private class PageChangeTask extends AsyncTask<Void, Void, Bitmap> {
        protected Slider slider;

        public PageChangeTask(Slider slider) {
            this.slider = slider;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Blocks the worker thread on a full-size Glide load, with every form of the result cached
         * on disk. The result is also stored in the activity's mbitmap; any interruption or load
         * failure returns null.
         */
        protected Bitmap doInBackground(Void... params) {
            String url = slider.getUrl();
            Logger.d(url);
            try {
                mbitmap = Glide.with(ActivityRoom.this)
                        .load(new GlideUrlWithToken(url))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (InterruptedException | ExecutionException e) {
                Log.e("eventing", "pageChangeTask", e);
                return null;
            }
            return mbitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap leaves curSlider unchanged and shows a loading toast, so the user can
            // retry the move.
            if (result == null) {
                ToastUtils.showLongToast(getApplicationContext(), "图片正在加载中...");
            } else {
                // The slider becomes current even when nothing is redrawn. Redrawing happens only
                // when attachment or page differs from preSlider, and preSlider is updated only
                // when meetingView's state is 1, so in other states every result is redrawn.
                curSlider = slider;
                if (preSlider.attachmentId != curSlider.attachmentId || preSlider.pageIndex != curSlider.pageIndex) {
                    meetingView.setCurSlider(curSlider);
                    txtPage.setVisibility(View.VISIBLE);
                    txtPage.setText((curSlider.pageIndex + 1) + "/" + curSlider.pageCount);
                    meetingView.setImage(result);
                    if (isShowThumb) {
                        thumbAdapter.setSelectedIndex(slider.pageIndex);
                        listView.setSelection(slider.pageIndex);
                    }
                    // 同屏数据下发
                    if (isSameScreen && curAgenda.optInt("memberId") == memberId) {
                        NetUtils.sameScreen(slider);
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Leave and enter actions are logged only when meetingView's state is 1: 6 and
                    // 5 while syncing, 8 and 7 otherwise. Example: syncing from page 3 to page 4
                    // logs 6 for page 3, then 5 for page 4.
                    if (meetingView.getState() == 1) {
                        int curIn, curOut;
                        if (isSameScreen) {
                            curOut = 6;
                            curIn = 5;
                        } else {
                            curOut = 8;
                            curIn = 7;
                        }
                        if (preSlider.meetingId != 0) {
                            LinkEventAPIManager.getInstance(ActivityRoom.this).insetlog(preSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), preSlider.agendaId, preSlider.attachmentId, preSlider.pageIndex, curOut, "android", sdf.format(new Date()), new JsonCallback<String>() {
                                @Override
                                public void onSuccess(String object) {
                                }

                                @Override
                                public void onFailure(String errMsg) {
                                }
                            });
                        }
                        LinkEventAPIManager.getInstance(ActivityRoom.this).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, curIn, "android", sdf.format(new Date()), new JsonCallback<String>() {
                            @Override
                            public void onSuccess(String object) {
                            }

                            @Override
                            public void onFailure(String errMsg) {
                            }
                        });
                        Log.e("curIn", "meetingId:" + curSlider.meetingId + ",userId:" + NetUtils.getUserObject().get("userId").getAsInt() + ",agendaId:" + curSlider.agendaId + ",attachmentId:" + curSlider.attachmentId + ",pageIndex:" + curSlider.pageIndex + ",action:" + curIn);
                        // Copied field by field rather than by reference. curSlider is changed in
                        // place in onActivityResult, so a shared object would
                        // make the change check above always see equal values.
                        preSlider.meetingId = curSlider.meetingId;
                        preSlider.agendaId = curSlider.agendaId;
                        preSlider.attachmentId = curSlider.attachmentId;
                        preSlider.pageIndex = curSlider.pageIndex;
                        preSlider.pageCount = curSlider.pageCount;
                        preSlider.attPath = curSlider.attPath;
                    }
                }
            }
        }


    }

    // 同屏点击切换
    private class TPPageChangeTask extends AsyncTask<Void, Void, Bitmap> {
        protected Slider slider;


        public TPPageChangeTask(Slider slider) {
            this.slider = slider;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Same blocking load as PageChangeTask, for a slider built from a same-screen packet.
         */
        protected Bitmap doInBackground(Void... params) {
            String url = slider.getUrl();
            Logger.d(url);
            try {
                mbitmap = Glide.with(ActivityRoom.this)
                        .load(new GlideUrlWithToken(url))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (InterruptedException | ExecutionException e) {
                Log.e("eventing", "pageChangeTask", e);
                return null;
            }
            return mbitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            if (result == null) {
                ToastUtils.showLongToast(getApplicationContext(), "图片正在加载中...");
            } else {
                // A new attachment brings its agenda, title and thumbnails with it.
                if (slider.attachmentId != curSlider.attachmentId) {
                    curAgenda = NetUtils.getAgenda(slider.agendaId);
                    curAttachment = NetUtils.getAttachment(slider.attachmentId);
                    txtTitle.setText(curAttachment.optString("name"));
                    if (isShowThumb) {
                        // The thumbnail list is rebuilt only when it is showing; the selection is
                        // set a few lines below.
                        thumbAdapter = new ThumbAdapter(ActivityRoom.this, slider);
                        listView.setAdapter(thumbAdapter);
                    }
                }
                // Unlike PageChangeTask there is no preSlider check, so every packet page is
                // redrawn, and nothing is sent back to the server.
                curSlider = slider;
                meetingView.setCurSlider(curSlider);
                txtPage.setVisibility(View.VISIBLE);
                txtPage.setText((curSlider.pageIndex + 1) + "/" + curSlider.pageCount);
                meetingView.setImage(result);
                if (isShowThumb) {
                    thumbAdapter.setSelectedIndex(slider.pageIndex);
                    listView.setSelection(slider.pageIndex);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Same logging as PageChangeTask; preSlider is again updated only in meetingView
                // state 1.
                if (meetingView.getState() == 1) {
                    int curIn, curOut;
                    if (isSameScreen) {
                        curOut = 6;
                        curIn = 5;
                    } else {
                        curOut = 8;
                        curIn = 7;
                    }
                    if (preSlider.meetingId != 0) {
                        LinkEventAPIManager.getInstance(ActivityRoom.this).insetlog(preSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), preSlider.agendaId, preSlider.attachmentId, preSlider.pageIndex, curOut, "android", sdf.format(new Date()), new JsonCallback<String>() {
                            @Override
                            public void onSuccess(String object) {
                            }

                            @Override
                            public void onFailure(String errMsg) {
                            }
                        });
                    }
                    LinkEventAPIManager.getInstance(ActivityRoom.this).insetlog(curSlider.meetingId, NetUtils.getUserObject().get("userId").getAsInt(), curSlider.agendaId, curSlider.attachmentId, curSlider.pageIndex, curIn, "android", sdf.format(new Date()), new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                        }

                        @Override
                        public void onFailure(String errMsg) {
                        }
                    });
                    Log.e("curIn", "meetingId:" + curSlider.meetingId + ",userId:" + NetUtils.getUserObject().get("userId").getAsInt() + ",agendaId:" + curSlider.agendaId + ",attachmentId:" + curSlider.attachmentId + ",pageIndex:" + curSlider.pageIndex + ",action:" + curIn);
                    preSlider.meetingId = curSlider.meetingId;
                    preSlider.agendaId = curSlider.agendaId;
                    preSlider.attachmentId = curSlider.attachmentId;
                    preSlider.pageIndex = curSlider.pageIndex;
                    preSlider.pageCount = curSlider.pageCount;
                    preSlider.attPath = curSlider.attPath;
                }
            }
        }
    }

    //下载欢迎图片
    private class WelcomTask extends WeakAsyncTask<String, Void, Bitmap, ActivityRoom> {

        /**
         * Loads the welcome image from the value passed in startWelcomTask, reaching the activity
         * through WeakAsyncTask.
         */
        public WelcomTask(ActivityRoom activityRoom) {
            super(activityRoom);
        }

        @Override
        protected Bitmap doInBackground(ActivityRoom activityRoom, String... params) {
            // A task cancelled before it started skips the network load.
            if (isCancelled()) {
                return null;
            }
            String url = params[0];
            try {
                // Asks Glide for a 640x360 version and blocks until it arrives. The result goes
                // into the activity's bitmap field, so a failure leaves whatever that field
                // already held.
                bitmap = Glide.with(activityRoom)
                        .load(new GlideUrlWithToken(url))
                        .asBitmap()
                        .override(640, 360)
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (InterruptedException e) {
                Log.e("eventview", "pageChangeTask", e);
            } catch (ExecutionException e) {
                Log.e("eventview", "pageChangeTask", e);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(ActivityRoom activityRoom, Bitmap result) {
            // Reads the activity field that doInBackground just returned; a null result leaves the
            // welcome image unset.
            if (bitmap != null) {
                meetingView.setWelcomImage(bitmap);
                super.onPostExecute(activityRoom, bitmap);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            if (isCancelled()) return;
        }
    }

    /**
     * AsyncTask + 弱引用 + 控件是否存在判断
     */
    public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
            extends AsyncTask<Params, Progress, Result> {
        /**
         * The task reaches its target only through this weak reference; once the target is
         * collected, the hooks below do nothing and doInBackground returns null.
         */
        protected WeakReference<WeakTarget> mTarget;

        public WeakAsyncTask(WeakTarget target) {
            mTarget = new WeakReference<>(target);
        }

        @Override
        protected final void onPreExecute() {
            WeakTarget target = mTarget.get();
            if (target != null) {
                this.onPreExecute(target);
            }
        }

        @Override
        protected final Result doInBackground(Params... params) {
            WeakTarget target = mTarget.get();
            if (target != null) {
                return this.doInBackground(target, params);
            } else {
                return null;
            }
        }

        @Override
        protected final void onPostExecute(Result result) {
            WeakTarget target = mTarget.get();
            if (target != null) {
                this.onPostExecute(target, result);
            }
        }


        protected void onPreExecute(WeakTarget target) {
        }


        /**
         * Subclasses implement this variant and receive the live target as a strong local for the
         * duration of the call.
         */
        protected abstract Result doInBackground(WeakTarget target, Params... params);

        protected void onPostExecute(WeakTarget target, Result result) {
        }
    }

    /**
     * Walks every agenda and every attachment and fetches up to the first five pages of each,
     * blocking on each Glide get so the pages land in the disk cache. Example: a 12-page
     * attachment caches pages 0 to 4. Any exception ends the whole pass.
     */
    private void cacheImg(List<cacheAgendaList> cacheList) {
        String imageUrl;
        try {
            List<cacheAgendaList> mcAgendaList = cacheList;
            int icount = 0;
            long startTime = Calendar.getInstance().getTime().getTime();
            String strNetWork = EventUtils.getNetWork(this);
            Log.e("NetWork", strNetWork);
            for (int i = 0, agendaCount = mcAgendaList.size(); i < agendaCount; i++) {
                for (int J = 0, attCount = mcAgendaList.get(i).getMeetingAgendaAtts().size(); J < attCount; J++) {
                    int attpageCount = mcAgendaList.get(i).getMeetingAgendaAtts().get(J).getPageCount();
                    if (attpageCount > 5) {
                        attpageCount = 5;
                    }
                    for (int g = 0; g < attpageCount; g++) {
                        // Page images live at the image path plus the attachment path, then "/"
                        // and the page number with ".jpg", e.g. page 2 is ".../2.jpg".
                        imageUrl = NetUtils.getImagePath() + mcAgendaList.get(i).getMeetingAgendaAtts().get(J).getAttPath() + "/" + g + ".jpg";
                        Log.e("myurl", imageUrl);
                        FutureTarget<Bitmap> bitmapF = Glide.with(this)
                                .load(new GlideUrlWithToken(imageUrl))
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        Bitmap bitmap = bitmapF.get();
                        ++icount;
                        // Every five pages the counter and timer reset. On 4G or WIFI with more
                        // than 10 s elapsed, a value of 0, 10 or 20 is computed and written to the
                        // log; e.g. nextInt gives 47, 47 % 3 = 2, and 2 * 10 = 20.
                        if (icount >= 5) {
                            long endTime = Calendar.getInstance().getTime().getTime();
                            Log.e("cacheImg wait", "议题ID：" + mcAgendaList.get(i).getAgendaId() + ",附件ID：" + mcAgendaList.get(i).getMeetingAgendaAtts().get(J).getAttachmentId() + "，页数：" + g);
                            if ((strNetWork.equals("4G") || strNetWork.equals("WIFI")) && ((endTime - startTime) / 1000) > 10) {
                                Random rand = new Random();
                                int waitSeconds = rand.nextInt(100) % 3 * 10;
                                Log.e("cacheAtt", "挂起时长：" + waitSeconds);
                            }
                            icount = 0;
                            startTime = Calendar.getInstance().getTime().getTime();
                        }

                    }
                }
            }
        } catch (Exception e) {
            Log.e("cacheImg", e.toString());
        }
    }

    //缓存附件所有图片
    private void cacheAtt(long attid) {
        Logger.d("在缓存？");
        JSONObject attachment = NetUtils.getAttachment(attid);
        try {
            String myurl;
            int attpageCount = Integer.parseInt(attachment.optString("pageCount"));
            int icount = 0;
            long startTime = Calendar.getInstance().getTime().getTime();
            String strNetWork = EventUtils.getNetWork(this);
            Log.e("NetWork", strNetWork);
            Log.e("myuUR&&", "" + attpageCount);
            for (int g = 0; g < attpageCount; g++) {
                myurl = NetUtils.getImagePath() + attachment.optString("attPath") + "/" + g + ".jpg";

                Log.e("myurl@", myurl);

                FutureTarget<Bitmap> bitmapF = Glide.with(this)
                        .load(new GlideUrlWithToken(myurl))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                Bitmap bitmap = bitmapF.get();

                ++icount;
                // Same five-page counter, timer reset and logged value as in cacheImg.
                if (icount >= 5) {
                    long endTime = Calendar.getInstance().getTime().getTime();
                    Log.e("cacheImg wait", "附件ID：" + Integer.parseInt(attachment.optString("attachmentId")) + "，页数：" + g);
                    if ((strNetWork.equals("4G") || strNetWork.equals("WIFI")) && ((endTime - startTime) / 1000) > 10) {
                        Random rand = new Random();
                        int waitSeconds = rand.nextInt(100) % 3 * 10;
                        Log.e("cacheAtt", "挂起时长：" + waitSeconds);
                    }
                    icount = 0;
                    startTime = Calendar.getInstance().getTime().getTime();
                }
            }
        } catch (Exception e) {
            Log.e("cacheAtt", e.toString());
        }
    }

    // 加载所有附件缓存
    private void loadMap() {
        try {
            LinkEventAPIManager.getInstance(this).getAgendaList(NetUtils.getMeetingObject().getMeetingId(), new JsonCallback<List<cacheAgendaList>>() {
                @Override
                public void onSuccess(final List<cacheAgendaList> object) {
                    Log.e("loadMap S", object.toString());
                    // The room finds agendas and attachments in NetUtils' agenda array: set it, then enter.
                    try {
                        // Gson turns the typed list into the JSON form that NetUtils' lookups
                        // read. If parsing fails the array is not set, but the enter request still
                        // follows.
                        NetUtils.setAgendaArray(new JSONArray(new Gson().toJson(object)));
                    } catch (JSONException e) {
                    }
                    initData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            picdownALL(object);
                        }
                    });
                }

                @Override
                public void onFailure(String errMsg) {
                    Log.e("loadMap F", errMsg);
                }
            });
        } catch (Exception e) {
            Log.e("loadMap", "cacheImg", e);
        }
    }

    //引导图
    private Bitmap ydbitmap;
    /**
     * 0 means no guide image; both overlay methods check it before adding a view.
     */
    private int guideResourceId = 0;
    private int guideResourceId2 = 0;

    /**
     * Needs a view with id yindao whose parent is a FrameLayout, and runs only while the stored
     * preference reports the guide as not yet seen. The first full-screen image is removed on tap,
     * the second is then shown, and the preference is saved on that first tap so the guide appears
     * once.
     */
    public void addGuideImage() {


        View view = getWindow().getDecorView().findViewById(R.id.yindao);

        if (view == null) {
            return;
        }
        if (!EventUtils.takeSharedPreferences(this)) {

            ViewParent viewParent = view.getParent();

            if (viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;
                if (guideResourceId != 0) {
                    final ImageView guideImage = new ImageView(this);
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                    guideImage.setLayoutParams(params);
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ydbitmap = readBitMap(this, guideResourceId);
                    guideImage.setImageBitmap(ydbitmap);
                    frameLayout.addView(guideImage);
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            frameLayout.removeView(guideImage);


                            if (guideResourceId2 != 0) {
                                final ImageView guideImage1 = new ImageView(ActivityRoom.this);
                                FrameLayout.LayoutParams params1 =
                                        new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.MATCH_PARENT);
                                guideImage1.setLayoutParams(params1);
                                guideImage1.setScaleType(ImageView.ScaleType.FIT_XY);
                                ydbitmap = readBitMap(ActivityRoom.this, guideResourceId2);
                                guideImage1.setImageBitmap(ydbitmap);
                                frameLayout.addView(guideImage1);
                                guideImage1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        frameLayout.removeView(guideImage1);
                                    }
                                });
                            }
                            EventUtils.saveSharedPreferences(ActivityRoom.this, "启动了");
                        }
                    });

                }
            }
        }
    }

    /**
     * Needs showSettingDialog to have created the dialog first.
     */
    public void dissdialog() {
        dialog.dismiss();
    }

    /**
     * Replays the same two-image guide on request from the settings dialog, which it dismisses
     * first. Unlike addGuideImage it ignores the stored preference and does not save it.
     */
    public void onclickyindao() {
        dialog.dismiss();

        View view = getWindow().getDecorView().findViewById(R.id.yindao);

        if (view == null) {
            return;
        }
        {

            ViewParent viewParent = view.getParent();

            if (viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;
                if (guideResourceId != 0) {
                    final ImageView guideImage = new ImageView(this);
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                    guideImage.setLayoutParams(params);
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ydbitmap = readBitMap(this, guideResourceId);
                    guideImage.setImageBitmap(ydbitmap);
                    frameLayout.addView(guideImage);
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            frameLayout.removeView(guideImage);


                            if (guideResourceId2 != 0) {
                                final ImageView guideImage1 = new ImageView(ActivityRoom.this);
                                FrameLayout.LayoutParams params1 =
                                        new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.MATCH_PARENT);
                                guideImage1.setLayoutParams(params1);
                                guideImage1.setScaleType(ImageView.ScaleType.FIT_XY);
                                ydbitmap = readBitMap(ActivityRoom.this, guideResourceId2);
                                guideImage1.setImageBitmap(ydbitmap);
                                frameLayout.addView(guideImage1);
                                guideImage1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        frameLayout.removeView(guideImage1);
                                    }
                                });
                            }

                        }
                    });

                }
            }
        }
    }

    protected void setGuideResId(int resId) {
        this.guideResourceId = resId;
    }

    protected void setGuideResId2(int resId) {
        this.guideResourceId2 = resId;
    }

    /**
     * Decodes a resource as RGB_565, two bytes per pixel instead of four for ARGB_8888, with the
     * purgeable and shareable options set on the decoder.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }


}
