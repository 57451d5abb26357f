/*
 * Filter screen for a meeting's travel records, opened with a "types" extra of "lai" or "hui" and
 * a "meetingId". For those two types it loads the meeting's records in the background and gathers
 * the distinct person names for the matching travel direction into the person list. The user picks
 * a start and end time on one shared time picker, a transport mode and a person from wheel
 * dialogs, and a switch value. The filter button packs the chosen texts into a result Intent,
 * returns RESULT_OK and closes. The two chosen times are clamped against each other so the shown
 * start is never after the shown end.
 */
package com.quavovo.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.flyco.dialog.entity.DialogMenuItem;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.ProvinceBean;
import com.quavovo.bean.xingcuser;
import com.quavovo.comm.DataPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

/**
 * Implements CityPickerListener only to satisfy that interface; no city picker is created or shown
 * here.
 */
public class HuicGActivity  extends BaseAppActivity implements View.OnClickListener , CityPickerListener {
    private RelativeLayout mrl_data,mrl_ksdata,mrl_jsdata,mrl_jtgj,mrl_fuzer;
    private TextView mtv_leixing,mtv_timestart,mtv_timeend,mtv_jtgj,mtv_fuzer;
    private CityPicker cityPicker;
    private AppCompatButton mguolv;
    private SwitchCompat mswitchcompat;
    /**
     * "Y" when the switch is on, "N" otherwise; sent back as the "status" extra, so the default
     * "N" is returned if the switch is never touched.
     */
    private String ifxs = "N";
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    /**
     * The last raw dates from the picker, kept even when the displayed text was clamped to the
     * other bound, so later comparisons use the raw picks.
     */
    private Date dateend,datestart;
    private Context mContext = this;
    /**
     * Person choices for the person dialog; initViews puts the "全部" entry at index 0, then the
     * network callback appends names after it, so index 0 stays the default selection.
     */
    List<String> mlist = new ArrayList<>();

