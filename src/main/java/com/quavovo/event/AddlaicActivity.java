/*
 * Collects a meeting member's arrival leg and return leg and sends them as two separate requests.
 * The arrival leg holds a start time, expected arrival, transport, number and room flag; the
 * return leg holds a time, transport and number. onCreate reads the intent extras, initViews binds
 * the widgets, and setClickListener wires every row to onClick and prepares the shared
 * TimePickerView and the five-label transport list. onClick opens pickers, clears the form or, for
 * guolv, validates, maps labels to DICT_TRAFFICTYPE codes and fires addlaic ("come") and addquc
 * ("back") together. legSaved counts successful replies and closes the screen with result 2 once
 * both have arrived.
 */
package com.quavovo.event;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.ToastManager;
import com.wx.wheelview.widget.WheelViewDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @类名：AddlaicActivity
 * @描述：  到达与离开
 */
public class AddlaicActivity extends BaseAppActivity implements View.OnClickListener {

    private TextView mtv_clean;
    /**
     * Tappable rows. Each row's id selects a branch in onClick, and the TextViews on the next line
     * show what was picked for them.
     */
    private RelativeLayout mrl_qctime, mrl_hctool, mrl_qcendtime, mrl_tool, mrl_hctime;
    private TextView mtv_qctime, mtv_hctool, mtv_qcendtime, mtv_tool, mtv_timeend;
    private RelativeLayout mrl_hbhao;
    private LinearLayout mrl_hchbhao;
    private TextView mtv_hangban;
    private EditText mtv_hchangban;
    /**
     * Filled with five labels in setClickListener and shared by both wheel dialogs. The submit
     * branch maps the same five labels to codes by their text.
     */
    List<String> mToolList = new ArrayList<String>();
    private AppCompatButton mguolv;
    /**
     * One picker serves all three time rows. Each row registers its own select listener when
     * opened, so only the last-opened row receives the chosen date.
     */
    private TimePickerView pvTime;
    private int trafficId, memberID, meetingId;
    /**
     * The raw picked dates, kept for the start/arrival ordering check; set back to null by the
     * clear action.
     */
    private Date datestart, dateend;
    private String backtool, cometool;
    private SwitchCompat mswitchcompat;
    /**
     * Sent as the room flag in the arrival request: "Y" while the switch is on, "N" otherwise,
     * starting at "N".
     */
    private String Isroom = "N";
    /**
     * Legs the server has answered for in this submit; result 2 goes back once both are saved.
     */
    private int saved;

