/*
 * Lists every agenda entry of the current meeting, grouped under day headers, and lets a host
 * start or end the meeting. Fetches always use the meeting id from NetUtils. Each refresh path
 * ends in addParamGetClick, whose callback parses the array and rebuilds the list and adapter on
 * the UI thread. That path is triggered by the socket events registered in openSocket, by the host
 * button and by the lottery dialog. curState, meetingStatus and flag are shared by began, the host
 * click handler and initList, which passes their current values to each new adapter.
 * changeAttachment and changeAgenda finish the screen with a result for the caller.
 */
package com.quavovo.event;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.adapter.AgendaMeetingAdapter;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkBaseAPIManager;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.util.NetUtils;
import com.quavovo.util.ToastUtils;
import com.quavovo.view.CustomDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看所有Agenda列表
 */
public class ActivityAgendaMeeting extends AppCompatActivity {

    private ListView listAgenda;
    private ImageButton btnBack;
    private AgendaMeetingAdapter adapter;
    /**
     * Mixed list in which each "yyyy-MM-dd" header String is followed by that day's JSONObject
     * entries.
     */
    private List<Object> list;
    private JSONArray agendaArray;
    private Socket mSocket;
    /**
     * curAgendaId and curState come from intent extras, and both are passed to the adapter.
     */
    private int curAgendaId, curState;
    private TextView btnbegin;
    private boolean isSameScreen;
    private static int meetingId;
    private String meetingStatus = "";
    private MeetUserList userObject;
    private String str;
    private static final int WEIKAISHI = 1;
    private static final int JINGXINGZHONG = 2;
    private static final int YIJIESU = 3;
    private String actorType;
    public boolean flags;

