/*
 * Shows one meeting's agenda one day at a time. The meeting id comes from the "meetingid" extra,
 * and an asynchronous HTTP fetch returns a JSON array of agenda entries. The response callback
 * runs on a worker thread, stores the array and posts init to the UI thread. init builds the
 * sorted list of distinct entry timestamps, and initList renders the entries for the timestamp at
 * curIndex. The prev and next buttons change curIndex and re-render, and initList hides each
 * button at its end of the range.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.adapter.AgendaAdapter;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.LinkBaseAPIManager;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.orhanobut.logger.Logger;

import io.socket.client.Socket;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAgenda extends BaseAppActivity {
    private ListView listView;
    private OkHttpClient okHttpClient;
    private Socket mSocket;
    private JSONArray agendaArrayS;
    private int meetingId;
    /**
     * Raw agenda array from the last successful response. It stays null until onResponse parses
     * it, so init and getDayAgenda may only run after that.
     */
    private JSONArray agendaArray;
    /**
     * Distinct agendaDate values, kept in ascending order once init sorts them. curIndex indexes
     * into this list.
     */
    private ArrayList<Timestamp> days;
    private ImageButton btnBack, btnPrev, btnNext;
    private TextView txtDay;
    private AgendaAdapter agendaAdapter;
    /**
     * Position in days. It stays in range only because initList hides prev at 0 and next at the
     * last index.
     */
    private int curIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);
        // Falls back to 0 when the extra is missing.
        meetingId = getIntent().getIntExtra("meetingid", 0);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Leaving through the toolbar returns the same RESULT_CANCELED and "nothing" result as
        // btnBack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "nothing");
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        // Starts the asynchronous fetch. Its result arrives later through callback, not as a
        // return value.
        addParamGetClick(meetingId);
        days = new ArrayList<Timestamp>();
        listView = (ListView) findViewById(R.id.list);
        listView.setVerticalScrollBarEnabled(true);
        btnBack = (ImageButton)findViewById(R.id.btnBack);
        btnPrev = (ImageButton)findViewById(R.id.btnPrev);
        btnNext = (ImageButton)findViewById(R.id.btnNext);
        txtDay = (TextView)findViewById(R.id.txtDay);
        btnBack.setOnClickListener(btnClick);
        btnPrev.setOnClickListener(btnClick);
        btnNext.setOnClickListener(btnClick);
        mSocket = NetUtils.getSocket();
        NetUtils.getAgendaList(meetingId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Matches buttons by reference against the fields assigned in onCreate.
     */
    protected View.OnClickListener btnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(v==btnBack) {
                Intent intent = new Intent();
                intent.putExtra("type", "nothing");
                setResult(RESULT_CANCELED, intent);
                finish();
            } else if(v==btnPrev) {
                // The list is re-rendered after each step, and the button visibility keeps the
                // index from leaving the range.
                curIndex--;
                initList();
            } else if(v==btnNext) {
                curIndex++;
                initList();
            }
        }
    };
    /**
     * Does nothing on an empty array. Entries are grouped by exact Timestamp equality, so 1000 and
     * 1000 make one day while 1000 and 2000 make two, even if both fall on the same calendar day.
     */
    private void init() {
        if(agendaArray.length()>0) {
            for (int i = 0; i < agendaArray.length(); i++) {
                Long val = agendaArray.optJSONObject(i).optLong("agendaDate");
                Timestamp stamp = new Timestamp(val);
                if(!days.contains(stamp)) days.add(stamp);

            }
            // Ascending order makes prev and next walk chronologically.
            Collections.sort(days);
            initList();
        }
    }
    /**
     * Builds a fresh adapter on each call. It must run on the UI thread because it touches views.
     */
    private void initList() {
        List<JSONObject> data = getDayAgenda(days.get(curIndex));
        txtDay.setText(EventUtils.formatDateTime1(days.get(curIndex).getTime()));
        agendaAdapter = new AgendaAdapter(this,R.layout.item_agenda_meeting,data);
        listView.setAdapter(agendaAdapter);
        agendaAdapter.notifyDataSetChanged();
        if(curIndex==0) {
            btnPrev.setVisibility(View.GONE);
        } else {
            btnPrev.setVisibility(View.VISIBLE);
        }
        if(curIndex==days.size()-1) {
            btnNext.setVisibility(View.GONE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Does a linear scan of the whole array on each page change. optLong gives 0 for a missing
     * agendaDate, so such entries are grouped together under timestamp 0.
     */
    private List<JSONObject> getDayAgenda(Timestamp day) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = 0; i < agendaArray.length(); i++) {
            JSONObject json = agendaArray.optJSONObject(i);
            Long val = json.optLong("agendaDate");
            Timestamp stamp = new Timestamp(val);
            if(stamp.equals(day)) {
                result.add(json);
            }
        }
        return result;
    }
    public void addParamGetClick(int mtid){
        LinkBaseAPIManager.addParamGetClick(mtid, callback);
    }
    /**
     * Receives the result of addParamGetClick. onFailure shows a network-error toast.
     */
    private okhttp3.Callback callback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            //服务器请求反馈

            ToastManager.getInstance(ActivityAgenda.this).showToast("网络错误");

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            InputStream arraydata =response.body().byteStream();
            try {
                byte[] data = NetUtils.readStream(arraydata);
                // Decodes the bytes with the platform default charset.
                String json = new String(data);
                agendaArray = new JSONArray(json);
                // Also hands the parsed array to NetUtils.
                NetUtils.setAgendaArray(agendaArray);
                // onResponse runs on an OkHttp worker thread, and init touches views, so it is
                // posted to the list's UI thread.
                listView.post(new Runnable() {
                    public void run() {
                        init();
                    }
                });
                Logger.d(agendaArray);
            } catch (Exception e) {

                // A parse or read error is only printed, and the list keeps its previous content.
                e.printStackTrace();
            }
        }
    };
}