    public AddlaicActivity() throws ParseException {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlaic);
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
        // Missing extras become 0. memberID and meetingId are passed to both requests in the
        // submit branch.
        trafficId = this.getIntent().getIntExtra("trafficId", 0);
        memberID = this.getIntent().getIntExtra("memberID", 0);
        meetingId = this.getIntent().getIntExtra("meetingId", 0);
        initViews();
        setClickListener();

    }

    private void initViews() {
        mtv_clean = (TextView) findViewById(R.id.tv_clean);
        mrl_qctime = (RelativeLayout) findViewById(R.id.rl_qctime);
        mtv_qctime = (TextView) findViewById(R.id.tv_qctime);
        mrl_hctool = (RelativeLayout) findViewById(R.id.rl_hctool);
        mtv_hctool = (TextView) findViewById(R.id.tv_hctool);
        mrl_hchbhao = (LinearLayout) findViewById(R.id.rl_hchbhao);
        mtv_hchangban = (EditText) findViewById(R.id.tv_hchangban);
        mrl_qcendtime = (RelativeLayout) findViewById(R.id.rl_qcendtime);
        mtv_qcendtime = (TextView) findViewById(R.id.tv_qcendtime);
        mrl_hctime = (RelativeLayout) findViewById(R.id.rl_hctime);
        mtv_timeend = (TextView) findViewById(R.id.tv_timeend);
        mrl_tool = (RelativeLayout) findViewById(R.id.rl_tool);
        mtv_tool = (TextView) findViewById(R.id.tv_tool);
        mrl_hbhao = (RelativeLayout) findViewById(R.id.rl_hbhao);
        mtv_hangban = (EditText) findViewById(R.id.tv_hangban);
        mguolv = (AppCompatButton) findViewById(R.id.guolv);
        mswitchcompat = (SwitchCompat) findViewById(R.id.switchcompat);
    }

    private void setClickListener() {
        mrl_qctime.setOnClickListener(this);
        mrl_hctool.setOnClickListener(this);
        mrl_hchbhao.setOnClickListener(this);
        mrl_qcendtime.setOnClickListener(this);
        mrl_tool.setOnClickListener(this);
        mrl_hctime.setOnClickListener(this);
        mtv_clean.setOnClickListener(this);
        mrl_hbhao.setOnClickListener(this);
        mguolv.setOnClickListener(this);
        mswitchcompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Isroom = "Y";
                } else {
                    Isroom = "N";
                }
            }
        });


        // Type.ALL selects date and time together. The year wheel covers this year and next, opens
        // at the current moment and does not wrap around.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        pvTime.setRange(year, year + 1);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        mToolList.add("火车");
        mToolList.add("飞机");
        mToolList.add("高铁");
        mToolList.add("自驾");
        mToolList.add("其他");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_qctime:
                pvTime.setTitle("请选择启程时间");
                pvTime.show();
                // If an arrival time is already chosen and the new start is later, the start row
                // shows the arrival time instead, while datestart keeps the picked value. Example:
                // arrival set to 10:00, start picked at 11:00; the row reads 10:00 and datestart
                // holds 11:00.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        datestart = date;
                        if (dateend == null) {
                            mtv_qctime.setText(getTime(date));
                        } else if (datestart.compareTo(dateend) > 0) {
                            mtv_qctime.setText(getTime(dateend));
                        } else {
                            mtv_qctime.setText(getTime(date));
                        }
                    }
                });
                break;
            case R.id.rl_hctool:
                // The picked label goes into mtv_hctool, which the submit branch turns into the
                // arrival leg's transport code.
                WheelViewDialog dialog = new WheelViewDialog(this);
                dialog.setDialogStyle(Color.parseColor("#28B555"))
                        .setTitle("请选择交通工具").setTextColor(Color.parseColor("#28B555"))
                        .setTextSize(20).setItems(mToolList)

                        .setButtonText("确定").setButtonColor(Color.parseColor("#28B555"))
                        .setButtonSize(20)
                        .setCount(5)
                        .show();

                dialog.setOnDialogItemClickListener(new WheelViewDialog.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int position, String name) {
                        mtv_hctool.setText(name);
                    }
                });
                break;

            case R.id.rl_qcendtime:
                pvTime.setTitle("请选择预计到达时间");
                pvTime.show();
                // The mirror rule: an arrival earlier than a chosen start is shown as the start
                // time. Example: start 09:00, arrival picked at 08:30; the row shows 09:00 and
                // dateend stays 08:30.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {

                        dateend = date;
                        if (datestart != null) {
                            if (datestart.compareTo(dateend) > 0) {
                                mtv_qcendtime.setText(getTime(datestart));
                            } else {
                                mtv_qcendtime.setText(getTime(date));
                            }
                        } else {
                            mtv_qcendtime.setText(getTime(date));
                        }

                    }
                });
                break;

            case R.id.rl_hctime:
                pvTime.setTitle("请选回程时间");
                pvTime.show();
                // The return time has no ordering check against the other two times.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        mtv_timeend.setText(getTime(date));
                    }
                });
                break;

            case R.id.rl_tool:
                // The picked label goes into mtv_tool, which becomes the return leg's transport
                // code.
                WheelViewDialog dialogs = new WheelViewDialog(this);
                dialogs.setDialogStyle(Color.parseColor("#28B555"))
                        .setTitle("请选择交通工具").setTextColor(Color.parseColor("#28B555"))
                        .setTextSize(20).setItems(mToolList)

                        .setButtonText("确定").setButtonColor(Color.parseColor("#28B555"))
                        .setButtonSize(20)
                        .setCount(5)
                        .show();

                dialogs.setOnDialogItemClickListener(new WheelViewDialog.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int position, String name) {
                        mtv_tool.setText(name);

                    }
                });
                break;
            case R.id.tv_clean:
                // 清空: every field back to empty, the switch off.
                mtv_qctime.setText("");
                mtv_hctool.setText("");
                mtv_hchangban.setText("");
                mtv_qcendtime.setText("");
                mtv_timeend.setText("");
                mtv_tool.setText("");
                mtv_hangban.setText("");
                mswitchcompat.setChecked(false);
                // With both dates null, the ordering checks are off until a new start or arrival
                // is picked.
                datestart = dateend = null;
                break;
            case R.id.guolv:
                // The checks run in a fixed order and stop at the first empty field with a single
                // toast; nothing is sent until all seven are filled. The two number fields are
                // trimmed, so spaces alone count as empty. The room switch is never required.
                if (mtv_qctime.getText().equals("")) {
                    ToastManager.getInstance(AddlaicActivity.this).showToast("请选择启程时间");
                } else if (mtv_hctool.getText().equals("")) {
                    ToastManager.getInstance(AddlaicActivity.this).showToast("请选择回程交通工具");
                } else if (mtv_hchangban.getText().toString().trim().equals("")) {
                    ToastManager.getInstance(AddlaicActivity.this).showToast("请填回程写航班号/车次");
                } else if (mtv_qcendtime.getText().equals("")) {
                    ToastManager.getInstance(AddlaicActivity.this).showToast("请选择预计到达时间");
                } else if (mtv_timeend.getText().equals("")) {
                    ToastManager.getInstance(AddlaicActivity.this).showToast("请选择回程时间");
                } else if (mtv_hangban.getText().toString().trim().equals("")) {
                    ToastManager.getInstance(AddlaicActivity.this).showToast("请填写去程航班号/车次");
                } else if (mtv_tool.getText().equals("")) {
                    ToastManager.getInstance(AddlaicActivity.this).showToast("请选择去程工具");
                } else {
                    // Values flow by variable, not by widget name: mtv_hchangban goes to qchanb
                    // for the arrival request, mtv_hangban to hchanb for the return one,
                    // mtv_hctool to qctool, and mtv_tool to hctool.
                    String qctime = mtv_qctime.getText().toString();
                    String qctool = mtv_hctool.getText().toString().trim();
                    String qchanb = mtv_hchangban.getText().toString();
                    String qcyjtime = mtv_qcendtime.getText().toString().trim();
                    String hctime = mtv_timeend.getText().toString();
                    String hchanb = mtv_hangban.getText().toString().trim();
                    String hctool = mtv_tool.getText().toString().trim();
                    // Text from mtv_tool becomes backtool for the "back" request. Only the five
                    // labels from mToolList can be picked, so one branch sets the code.
                    if (hctool.equals("火车")) {
                        backtool = "DICT_TRAFFICTYPE_TRAIN";
                    } else if (hctool.equals("飞机")) {
                        backtool = "DICT_TRAFFICTYPE_AIRCRAFT";
                    } else if (hctool.equals("高铁")) {
                        backtool = "DICT_TRAFFICTYPE_HRAIL";
                    } else if (hctool.equals("自驾")) {
                        backtool = "DICT_TRAFFICTYPE_CAR";
                    } else if (hctool.equals("其他")) {
                        backtool = "DICT_TRAFFICTYPE_OTHER";
                    }

                    // The arrival leg's code comes from mtv_hctool's label, using the same
                    // five-way mapping as above.
                    if (qctool.equals("火车")) {
                        cometool = "DICT_TRAFFICTYPE_TRAIN";
                    } else if (qctool.equals("飞机")) {
                        cometool = "DICT_TRAFFICTYPE_AIRCRAFT";
                    } else if (qctool.equals("高铁")) {
                        cometool = "DICT_TRAFFICTYPE_HRAIL";
                    } else if (qctool.equals("自驾")) {
                        cometool = "DICT_TRAFFICTYPE_CAR";
                    } else if (qctool.equals("其他")) {
                        cometool = "DICT_TRAFFICTYPE_OTHER";
                    }

                    // Reset before the two requests start, so a resubmit after a failed attempt
                    // counts from zero.
                    saved = 0;
                    // The arrival request carries the start and expected-arrival times, the room
                    // flag, the transport code and the number. Both requests are sent without
                    // waiting for each other. A failure shows a toast and leaves the screen open.
                    LinkEventAPIManager.getInstance(this).addlaic(qctime, qcyjtime, "come", Isroom, cometool, qchanb, memberID, meetingId, new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            legSaved();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            ToastManager.getInstance(AddlaicActivity.this).showToast("添加失败");
                        }
                    });

                    // The return request sends a single time and no room flag.
                    LinkEventAPIManager.getInstance(this).addquc(hctime, "back", backtool, hchanb, memberID, meetingId, new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            legSaved();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            ToastManager.getInstance(AddlaicActivity.this).showToast("添加失败");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Result code 2 is set and the screen closes once the server has saved both legs.
     */
    private void legSaved() {
        // Pre-increment: the first success makes saved 1 and returns, and the second makes it 2
        // and closes. A failed leg never counts, so any failure keeps the screen open.
        if (++saved == 2) {
            setResult(2, new Intent());
            finish();
        }
    }

    /**
     * Formats to the minute in yyyy-MM-dd HH:mm; seconds are dropped. This is the same pattern
     * getlongTime parses.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Parses the yyyy-MM-dd HH:mm pattern that getTime writes and returns epoch seconds. The
     * integer division drops any remainder, so 90,500 ms becomes 90.
     */
    public static long getlongTime(String date) {
        long lTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt2 = null;
        try {
            dt2 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        lTime = dt2.getTime();
        lTime = lTime / 1000;
        return lTime;
    }
}
