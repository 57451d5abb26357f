/*
 * Lets the user pick a date and a time window for filtering and returns them to the screen that
 * opened it. initViews reads the current choice from the launching intent's extras and shows it.
 * onClick then opens a date picker or a start or end time picker, or applies one of three fixed
 * windows (07:00–12:40, 12:40–18:00, 18:00–23:59), keeping year, zero-based month, day and both
 * hours and minutes in fields. The confirm button writes those fields back under the same keys and
 * finishes with RESULT_OK. getDate, mainop and DateCompare parse and compare time strings, with
 * mainop filling a default window from the current time of day.
 */
package com.quavovo.event;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GuolvActivity extends BaseAppActivity implements View.OnClickListener {
    private RelativeLayout mrl_data;
    private RelativeLayout mrl_start;
    private RelativeLayout mrl_end;
    private Button mbt_sure;
    private TextView mtv_data_change;
    private TextView mtv_time_start;
    private TextView mtv_time_end;
    private int myear;
    /**
     * Zero-based month, as Calendar and DatePicker report it; every display adds 1.
     */
    private int mmonth;
    private int mday;
    /**
     * Start and end of the window as hour 0–23 and minute 0–59; these fields, not the label texts,
     * are what bt_sure returns.
     */
    private int mhourOfDay_start;
    private int mminute_start;
    private int mhourOfDay_end;
    private int mminute_end;
    /**
     * Preset buttons for the morning, afternoon and evening windows; the chosen one gets the
     * buttons drawable and white text, the others buttonss and content2.
     */
    private TextView mtv_sw;
    private TextView mtv_xw;
    private TextView mtv_ws;



    /**
     * 这个activity的主要功能是过滤功能的实现
     *
     * @param savedInstanceState
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_gl);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts like the back key; only bt_sure calls setResult here, so picks
                // are returned only through it.
                onBackPressed();
            }
        });
        //initView()功能：初始化点击事件，
        // 接收传过来的数据，
        initViews();
    }

    public void initViews() {
        mrl_data = (RelativeLayout) findViewById(R.id.rl_data);
        mrl_start = (RelativeLayout) findViewById(R.id.rl_start);
        mrl_end = (RelativeLayout) findViewById(R.id.rl_end);
        mbt_sure = (Button) findViewById(R.id.bt_sure);
        mtv_sw = (TextView) findViewById(R.id.tv_sw);
        mtv_xw = (TextView) findViewById(R.id.tv_xw);
        mtv_ws = (TextView) findViewById(R.id.tv_ws);
        mtv_data_change = (TextView) findViewById(R.id.tv_data_change);
        mtv_time_start = (TextView) findViewById(R.id.tv_time_start);
        mtv_time_end = (TextView) findViewById(R.id.tv_time_end);

        // Every selectable row and button routes to onClick, which tells them apart by view id.
        mrl_data.setOnClickListener(this);
        mrl_start.setOnClickListener(this);
        mbt_sure.setOnClickListener(this);
        mtv_sw.setOnClickListener(this);
        mtv_xw.setOnClickListener(this);
        mtv_ws.setOnClickListener(this);
        mrl_end.setOnClickListener(this);

        // Missing extras default to 0, so a launch without them shows 0:00 for both times and the
        // date 0-1-0.
        mhourOfDay_start = getIntent().getIntExtra("mhourOfDay_start", 0);
        mminute_start = getIntent().getIntExtra("mminute_start", 0);
        mminute_end = getIntent().getIntExtra("mminute_end", 0);
        mhourOfDay_end = getIntent().getIntExtra("mhourOfDay_end", 0);
        myear = getIntent().getIntExtra("myear", 0);
        mmonth = getIntent().getIntExtra("mmonth", 0);
        mday = getIntent().getIntExtra("mday", 0);
        // Minutes under 10 get a leading zero, so hour 8 and minute 5 read 8:05; hours are never
        // padded.
        if (mminute_end <= 9) {
            mtv_time_end.setText(mhourOfDay_end + ":0" + mminute_end);
        } else {
            mtv_time_end.setText(mhourOfDay_end + ":" + mminute_end);
        }
        if (mminute_start <= 9) {
            mtv_time_start.setText(mhourOfDay_start + ":0" + mminute_start);
        } else {
            mtv_time_start.setText(mhourOfDay_start + ":" + mminute_start);
        }
        // mmonth is zero-based, so a stored 0 shows as 1.
        mtv_data_change.setText(myear + "-" + (mmonth + 1) + "-" + mday);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {

        //得到系统的当前时间
        Calendar calendar = Calendar.getInstance();
        switch (v.getId()) {
            //监听选择日期的控件，并显示
            case R.id.rl_data:
                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Only a confirmed date reaches these fields; cancelling the dialog keeps
                        // the earlier date.
                        myear = year;
                        mmonth = month;
                        mday = dayOfMonth;
                        mtv_data_change.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                };
                // The month taken from Calendar is zero-based, which is what DatePickerDialog
                // expects and what onDateSet hands back.
                Dialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            //设置时间，上午的时间
            case R.id.tv_sw:
                // Highlights the morning preset and clears the other two, then sets both labels
                // and the returned fields to 07:00–12:40.
                mtv_sw.setBackground(getResources().getDrawable(R.drawable.buttons));
                mtv_xw.setBackground(getResources().getDrawable(R.drawable.buttonss));
                mtv_ws.setBackground(getResources().getDrawable(R.drawable.buttonss));
               mtv_xw.setTextColor(getResources().getColor(R.color.content2));
                 mtv_sw.setTextColor(getResources().getColor(R.color.white));
               mtv_ws.setTextColor(getResources().getColor(R.color.content2));
                mtv_time_start.setText("07:00");
                mtv_time_end.setText("12:40");
                mhourOfDay_start = 7;
                mminute_start = 0;
                mhourOfDay_end = 12;
                mminute_end = 40;
                break;
            //设置时间，下午的时间
            case R.id.tv_xw:
                // Afternoon preset: same highlighting pattern, window 12:40–18:00.
                mtv_sw.setBackground(getResources().getDrawable(R.drawable.buttonss));
                mtv_xw.setBackground(getResources().getDrawable(R.drawable.buttons));
                mtv_ws.setBackground(getResources().getDrawable(R.drawable.buttonss));
                mtv_xw.setTextColor(getResources().getColor(R.color.white));
                mtv_sw.setTextColor(getResources().getColor(R.color.content2));
                mtv_ws.setTextColor(getResources().getColor(R.color.content2));
                mtv_time_start.setText("12:40");
                mtv_time_end.setText("18:00");
                mhourOfDay_start = 12;
                mminute_start = 40;
                mhourOfDay_end = 18;
                mminute_end = 0;
                break;
            //设置时间，晚上的时间
            case R.id.tv_ws:
                // Evening preset: same highlighting pattern, window 18:00–23:59.
                mtv_sw.setBackground(getResources().getDrawable(R.drawable.buttonss));
                mtv_xw.setBackground(getResources().getDrawable(R.drawable.buttonss));
                mtv_ws.setBackground(getResources().getDrawable(R.drawable.buttons));
                mtv_xw.setTextColor(getResources().getColor(R.color.content2));
                mtv_sw.setTextColor(getResources().getColor(R.color.content2));
                mtv_ws.setTextColor(getResources().getColor(R.color.white));
                mtv_time_start.setText("18:00");
                mtv_time_end.setText("23:59");
                mhourOfDay_start = 18;
                mminute_start = 0;
                mhourOfDay_end = 23;
                mminute_end = 59;
                break;
            //设置开始时间的控件，弹出时间选择器，并把获取的数据通过变量来保存
            case R.id.rl_start:
                TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
                        // A custom start time matches no preset, so all three preset buttons lose
                        // their highlight.
                        mhourOfDay_start = hourOfDay;
                        mminute_start = minute;
                        mtv_sw.setBackground(getResources().getDrawable(R.drawable.buttonss));
                        mtv_xw.setBackground(getResources().getDrawable(R.drawable.buttonss));
                        mtv_ws.setBackground(getResources().getDrawable(R.drawable.buttonss));
                        mtv_xw.setTextColor(getResources().getColor(R.color.content2));
                        mtv_sw.setTextColor(getResources().getColor(R.color.content2));
                        mtv_ws.setTextColor(getResources().getColor(R.color.content2));

                        if (minute < 10) {
                            mtv_time_start.setText(hourOfDay + ":0" + minute);
                        } else {
                            mtv_time_start.setText(hourOfDay + ":" + minute);
                        }
                    }
                };
                // false selects the 12-hour display; onTimeSet still receives hourOfDay in 0–23.
                new TimePickerDialog(this, timeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
                break;
            //设置结束时间的控件，弹出时间选择器，并把获取的数据通过变量来保存
            case R.id.rl_end:
                TimePickerDialog.OnTimeSetListener timeListener1 = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
                        // Mirrors the start picker for the end fields; start and end are set
                        // independently of each other.
                        mhourOfDay_end = hourOfDay;
                        mminute_end = minute;
                        mtv_sw.setBackground(getResources().getDrawable(R.drawable.buttonss));
                        mtv_xw.setBackground(getResources().getDrawable(R.drawable.buttonss));
                        mtv_ws.setBackground(getResources().getDrawable(R.drawable.buttonss));
                        mtv_xw.setTextColor(getResources().getColor(R.color.content2));
                        mtv_sw.setTextColor(getResources().getColor(R.color.content2));
                        mtv_ws.setTextColor(getResources().getColor(R.color.content2));
                        if (minute < 10) {
                            mtv_time_end.setText(hourOfDay + ":0" + minute);
                        } else {
                            mtv_time_end.setText(hourOfDay + ":" + minute);
                        }
                    }
                };
                new TimePickerDialog(this, timeListener1, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
                break;
            //返回数据
            case R.id.bt_sure:
                // The values come from the fields, so they are whatever the last preset, confirmed
                // picker or launching extras set.
                Intent intent = new Intent();
                intent.putExtra("mhourOfDay_start", mhourOfDay_start);
                intent.putExtra("mminute_start", mminute_start);
                intent.putExtra("mhourOfDay_end", mhourOfDay_end);
                intent.putExtra("mminute_end", mminute_end);
                intent.putExtra("myear", myear);
                intent.putExtra("mmonth", mmonth);
                intent.putExtra("mday", mday);
                // The extras carry the same keys initViews reads.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Date getDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return new Date(date);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void mainop() throws Exception {
        // Current time of day as HH:mm; DateCompare parses it with the same pattern, so only hours
        // and minutes count.
        String nowTime = new SimpleDateFormat("HH:mm").format(new Date());
        System.out.println("当前时间为：" + nowTime);
        System.out.println("与当日06：00相比");
        // Date.compareTo returns only -1, 0 or 1, so the three cases cover every result: later
        // than 12:30 (1) gives 07:00–12:39, and 12:30 or earlier (0 or -1) gives 12:40–17:59. At
        // 13:05 the result is 1.
        switch (DateCompare(nowTime, "12:30", "HH:mm")) {
            case 0:

                mtv_time_start.setText("12:40");
                mtv_time_end.setText("17:59");
                mhourOfDay_start=12;
                mminute_start=40;
                mhourOfDay_end=17;
                mminute_end=59;
                break;
            case 1:
                mtv_time_start.setText("07:00");
                mtv_time_end.setText("12:39");
                mhourOfDay_start=7;
                mminute_start=0;
                mhourOfDay_end=12;
                mminute_end=39;
                break;
            case -1:
                mtv_time_start.setText("12:40");
                mtv_time_end.setText("17:59");
                mhourOfDay_start=12;
                mminute_start=40;
                mhourOfDay_end=17;
                mminute_end=59;
                break;
        }
    }
    /**
     * 比较两个日期的大小
     *
     * @param source 第一个
     * @param traget 第二个
     * @param type   日期格式
     * @return 1,0,-1分别代表source大于,等于,小于traget
     * @throws Exception 异常
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int DateCompare(String source, String traget, String type) throws Exception {
        // Both strings are parsed with this pattern in the default locale, and a string that does
        // not match throws java.text.ParseException to the caller. With HH:mm both land on the
        // same day, so comparing 13:05 against 12:30 returns 1.
        SimpleDateFormat format = new SimpleDateFormat(type);

        Date sourcedate = format.parse(source);
        Date tragetdate = format.parse(traget);
        return sourcedate.compareTo(tragetdate);
    }

}
