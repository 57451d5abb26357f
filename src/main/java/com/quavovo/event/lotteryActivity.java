/*
 * Drives one prize draw for a meeting from a control screen: pick a prize, pick how many winners,
 * start the draw, then end it. The prize comes back from lotteryJxActivity through
 * onActivityResult and the count from a picker capped at ten, and each choice is broadcast through
 * NetUtils. Starting marks the status "doing" in the server cache and requests winners with
 * addParamGetClick, and flag becomes 1 only when the reply succeeds. Ending sends STOP with those
 * winners and resets everything to "done". readcacth, run from onCreate, restores a draw left
 * "doing" by an earlier session, and exit by the back key or the toolbar is refused until the
 * status is "done".
 */
package com.quavovo.event;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.BaseAnimatorSet;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkBaseAPIManager;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.lotterycacth;
import com.quavovo.bean.lotteryinfor;
import com.quavovo.comm.DataPickerDialog;
import com.quavovo.comm.DialogUtil;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.NetUtils;
import com.quavovo.view.CustomDialog;
import com.orhanobut.logger.Logger;

import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lotteryActivity extends AppCompatActivity {
    /**
     * Becomes false once a prize comes back from the prize screen; while it is true, tapping the
     * winner-count row opens the set-a-prize dialog instead of the picker.
     */
    private boolean isclickedjx = true;
    private boolean isclickedsm = true;
    /**
     * Gates the prize, count and record rows; it is false from the moment a draw is started or
     * restored until the draw ends or fails to start.
     */
    private boolean isclickedall = true;
   /**
    * Holds either "done" or "doing"; the back key and the toolbar navigation offer the exit dialog
    * only when it is "done".
    */
   private String  lotterysyute ="done" ;
    private boolean begainstate =true;
    private boolean changgestute = true;
    private int  overnumber =0;
    /**
     * 0 means a tap on the start image begins a draw, and 1 means the tap ends the running one.
     */
    int flag = 0;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.tv_jxname)
    TextView tvJxname;
    @Bind(R.id.switch_speaker)
    ImageView switchSpeaker;
    @Bind(R.id.rl_jx)
    RelativeLayout rlJx;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.switch_speaker1)
    ImageView switchSpeaker1;
    @Bind(R.id.rl_minger)
    RelativeLayout rlMinger;
    @Bind(R.id.iv_activity)
    ImageView ivActivity;
    @Bind(R.id.fl_activity)
    FrameLayout flActivity;
    @Bind(R.id.iv_cheak)
    FrameLayout ivCheak;


    private BaseAnimatorSet mBasIn;
    private BaseAnimatorSet mBasOut;
    private JSONObject mReplyJson;
    /**
     * Winners from the start reply, kept until the end tap sends them with STOP.
     */
    private JSONArray winners;
    private JSONArray  restoredWinners;
    private Emitter mSocket;
    private lotteryActivity mContext;
    private String JXname="";
    /**
     * Number of winner places allowed for the chosen prize; it sizes the picker, and a value below
     * 1 blocks the picker.
     */
    private int JXnumber=0;
    /**
     * Count chosen in the picker; it is sent with the start request and written to the cache.
     */
    private int numbers;
    private int JXnameid=0;
    private int magendaId=0;
    /**
     * Set from the cache read on opening, and back to "done" when that draw ends. "doing" here
     * means the draw began in an earlier session, so its winners were never loaded here.
     */
    private String mstusts ="";