    /**
     * Fixed transport choices; "全部" is inserted at the front after the others so it sits at index
     * 0, the dialog's initial selection.
     */
    List<String> mToolList = new ArrayList<>();
    private String TYPES;
    private int meetingId;
    ArrayList<DialogMenuItem> slist = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huic);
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
        // Falls back to 0 when the caller sent no meetingId, and that 0 is what gets requested.
        meetingId = getIntent().getIntExtra("meetingId",0);
        initViews();
    }

    private void initViews() {
        // Added before any request starts so the fetched names always follow this entry.
        mlist.add(0,"全部");
        mToolList.add("火车");
        mToolList.add("飞机");
        mToolList.add("高铁");
        mToolList.add("自驾");
        mToolList.add("其他");
        mToolList.add(0,"全部");
        TYPES = getIntent().getStringExtra("types");
        mrl_data = (RelativeLayout) findViewById(R.id.rl_data);
        mtv_leixing = (TextView) findViewById(R.id.tv_leixing);
        // Only "lai" and "hui" start a load; for any other value mlist keeps just its first entry
        // and the filter result carries no "mytypes".
        if(TYPES.equals("lai")){
            mtv_leixing.setText("来程");
            initdatas();
        }
        if(TYPES.equals("hui")){
            mtv_leixing.setText("回程");
            initdatahui();
        }
        mrl_ksdata = (RelativeLayout) findViewById(R.id.rl_ksdata);
        mtv_timestart = (TextView) findViewById(R.id.tv_timestart);
        mrl_jsdata = (RelativeLayout) findViewById(R.id.rl_jsdata);
        mtv_timeend = (TextView) findViewById(R.id.tv_timeend);
        mrl_jtgj = (RelativeLayout) findViewById(R.id.rl_jtgj);
        mtv_jtgj = (TextView) findViewById(R.id.tv_jtgj);
        mrl_fuzer = (RelativeLayout) findViewById(R.id.rl_fuzer);
        mtv_fuzer = (TextView) findViewById(R.id.tv_fuzer);
        mswitchcompat = (SwitchCompat) findViewById(R.id.switchcompat);
        mguolv = (AppCompatButton) findViewById(R.id.guolv);
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);//年月日时分
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Only the current year and the next one can be chosen.
        pvTime.setRange(year,year+1);//年份的选择范围
        pvTime.setTime(new Date());//当前时间
        pvTime.setCyclic(false);//禁止循环
        pvTime.setCancelable(true);
        mrl_data.setOnClickListener(this);
        mrl_ksdata.setOnClickListener(this);
        mrl_jsdata.setOnClickListener(this);
        mrl_jtgj.setOnClickListener(this);
        mrl_fuzer.setOnClickListener(this);
        mguolv.setOnClickListener(this);
        mswitchcompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ifxs = "Y";
                }else{
                   ifxs = "N";
                }
            }
        });
    }

    /**
     * Collects names from records whose traffic type is "come" and skips empty names; the HashSet
     * removes duplicates but gives no fixed order, so names appear in arbitrary order after the
     * first entry.
     */
    private void initdatas() {
        LinkEventAPIManager.getInstance(this).getresponselist(meetingId,new JsonCallback<List<xingcuser>>() {
            @Override
            public void onSuccess(List<xingcuser> object) {
                // An empty response adds nothing; on failure nothing is added either, so the
                // person dialog then offers only the first entry.
                if(object.size()>0){
                    Set<String> set = new HashSet<String>();
                    for (int i=0;i<object.size();i++){
                        if(!object.get(i).getTrafficType().equals("come")){

                        }else{
                            if(!TextUtils.isEmpty(object.get(i).getUserName())){
                                set.add(object.get(i).getUserName());
                            }
                        }

                    }
                    mlist.addAll(set);
                }

            }
            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    /**
     * Same as initdatas but keeps records whose traffic type is "back".
     */
    private void initdatahui() {
        LinkEventAPIManager.getInstance(this).getresponselist(meetingId,new JsonCallback<List<xingcuser>>() {
            @Override
            public void onSuccess(List<xingcuser> object) {
                if(object.size()>0){
                    Set<String> set = new HashSet<String>();
                    for (int i=0;i<object.size();i++){
                        if(!object.get(i).getTrafficType().equals("back")){

                        }else{
                            if(!TextUtils.isEmpty(object.get(i).getUserName())){
                                set.add(object.get(i).getUserName());
                            }
                        }

                    }
                    mlist.addAll(set);
                }

            }
            @Override
            public void onFailure(String errMsg) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // starttime and endtime go as Strings, empty if no time
            // was picked. mytypes is "hsal" for lai and "hsah" for hui, and it is absent for any
            // other TYPES.
            case R.id.guolv:
                Intent intent = new Intent();
                intent.putExtra("starttime",mtv_timestart.getText().toString());
                intent.putExtra("endtime",mtv_timeend.getText().toString());
                intent.putExtra("tools",mtv_jtgj.getText().toString().trim());
                intent.putExtra("officer",mtv_fuzer.getText().toString().trim());
                intent.putExtra("status",ifxs);
                 if(TYPES.equals("lai")){
                     intent.putExtra("mytypes","hsal");
                 }
                 if(TYPES.equals("hui")){
                     intent.putExtra("mytypes","hsah");
                 }
                this.setResult(RESULT_OK,intent);
                this.finish();
                break;
            case R.id.rl_ksdata:
                pvTime.setTitle("请选择开始时间");
                pvTime.show();
                // The single pvTime serves both the start and the end field, so the listener is
                // replaced on every open; whichever row was tapped last decides which field the
                // selection fills.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        datestart = date;
                        if (dateend != null) {
                        // If the new start is later than the chosen end, the end time is shown
                        // instead: an end of 10:00 with a start pick of 11:00 shows 10:00, while
                        // datestart still holds 11:00.
                        if(datestart.compareTo(dateend) > 0){
                            mtv_timestart.setText(getTime(dateend));
                        }else{
                            mtv_timestart.setText(getTime(date));
                        }
                        }else{
                            mtv_timestart.setText(getTime(date));
                        }
                    }
                });
                break;
            case R.id.rl_jsdata:
                pvTime.setTitle("请选择结束时间");
                pvTime.show();
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        dateend = date;
                        if (datestart != null) {
                        // Mirror of the start case: an end pick earlier than the chosen start
                        // shows the start time instead, while dateend keeps the raw pick.
                        if(datestart.compareTo(dateend) > 0){
                            mtv_timeend.setText(getTime(datestart));
                        }else {
                            mtv_timeend.setText(getTime(date));
                        }
                        }else {
                            mtv_timeend.setText(getTime(date));
                        }
                    }
                });
                break;
            case R.id.rl_jtgj:
                showDialog();
                break;
            case  R.id.rl_fuzer:
                showDialogfzr();
                break;
            default:break;
        }
    }
    /**
     * Formats to minute precision in the default time zone, dropping seconds; a new formatter per
     * call avoids sharing one SimpleDateFormat.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return   format.format(date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open time picker and is consumed; only when no picker is showing
        // does it fall through to the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvTime.isShowing()) {
            pvTime.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void getCity(String s) {

    }
    private ArrayList<DialogMenuItem> filledData(List<String> date) {
        ArrayList<DialogMenuItem> mSortList = new ArrayList<DialogMenuItem>();
        List<String> asortstr = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            DialogMenuItem sortModel = new DialogMenuItem(date.get(i),1);
            mSortList.add(sortModel);
        }
        return mSortList;

    }
    /**
     * Opens a wheel dialog over mToolList starting at "全部"; the picked text goes into tv_jtgj,
     * which the filter button sends as "tools".
     */
    private final void showDialog() {
        final DataPickerDialog dialog = new DataPickerDialog.Builder(this)
                .setUnit("")
                .setData(mToolList)
                .setSelection(0)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue,String itemText) {
                        mtv_jtgj.setText(itemText);
                    }
                })
                .create();
        dialog.show();
    }
    /**
     * Reads mlist when the dialog opens, so names that arrive after it is shown do not appear; if
     * the request has not finished, only the first entry is listed.
     */
    private final void showDialogfzr() {
        final DataPickerDialog dialog = new DataPickerDialog.Builder(this)
                .setUnit("")
                .setData(mlist)
                .setSelection(0)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue,String itemText) {
                        // The chosen name is what the filter button sends as "officer" after
                        // trimming.
                        mtv_fuzer.setText(itemText);
                    }
                })
                .create();
        dialog.show();
    }
}
