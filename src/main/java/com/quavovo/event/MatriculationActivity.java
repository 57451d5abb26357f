/*
 * Registers a new account by phone number, then logs straight in with the same credentials and
 * sends the user on according to the "types" intent extra. The code button first asks the server
 * whether the number is already registered, and only requests a code and starts a countdown if it
 * is not. register validates the form, hashes the confirmed password and submits it; on success
 * logined checks the login, stores the session config and binds the push alias through mHandler.
 * The phone flow opens the main screen or WanShanActivity depending on the profile. The weixin
 * flow pushes the stored WeChat profile and runs PageChangeTask to upload the avatar. The static
 * UserID and password are written by register and read by logined and setAlias, so register must
 * run first.
 */
package com.quavovo.event;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.WXUserInfo;
import com.quavovo.comm.BASE64Encoder;
import com.quavovo.comm.CheckInputUtils;
import com.quavovo.comm.DialogUtil;
import com.quavovo.comm.ExampleUtil;
import com.quavovo.comm.TimeCount;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class MatriculationActivity extends BaseAppActivity {
    List<String> titles = new ArrayList<>();
    private EditText userNameEditText;
    private TextView mfinsh;
    private TextView mtitle;
    private EditText passwordEditText,codeEditText;
    private EditText confirmPwdEditText;
    private EditText invitecodeEditText;
    /**
     * Static, so the value is shared by every instance of this activity; register writes it and
     * logined and setAlias read it.
     */
    private static String UserID;
    /**
     * Holds the Base64 SHA-1 digest of the confirm-password field, not the plain text. The same
     * value is sent on register and login and saved to config.
     */
    private static String password;
    private CheckBox mCheckBox;
    private Dialog dlg_loading = null;
    /**
     * Mirrors the agreement checkbox. It starts true, so both buttons act until the box is clicked
     * into the unchecked state.
     */
    private Boolean ISCHEBOX=true;
    private WebView webView;
    private TextView mtv_yins;
    private Button rbGetCode;
    private Button btReg;
    /**
     * Read from the "types" extra in onCreate; logined compares it against "phone" and "weixin" to
     * choose what happens after login.
     */
    private String mtypes;
    private String Type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matriculation);
        //umeng数据统计
        MobclickAgent.onEvent(this, "RegisterEnter");
        //初始化toolbar，显示返回箭头和标题
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatriculationActivity.this.onBackPressed();
            }
        });

        //控件初始化
        ckConfimPwd=(CheckBox)findViewById(R.id.ckConfimPwd);
        ckNewPwd=(CheckBox)findViewById(R.id.ckNewPwd);
        mCheckBox=(CheckBox)findViewById(R.id.mCheckBox);
        rbGetCode=(Button)findViewById(R.id.rbGetCode);
        userNameEditText = (EditText) findViewById(R.id.etPhoneNum);
        passwordEditText = (EditText) findViewById(R.id.etSetPwd);
        codeEditText=(EditText) findViewById(R.id.etCode);
        confirmPwdEditText = (EditText) findViewById(R.id.etConfirmPwd);
        mtv_yins=(TextView)findViewById(R.id.tv_yins);
        mtv_yins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MatriculationActivity.this,XieyiActivity.class);
                intent.putExtra("types","xy");
                startActivity(intent);
            }
        });
        //获取微信注册和手机注册的标志
        mtypes=getIntent().getStringExtra("types");
        btReg = (Button) findViewById(R.id.btReg);
        // Before registering, any running countdown is cancelled and the code button is re-enabled
        // with its default label, so it is usable again if registration fails.
        findViewById(R.id.btReg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the agreement is unchecked the click does nothing and shows no message.
                if(ISCHEBOX==true){
                        if (timeCount != null)
                            timeCount.cancel() ;
                        rbGetCode.setEnabled(true);
                        rbGetCode.setText("获取验证码");
                    register();
                }
            }
        });
        //勾选协议
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCheckBox.isChecked()){
                    ISCHEBOX=true;
                }else{
                    ISCHEBOX=false;
                }
            }
        });
        // Each eye checkbox swaps its own field between plain and masked text; the two fields
        // toggle independently.
        ckNewPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ckNewPwd.isChecked()) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置密码明文显示
                }else{
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置密码暗文显示
                }
            }
        });
        ckConfimPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ckConfimPwd.isChecked()) {
                    confirmPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置密码明文显示
                }else{
                    confirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置密码暗文显示
                }
            }
        });
        //获取验证码
        rbGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request is also ignored while the agreement is unchecked.
                if(ISCHEBOX) {
                    //umeng 统计
                    MobclickAgent.onEvent(MatriculationActivity.this,"GetValidateCode");
                    String phone = userNameEditText.getText().toString().trim();
                    if (phone != null && !phone.isEmpty()) {
                        // matches() tests the whole string: a 1, then one of 3,4,5,7,8,9, then
                        // nine digits, 11 digits in all. For example 13812345678 passes, while
                        // 12812345678 or a 10-digit number shows the error toast.
                        if (phone.matches("1[345789][0-9]{9}") == false) {
                            ToastManager.getInstance(MatriculationActivity.this).showToast("请输入正确的手机号码");
                        } else {
                            getCode();
                        }
                    } else {
                        ToastManager.getInstance(MatriculationActivity.this).showToast("请输入手机号码");
                    }
                }
            }
        });
    }
    //注册
    public void register(){
        // The checks run in order (phone, code, password rules, then that both password fields are
        // equal), and the first one that fails returns before any network call.
        UserID = userNameEditText.getText().toString().trim();
        fpwd = passwordEditText.getText().toString().trim();
        String securityCode =codeEditText.getText().toString().trim();
        String pwd = confirmPwdEditText.getText().toString().trim();
        // The hash is taken from the confirm field before validation, so the stored digest matches
        // the typed password only once checkPwdIsEqual has passed for fpwd and pwd.
        password=encrySHA(pwd);
        if(!CheckInputUtils.checkPhoneNum(MatriculationActivity.this, UserID))
            return;
        if(!CheckInputUtils.checkCode(MatriculationActivity.this, securityCode))
            return;
        if (!CheckInputUtils.checkPwd(MatriculationActivity.this, pwd))
            return;
        if (!CheckInputUtils.checkPwdIsEqual(MatriculationActivity.this, fpwd, pwd))
            return;
        // Every callback path dismisses this progress dialog, so it cannot stay on screen after a
        // response.
        final ProgressDialog pd=new ProgressDialog(MatriculationActivity.this);
        pd.setMessage("正在注册中...");
        pd.show();
        //密码经SHA-1加密后提交注册
        LinkEventAPIManager.getInstance(MatriculationActivity.this).registuser(UserID, password, securityCode, new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                // A success flag of true chains straight into logined, which reuses the same
                // UserID and hashed password.
                if(object.get("success").getAsBoolean()){
                    pd.dismiss();
                    //umeng 统计 注册按钮
                    MobclickAgent.onEvent(MatriculationActivity.this,"Register");
                    //注册成功进入登录页面
                    logined();
                }else {
                    pd.dismiss();
                    ToastManager.getInstance(MatriculationActivity.this).showToast( "注册失败");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // On a transport failure the dialog is closed silently, and the form stays as
                // filled in.
                pd.dismiss();

            }
        });

    }

    /**
     * Logs in with the static UserID and password set by register, then stores the session and
     * routes by mtypes.
     */
    public void logined(){
        dlg_loading = DialogUtil.createLoadingDialog(MatriculationActivity.this, "登录中...");
        LinkEventAPIManager.getInstance(this).checklogin(UserID, password, new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                Log.d("login", "success=" + object.get("success"));
                if (object.get("success").getAsBoolean()) {
                    //umeng 统计 登录按钮
                    MobclickAgent.onEvent(MatriculationActivity.this,"Login");
                    // The user object must be stored before the token line, because the token is
                    // read back from NetUtils.getUserObject(). The push alias is then bound from
                    // UserID.
                    NetUtils.setUserObject(object.get("user").getAsJsonObject());
                    NetUtils.setImagePath(object.get("IMAGE_SERVICE_URL").getAsString());
                    EventUtils.saveConfig("userid",UserID);
                    EventUtils.saveConfig("password",password);
                    EventUtils.saveConfiguser("userid",UserID);
                    EventUtils.saveConfig("token",NetUtils.getUserObject().get("token").getAsString());
                    //--------------极光推送------------------------
                    setAlias();
                    //判断若通过手机号注册
                    if(mtypes.equals("phone")){
                        //数据校验
                        if(NetUtils.getUserObject().has("title")&&NetUtils.getUserObject().has("sex")
                                &&NetUtils.getUserObject().has("companyName")
                                &&NetUtils.getUserObject().has("userName")
                                && NetUtils.getUserObject().has("portrait")){
                            // The profile counts as complete only when the user object has all
                            // five keys title, sex, companyName, userName and portrait. In that
                            // case a background thread waits 2000 ms, then closes the loading
                            // dialog and opens the main screen.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    finally {
                                        dlg_loading.dismiss();
                                        //跳转主页
                                        startMainActivity();
                                    }
                                }
                            }).start();
                        }else {
                            // If any of the five keys is missing, the user goes to WanShanActivity
                            // to fill in the profile, and this screen finishes.
                            dlg_loading.dismiss();
                            ToastManager.getInstance(MatriculationActivity.this).showToast("请完善注册信息");
                            Intent intent = new Intent(MatriculationActivity.this, WanShanActivity.class);
                            startActivity(intent);
                            finish();
                        }
                            //通过微信注册
                    }else if (mtypes.equals("weixin")){
                        // For WeChat sign-up, the nickname and sex from the stored WeChat profile
                        // are pushed to the new account.
                        dlg_loading.dismiss();
                        //若为微信注册用户，取出头像信息设置为APP后台用户头像
                        WXUserInfo wxusers = NetUtils.getwxUserObjec();
                        // Kept in a field because PageChangeTask reads userId later, when it
                        // uploads the avatar.
                        userId= NetUtils.getUserObject().get("userId").getAsInt();
                        String userName = wxusers.getNickname();
                        String companyName= "" ;
                        String depName = "";
                        String SEXTAG = "";
                        // Only a sex value of 1 maps to "M"; every other value, such as 0 or 2,
                        // maps to "W".
                        if(wxusers.getSex() == 1){
                            SEXTAG = "M";
                        } else {
                            SEXTAG = "W";
                        }
                        // Company and department are sent as empty strings. The main screen opens
                        // only on success, and a failure just shows a toast.
                        LinkEventAPIManager.getInstance(MatriculationActivity.this).updateuserinfos(userId, userName, SEXTAG,companyName,
                                depName,new JsonCallback<String>() {
                            @Override
                            public void onSuccess(String object) {
                                startMainActivity();
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                ToastManager.getInstance(MatriculationActivity.this).showToast("保存失败");
                            }
                        });
                        // The avatar download starts right away and does not wait for the profile
                        // update to finish.
                        taskfy = new PageChangeTask(wxusers.getHeadimgurl());
                        taskfy.execute();
                    }

                } else {
                    // The server answered, but success was false.
                    dlg_loading.dismiss();
                    ToastManager.getInstance(MatriculationActivity.this).showToast("用户名或密码错误");
                }
            }
            @Override
            public void onFailure(String errMsg) {
                dlg_loading.dismiss();
                ToastManager.getInstance(MatriculationActivity.this).showToast("连接服务器失败");
            }
        });

    }
    private static final String TAG = "JPush";

    /**
     * The what codes handled by mHandler; the message obj is the alias String or the tag Set.
     */
    private static final int MSG_SET_ALIAS = 1001; //极光推送
    private static final int MSG_SET_TAGS = 1002;   //极光推送
    private static String meeting;
    private static String member;


    private PageChangeTask taskfy;
    TimeCount timeCount;
    private int userId;
    private int meetingId,memberId;
    private CheckBox ckNewPwd;
    private CheckBox ckConfimPwd;
    private File file;
    private String fpwd;
    private GoogleApiClient client;
    /**
     * Binds the push alias to the phone number. An empty or invalid alias shows a toast and
     * returns; otherwise the handler makes the SDK call.
     */
    private void setAlias() {
        String alias = UserID;
        if (TextUtils.isEmpty(alias)) {
            ToastManager.getInstance(MatriculationActivity.this).showToast("手机号码不能为空");
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            ToastManager.getInstance(MatriculationActivity.this).showToast("极光设置未成功");
            return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    @SuppressWarnings("unchecked")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Sets only the alias here; the tags argument is null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * Code 0 is logged as success. On 6002, which the log text describes as a timeout, the alias
     * is re-sent after 1000 * 60 = 60000 ms, but only if the device is connected. Each retry comes
     * back through this callback, so retries repeat every minute while 6002 keeps arriving. Other
     * codes are only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };
    /**
     * Works the same way as mAliasCallback but re-sends MSG_SET_TAGS with the tag set. Unlike the
     * alias callback, it always shows the final log text as a toast.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

            ExampleUtil.showToast(logs, getApplicationContext());
        }

    };
    //跳转到微信关联手机页面
    DialogInterface.OnClickListener mksglphone = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(MatriculationActivity.this, WxglphoneActivity.class);
            startActivity(intent);
            finish();
        }
    };
    //重新获取验证码
    DialogInterface.OnClickListener mcxzhuce = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String phone = userNameEditText.getText().toString().trim();
            LinkEventAPIManager.getInstance(MatriculationActivity.this).getvalidatecode(phone, new JsonCallback<String>() {
                @Override
                public void onFailure(String errMsg) {
                    rbGetCode.setEnabled(true);
                }

                @Override
                public void onSuccess(String object) {
                    timeCount = new TimeCount(60000, 1000, rbGetCode);
                    timeCount.start();
                }
            });
        }
    };

    /**
     * finish() removes this screen, so Back from the main screen does not return to registration.
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(MatriculationActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * This local UserID shadows the static field, so asking for a code never changes the value
     * that register and logined use.
     */
    public void getCode(){
        String UserID = userNameEditText.getText().toString().trim();
        //验证手机号是否存在
        LinkEventAPIManager.getInstance(MatriculationActivity.this).checkphoneexist(UserID, new JsonCallback<JsonObject>() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFailure(String errMsg) {
                ToastManager.getInstance(MatriculationActivity.this).showToast("网络错误");
                // On a network failure only the button background is reset, and no countdown
                // starts.
                rbGetCode.setBackground(getResources().getDrawable(R.drawable.buttonss));
            }
            @Override
            public void onSuccess(JsonObject object) {
                // A number that is already registered is refused here, so a code is only ever
                // requested for new numbers.
                if (object.get("isexistphone").getAsBoolean()) {
                    ToastManager.getInstance(MatriculationActivity.this).showToast("该手机号已被注册");
                } else {
                    String phone = userNameEditText.getText().toString().trim();
                    LinkEventAPIManager.getInstance(MatriculationActivity.this).getvalidatecode(phone, new JsonCallback<String>() {
                        @Override
                        public void onFailure(String errMsg) {
                            rbGetCode.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(String object) {
                            // 60000 and 1000 give a 60-second countdown in 1-second steps on
                            // rbGetCode.
                            timeCount = new TimeCount(60000, 1000, rbGetCode);//构造CountDownTimer对象
                            timeCount.start();
                        }
                    });

                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null)
            timeCount.cancel();
        if (taskfy != null && taskfy.getStatus() == AsyncTask.Status.RUNNING) {
            taskfy.cancel(true);
        }
        taskfy = null;

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timeCount != null)
            timeCount.cancel();

    }

    /**
     * Uses a plain Toast, unlike the rest of the file, which goes through ToastManager.
     */
    public void showToast(String value) {

        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();

    }
    // 密码加密
    public static String encrySHA(String inputStr) {
        MessageDigest md = null;
        String outputStr = "";
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(inputStr.getBytes());
            byte b[] = md.digest();
            outputStr = BASE64Encoder.encode(b);
        } catch (Exception e) {
        }
        return outputStr;
    }
    /**
     * 网络加载图片
     */
    private class PageChangeTask extends AsyncTask<Void, Void, Bitmap> {
        private final String murl;

        public PageChangeTask(String murl) {
            this.murl = murl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Glide's get() blocks until the download finishes, which is why this runs in
                // doInBackground. The result goes into the outer file field.
                file = Glide.with(MatriculationActivity.this)
                        .load(murl)
                        .downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                        .get();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // The Bitmap result is always null; onPostExecute works from the file field instead.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread after the download. If the download threw, file keeps its
            // previous value, null the first time. Both callbacks are empty, so the upload result
            // is not acted on.
            LinkEventAPIManager.getInstance(MatriculationActivity.this).uploadimage(userId, "portrait", file, new JsonCallback<String>() {
                @Override
                public void onSuccess(String object) {

                }

                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void onFailure(String errMsg) {

                }
            });


        }
    }
}