private lotteryinfor.DataBean     mPrizeBean;
    private Dialog dlg_loading=null;
    public void setBasIn(BaseAnimatorSet basIn) {
        mBasIn = basIn;
    }


    public void setBasOut(BaseAnimatorSet basOut) {
        mBasOut = basOut;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lottery_activity);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Home-as-up shows the navigation arrow, and the listener below handles its click in place
        // of the default up action.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The toolbar back arrow follows the same rule as the hardware back key in
               // onKeyDown.
               if ( lotterysyute.equals("done")){
                CustomDialog.Builder builder1 = new CustomDialog.Builder(lotteryActivity.this);
                builder1.setTitle("提示");
                builder1.setMessage("确定退出抽奖控制？");
                builder1.setPositiveButton("确定", clean);
                builder1.setNegativeButton("取消",null);
                builder1.create().show();
            }else{

                   ToastManager.getInstance(lotteryActivity.this).showToast("抽奖正在进行中...");
               }
            }
        });
        mContext=lotteryActivity.this;
        // Defaults to 0 when the launching intent has no magendaId; the value keys the cache read
        // and write and is passed on to the prize screen.
        magendaId = getIntent().getIntExtra("magendaId",0);
        // The cache read is asynchronous, so the screen starts idle and switches to a running draw
        // only if the reply says "doing".
        readcacth();
    }

    DialogInterface.OnClickListener clean = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // LOTTERY_EXIT is sent before leaving; onBackPressed is called directly, so the
            // confirmation in onKeyDown does not run a second time.
            NetUtils.lotterymetting("LOTTERY_EXIT");
            onBackPressed();
        }
    };

    private void readcacth(){
           LinkEventAPIManager.getInstance(lotteryActivity.this).getreadcache(magendaId,NetUtils.getMeetingObject().getMeetingId(), new JsonCallback<lotterycacth>() {
            @Override
            public void onSuccess(lotterycacth object) {
                Logger.d(object);
                 // Both status fields take the cached value, but only mstusts later tells a
                 // restored draw apart from one started in this session.
                 mstusts= object.getCache().getLotteryStatus();
                lotterysyute =object.getCache().getLotteryStatus();
                // Only a "doing" status changes the screen: flag 1 and the end image make the next
                // tap end the draw, and the rows are locked. Any other status, or a failed read,
                // leaves the idle defaults.
                if (mstusts.equals("doing")){
                    flag = 1;
                    ivActivity.setImageResource(R.drawable.zjend);
                    isclickedall = false;
                    tvJxname.setText("已选择：" + object.getCache().getAwardName());
                    tvNumber.setText("已选择：" + object.getCache().getAwardNumber()+"人");


                }
            }

            @Override
            public void onFailure(String errMsg) {

             }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any request that returns RESULT_OK counts as a prize
        // choice; the extras must then hold jxname, jxnumber, jxnameid and the jx parcelable.
        if (resultCode == RESULT_OK) {
            isclickedjx = false;

            Bundle mBundle = data.getExtras();
            JXname = mBundle.getString("jxname");
            JXnumber = mBundle.getInt("jxnumber");
            JXnameid = mBundle.getInt("jxnameid");
            mPrizeBean=mBundle.getParcelable("jx");
            // The chosen prize object is broadcast as SELECT_PRIZE as soon as it is picked.
            NetUtils.lotterymettingjxname("SELECT_PRIZE",mPrizeBean);
            Logger.d(JXname+JXnumber);
            tvJxname.setText("已选择：" + JXname);


         }
    }

    /**
     * Shown when the count row is tapped before any prize is chosen; its positive button opens the
     * prize screen through sehzhi, the same way the prize row does.
     */
    private void showNoPrizeDialog() {
        CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
        builder1.setTitle("提示");
        builder1.setMessage("您暂时还未设置本次抽奖的奖项");
        builder1.setPositiveButton("去设置", sehzhi);
        builder1.setNegativeButton("取消",null);
        builder1.create().show();
    }

    DialogInterface.OnClickListener sehzhi = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent calIntent =new Intent (lotteryActivity.this,lotteryJxActivity.class);
            calIntent.putExtra("magendaId",magendaId);
            // Uses request code 1 like the prize row, so this result also lands in
            // onActivityResult.
            startActivityForResult(calIntent,1);
        }
    };



    private final void showDialog(){
        DataPickerDialog.Builder builder=new DataPickerDialog.Builder(this);
        // The entries come from filledData, so the picker shows between 0 and 10 options depending
        // on JXnumber.
        List<String> data=filledData(JXnumber);
        DataPickerDialog dialog=builder.setUnit("")
                .setData(data)
                .setSelection(0)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener(){
                    @Override
                    public void onDataSelected(String itemValue,String itemText) {
                        // The selected value is read as a number and one is added, so "0" gives 1
                        // winner; the count is shown and broadcast as SELECT_NUMBER inside a
                        // {"number": n} object.
                        numbers =Integer.parseInt(itemValue)+1;
                        tvNumber.setText("已选择："+numbers +"人");
                        JSONObject obj =new JSONObject();
                        try {
                            obj.put("number",numbers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NetUtils.lotterymettingnumber("SELECT_NUMBER",obj);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Builds one label for each possible winner count, from 1 up to size but never past 10. For
     * example, size 25 gives 10 labels, size 3 gives three, and size 0 or less gives an empty
     * list.
     */
    private List<String> filledData(int size){
        List<String> mSortListy =new ArrayList<>();
        String str = null;
        if(size==0){
          }else{
            if(size>10){
                size=10;

            }
            for(int i=1;i<=size;i++){
                str="本次抽取"+i+"人中奖";
                mSortListy.add(str);
            }
        }
        return mSortListy;
    }



    /**
     * Passes a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME milliseconds have
     * passed since the last accepted click; the first click always passes because lastClickTime
     * starts at 0. After a click accepted at 1000 ms, a click at 1500 ms is dropped and one at
     * 2001 ms is accepted.
     */
    public   abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }
    @OnClick({R.id.rl_jx, R.id.rl_minger, R.id.fl_activity, R.id.iv_cheak})
    public void onClick(View view) {
        switch (view.getId()) {

            //奖项设置
            case R.id.rl_jx:
                if (isclickedall) {
                    Intent calIntent = new Intent(this, lotteryJxActivity.class);
                    calIntent.putExtra("magendaId", magendaId);
                    startActivityForResult(calIntent, 1);
                }
                break;
            //数量设置
            case R.id.rl_minger:
                if (isclickedall) {
                    if(isclickedjx==true){
                        showNoPrizeDialog();
                        break;
                    }else{
                        // A JXnumber below 1 means the prize has no places left, so the picker is
                        // not shown.
                        if(JXnumber<1){
                            ToastManager.getInstance(lotteryActivity.this).showToast("抽奖名额已经用完啦");
                        }else{
                            showDialog();
                        }
                        break;
                    }
                }
                break;
            //开始动画 或者开奖动画
            case R.id.fl_activity:
                // Starting needs a prize name and non-empty count text; only the picker or a
                // restored draw fills the count text.
                if (flag == 0) {
                    if (TextUtils.isEmpty(JXname) || TextUtils.isEmpty(tvNumber.getText().toString().trim())) {
                        ToastManager.getInstance(lotteryActivity.this).showToast("请您先设置");
                    } else {
                        dlg_loading = DialogUtil.createLoadingDialog(lotteryActivity.this, "开始抽奖...");
                        // State goes to "doing" locally and in the cache before the request. The
                        // callback reverts both when the server rejects the start or is unreachable.
                        lotterysyute ="doing";
                        isclickedall =false;
                        writecatch("doing");
                        // numbers is the count from the picker; the reply arrives on callback,
                        // which sets flag to 1 only on success.
                        addParamGetClick(JXnameid, numbers, NetUtils.getMeetingObject().getMeetingId());
                    }

                    break;


                } else if (flag == 1) {
                      begainstate =true;
                    // A draw restored from the cache has no winners loaded, so they are re-read
                    // from the server, and that callback sends STOP.
                    if (mstusts.equals("doing")) {
                      getreadcacth();
                      mstusts = "done";
                                lotterysyute="done";
                       // writecatch reads numbers, JXnameid and JXname at call time, so it runs
                       // before those values are cleared below; the state resets at once without
                       // waiting for the asynchronous re-read.
                       writecatch("done");
                      isclickedall =true;
                                flag = 0;
                                ivActivity.setImageResource(R.drawable.zjbegin);
                                isclickedjx = true;
                                JXname = "";
                                tvJxname.setText("");
                                tvNumber.setText("");
                        }else{
                        // Sends the winners stored from the start reply, then returns to the idle
                        // state exactly as the restored branch does.
                        NetUtils.lotterymettings("STOP", winners);
                        lotterysyute="done";
                        writecatch("done");
                        isclickedall =true;
                        flag = 0;
                        ivActivity.setImageResource(R.drawable.zjbegin);
                        isclickedjx = true;
                        JXname = "";
                        tvJxname.setText("");
                        tvNumber.setText("");
                    }

                }
                break;

            //抽奖记录
            case R.id.iv_cheak:
// Opens the draw record screen, but only when no draw is running.
if (isclickedall) {
    Intent calIntent1 = new Intent(this, lottterydeleActivity.class);
    startActivity(calIntent1);
}
                break;
            default:
                break;
        }
    }



    public void addParamGetClick(int awardId ,int number,int meetingId) {
        // awardId is the prize id from the prize screen; the reply goes to callback on the HTTP
        // client's thread.
        LinkBaseAPIManager.getlottery(awardId,number,meetingId,callback);

    }

    public void getreadcacth(){
        // Reads the winners the server holds for this meeting, for a draw that began in an earlier
        // session; readcallback sends them with STOP.
        LinkBaseAPIManager.getreadlottery(NetUtils.getMeetingObject().getMeetingId(),readcallback);
    }
    public okhttp3.Callback callback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            ToastManager.getInstance(lotteryActivity.this).showToast("网络错误");
            changgestute =true;
            // On a network failure, the loading dialog is closed and the state is rolled back on
            // the UI thread through drawNotStarted.
            runOnUiThread(new Runnable() {
                public void run() {
                    dlg_loading.dismiss();
                    drawNotStarted();
                }
            });
        }
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            dlg_loading.dismiss();
            // The body is read whole and parsed as a JSON object; any error while reading or
            // parsing lands in the catch below.
            InputStream arraydata=response.body().byteStream();
            try {
                byte[] data = NetUtils.readStream(arraydata);
                String json = new String(data);
                mReplyJson = new JSONObject(json);

                // The reply's success field must read "true"; any other value rolls the state back
                // and shows the server's msg.
                if (mReplyJson.getString("success").equals("true")) {

                    winners = mReplyJson.optJSONArray("data");
                    Logger.d(winners);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ivActivity.setImageResource(R.drawable.zjend);
                            changgestute= true;
                        }
                    });
                    // The winners are kept and sent with STOP when the draw is ended.
                    NetUtils.lotterymetting("BEGIN");
                    // From here on, a tap on the start image ends the draw.
                    flag = 1;
                    begainstate =false;
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            drawNotStarted();
                            ToastManager.getInstance(lotteryActivity.this).showToast(mReplyJson.optString("msg"));
                              changgestute= true;
                        }
                    });

                }

            } catch (Exception e) {
              e.printStackTrace();
              // A reply that is not the expected JSON starts no draw either.
              onFailure(call, new IOException(e));
            }
        }
    };


    /**
     * The draw did not start: back to "done" here and in the cache, ready for another try.
     */
    private void drawNotStarted() {
        // Leaves the chosen prize in place, so only the count has to be picked again before
        // retrying.
        isclickedall =true;
        flag = 0;
        tvNumber.setText("");
        lotterysyute ="done";
        writecatch("done");
    }

    public okhttp3.Callback readcallback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The data array is forwarded as the STOP winners; a failed request, or a body that
            // fails to read or parse, sends nothing.
            InputStream arraydata=response.body().byteStream();
            try {
                byte[] data = NetUtils.readStream(arraydata);
                String json = new String(data);
                mReplyJson = new JSONObject(json);
                restoredWinners = mReplyJson.optJSONArray("data");
                NetUtils.lotterymettings("STOP", restoredWinners);
                Logger.d("huancuan"+restoredWinners);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is always consumed: while a draw is running it only shows a toast, and
    // otherwise it asks for confirmation and clean performs the exit. Other keys get the default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

        if ( !lotterysyute.equals("done")){
            ToastManager.getInstance(lotteryActivity.this).showToast("抽奖正在进行中...");
             return  true;
        }else{
            CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
            builder1.setTitle("提示");
            builder1.setMessage("确定退出抽奖控制？");
            builder1.setPositiveButton("确定", clean);
            builder1.setNegativeButton("取消",null);

            builder1.create().show();
            return true;
        }

     }
     return super.onKeyDown(keyCode, event);
}

    /**
     * Saves the status with the current numbers, JXnameid and JXname for this agenda and meeting,
     * so readcacth can restore a running draw when the screen is reopened; the result is only
     * logged, and a failure is ignored.
     */
    public  void writecatch(final String mlotterysyute){
        int   meetingid = NetUtils.getMeetingObject().getMeetingId();
        LinkEventAPIManager.getInstance(lotteryActivity.this).postwritecache(magendaId, meetingid, mlotterysyute, numbers, JXnameid, JXname, new JsonCallback<String>() {
            @Override
            public void onFailure(String errMsg) {

            }
            @Override
            public void onSuccess(String object) {
                if (object.equals("success")){
                    Logger.d(object);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