    /**
     * Does nothing, and onDestroy removes it by event name.
     */
    private static Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_meeting);
        meetingId = getIntent().getIntExtra("meetingid", 0);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "nothing");
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        // Must run before began and changeMeeting, which read curState and btnbegin.
        initViews();

        // These listeners stay registered until onDestroy.
        openSocket();
        initData();
        addParamGetClick(NetUtils.getMeetingObject().getMeetingId());
        began();
        changeMeeting();
    }

    private void initViews() {
        btnbegin = (TextView)findViewById(R.id.btnbegin);
        listAgenda = (ListView)findViewById(R.id.listAgenda);
        curAgendaId = getIntent().getIntExtra("curAgendaId", 0);
        // The default 10 matches none of the three state codes, so began leaves meetingStatus empty
        // and the host button unlabelled.
        curState = getIntent().getIntExtra("curState", 10);
        isSameScreen = getIntent().getBooleanExtra("isSameScreen", true);
    }

    /**
     * Maps curState to the meetingStatus string handed to the adapter. Code 2 maps to "start", 1 to
     * "end" and 3 to "restart". For the host it also sets the button label and `flag`. flag 1
     * means the next click ends the activity, and flag 0 means it starts it.
     */
    private void began(){
        // If the current user is not found among the meeting users, userObject is null and no host
        // label or flag is set.
        int userID = NetUtils.getUserObject().get("userId").getAsInt();
        userObject = NetUtils.getMeetingUsers(userID);
        if(curState == JINGXINGZHONG){
            meetingStatus = "start";
        }
        if(curState == WEIKAISHI){
            meetingStatus = "end";
        }
        if(curState == YIJIESU){
            meetingStatus = "restart";
        }
        if(userObject != null){
            actorType = userObject.getActorType();
            // Only the host actor type gets a button label and flag, while meetingStatus is set
            // above for every user.
            if(actorType.equals("DICT_ACTOR_TYPE_HOST")){
                if(curState == JINGXINGZHONG){
                    btnbegin.setText("结束活动");
                    meetingStatus = "start";
                    flag = 1;
                }
                if(curState == WEIKAISHI){
                    btnbegin.setText("开始活动");
                    meetingStatus = "end";
                    flag = 0;
                }
                if(curState == YIJIESU){
                    btnbegin.setText("开始活动");
                    meetingStatus = "restart";
                    flag = 0;
                }
            }
        }
    }

    private void openSocket() {
        mSocket = NetUtils.getSocket();
        mSocket.on(NetUtils.responseMeetingRefresht, onMeetingRefresh);
        mSocket.on(NetUtils.responseSameScreen, onMeetingAgendaRefresh);
        mSocket.on(NetUtils.responseMeetingStart, startMeetingMes);
        mSocket.on(NetUtils.responseMeetingEnd, endMeetingMes);
        mSocket.on("reconnect",onReconnect);
    }

    private void initData() {
        NetUtils.getAgendaList(NetUtils.getMeetingObject().getMeetingId());
    }
    /**
     * Only for the host does this show btnbegin and attach the toggle. Other users get no
     * listener.
     */
    public void changeMeeting(){
        int userID = NetUtils.getUserObject().get("userId").getAsInt();
        userObject = NetUtils.getMeetingUsers(userID);
        if(userObject != null){
            actorType = userObject.getActorType();
            if(actorType.equals("DICT_ACTOR_TYPE_HOST")){
                btnbegin.setVisibility(View.VISIBLE);
                //"开始活动"按钮的显示和点击事件
                btnbegin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // flag alternates with every click. For example, entering with curState 3
                        // gives flag 0, so the first click starts the meeting and sets flag to 1,
                        // and the next click ends it and sets flag back to 0.
                        if (flag == 0) {
                            btnbegin.setText("结束活动");
                            meetingStatus = "start";
                            NetUtils.startMeeting();
                            // The refetch rebuilds the adapter with the new state. Its UI update
                            // is posted and cannot run before this handler returns, so curState is
                            // already 2 by then.
                            addParamGetClick(NetUtils.getMeetingObject().getMeetingId());
                            curState = JINGXINGZHONG;
                        }
                        else if(flag==1){
                            btnbegin.setText("开始活动");
                            NetUtils.endMeeting();
                            meetingStatus = "restart";
                            curState = YIJIESU;
                            addParamGetClick(NetUtils.getMeetingObject().getMeetingId());
                        }
                        // Flips between 0 and 1 after either branch.
                        flag = (flag+1)%2;
                    }
                });
            }
        }

    }
    /**
     * Every refresh goes through this method and the same callback, so the latest response to
     * arrive replaces the list.
     */
    public void addParamGetClick(int mtid){
        LinkBaseAPIManager.addParamGetClick(mtid, callback);
    }
    /**
     * Host toggle state: 0 means the next click starts the meeting, 1 means it ends it.
     */
    int flag = 0;
    private Emitter.Listener onMeetingRefresh = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            addParamGetClick(NetUtils.getMeetingObject().getMeetingId());
        }
    };
    private Emitter.Listener onMeetingAgendaRefresh = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.d(args);
            // Assumes the first socket argument is a JSONObject. Only the exact string "true" in
            // changeAgenda triggers a refetch.
            jsontb = (JSONObject) args[0];
            if(jsontb.optString("changeAgenda").equals("true")) {
                addParamGetClick(NetUtils.getMeetingObject().getMeetingId());
            }
        }
    };
    private JSONObject jsontb;
    //监听开启会议的请求
    private Emitter.Listener startMeetingMes = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            NetUtils.getAgendaList(NetUtils.getMeetingObject().getMeetingId());
            addParamGetClick(NetUtils.getMeetingObject().getMeetingId());
        }
    };

    //监听关闭会议的请求
    private Emitter.Listener endMeetingMes = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            NetUtils.getAgendaList(NetUtils.getMeetingObject().getMeetingId());
            addParamGetClick(NetUtils.getMeetingObject().getMeetingId());
        }
    };
    private int magendaId;
    /*
    * 切换当前界面的会议内容*/
    private okhttp3.Callback callback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            //服务器请求反馈
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(getApplicationContext(), "网络错误");
                }
            });

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            InputStream arraydata =response.body().byteStream();
            try {
                byte[] data = NetUtils.readStream(arraydata);
                String json = new String(data);
                agendaArray = new JSONArray(json);
                Logger.d(agendaArray);
                NetUtils.setAgendaArray(agendaArray);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getList both fills and returns the list field, and the assignment here
                        // repeats that.
                        list = getList();
                        initList();
                    }
                });
                Logger.d(agendaArray);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    };

    /**
     * Creates a new adapter from the current list, curAgendaId, isSameScreen, meetingStatus and
     * curState, so state changes only appear after this call.
     */
    private void initList() {
        adapter = new AgendaMeetingAdapter(this, R.layout.item_agenda_meeting, list, curAgendaId, isSameScreen, meetingStatus, curState);
        listAgenda.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes two passes over the array. The first collects distinct day strings in first-seen
     * order, unsorted. The second appends each day header followed by its matching entries. For
     * example, entries dated A, B, A give [A, entry0, entry2, B, entry1].
     */
    private List<Object> getList() {
        List<Object> result;
        list = new ArrayList<Object>();
        List<String> days = new ArrayList<String>();
        // Formats in the device default time zone, so the day an entry belongs to depends on that
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (agendaArray.length() < 0) {
            result = null;
        } else {
            for (int i = 0; i < agendaArray.length(); i++) {
                // A missing agendaDate becomes 0, which puts the entry under the epoch's day.
                Long val = agendaArray.optJSONObject(i).optLong("agendaDate");
                Timestamp stamp = new Timestamp(val);
                String day = sdf.format(stamp);
                if (!days.contains(day)) {
                    days.add(day);
                }
            }
            for (int i = 0; i < days.size(); i++) {
                list.add(days.get(i));
                boolean hasAgenda = false;
                for (int j = 0; j < agendaArray.length(); j++) {
                    Long val = agendaArray.optJSONObject(j).optLong("agendaDate");
                    Timestamp stamp = new Timestamp(val);
                    String day = sdf.format(stamp);
                    if (day.equals(days.get(i))) {
                        list.add(agendaArray.optJSONObject(j));
                        hasAgenda = true;
                    }
                }
                if (!hasAgenda) {
                    list.remove(days.get(i));
                }
            }
            result = list;
        }
        return result;
    }

    /**
     * The caller tells these results apart by the "type" extra and the result code. "changeAtt"
     * uses RESULT_OK, "changeAgenda" uses 100, and backing out uses RESULT_CANCELED with "nothing".
     */
    public void changeAttachment(int attachmentId, int itemmemberId, int itemagendaId, String playStatus) {
        // Finishes at once, with the ids and playStatus as extras.
        Intent intent = new Intent();
        intent.putExtra("type", "changeAtt");
        intent.putExtra("attachmentId", attachmentId);
        intent.putExtra("itemmemberId", itemmemberId);
        intent.putExtra("itemagendaId", itemagendaId);
        intent.putExtra("playStatus", playStatus);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Finishes at once and returns the chosen agenda id with result code 100.
     */
    public void changeAgenda(int agendaId) {
        Intent intent = new Intent();
        intent.putExtra("type", "changeAgenda");
        intent.putExtra("agendaId", agendaId);
        setResult(100, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches each listener registered in openSocket, so the shared socket no longer calls
        // into this destroyed activity.
        mSocket.off("reconnect");
        mSocket.off(NetUtils.responseMeetingRefresht, onMeetingRefresh);
        mSocket.off(NetUtils.responseMeetingStart, startMeetingMes);
        mSocket.off(NetUtils.responseMeetingEnd, endMeetingMes);
        mSocket.off(NetUtils.responseSameScreen, onMeetingAgendaRefresh);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void changeintent(int agendaId){
            // Kept in a field because the dialog's positive listener reads it later.
            magendaId = agendaId;
            CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
            builder1.setTitle("提示");
            builder1.setMessage("确定进入抽奖控制？");
            builder1.setPositiveButton("进入", into);
            builder1.setNegativeButton("取消", null);
            builder1.create().show();
    }
    DialogInterface.OnClickListener into = new DialogInterface.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Sends the "SWITCH" lottery command, then reports the play status. lotteryActivity
            // opens with magendaId only after that call succeeds, and on failure nothing further
            // happens.
            final Intent calIntent = new Intent(ActivityAgendaMeeting.this, lotteryActivity.class);
                calIntent.putExtra("magendaId", magendaId);
                Logger.d(magendaId);
                NetUtils.lotterymetting("SWITCH");
                LinkEventAPIManager.getInstance(ActivityAgendaMeeting.this).playstatus(magendaId, NetUtils.getMeetingObject().getMeetingId(), new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String object) {
                        addParamGetClick(NetUtils.getMeetingObject().getMeetingId());
                        startActivity(calIntent);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                    }
                });

        }


    };
}
