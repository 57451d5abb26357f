/*
 * Resets a phone-number account's password and then logs the user in again with the new password.
 * The get-code button checks the phone format and calls getCode, which asks LinkEventAPIManager
 * for a validation code and starts a TimeCount that is kept in a field. The submit button cancels
 * that countdown and calls register, which hashes the password, validates the inputs and sends the
 * reset request. On a "true" reply it calls logined, which reuses the UserID and password fields
 * that register set. logined then stores the session and opens MainActivity, WanShanActivity or
 * LoginActivity depending on the reply.
 */
package com.quavovo.event;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.BASE64Encoder;
import com.quavovo.comm.CheckInputUtils;
import com.quavovo.comm.TimeCount;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ForgetpassActivity extends BaseAppActivity {
    private EditText userNameEditText;
    private EditText passwordEditText;
    private WebView webView;
    private TextView mtitle;
    List<String> titles = new ArrayList<String>();

    private EditText confirmPwdEditText;
    private EditText codeEditText;
    private GoogleApiClient client;
    private Button rbGetCode;
    private CheckBox ckNewPwd;
    private CheckBox ckConfimPwd;
    private int meetingId;
    private int memberId;
    private static String member;
    private static String meeting;
    private TextView mfinsh;
    private String Type;
    private EditText invitecodeEditText;
    /**
     * Trimmed phone number written by register and read again by logined for the login call and
     * the saved config.
     */
    private String UserID;
    private String fpwd;
    /**
     * Base64 SHA-1 hash of the confirmation field; the same value is sent to resetpassword and
     * checklogin and saved as the "password" config entry.
     */
    private String password;
    private Dialog dlg_loading = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ForgetpassActivity.this.onBackPressed();
            }
        });
        

        ckConfimPwd=(CheckBox)findViewById(R.id.ckConfimPwd);
        ckNewPwd=(CheckBox)findViewById(R.id.ckNewPwd);
        rbGetCode = (Button) findViewById(R.id.rbGetCode);
        userNameEditText=(EditText)findViewById(R.id.etPhoneNum);

        passwordEditText = (EditText) findViewById(R.id.etSetPwd);
        codeEditText=(EditText)findViewById(R.id.etCode);
        confirmPwdEditText=(EditText)findViewById(R.id.etConfirmPwd);
        findViewById(R.id.btReg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling the countdown and re-enabling the button on every submit lets the
                // user request a new code even when validation below rejects the input.
                if (ForgetpassActivity.this.timeCount != null){
                    ForgetpassActivity.this.timeCount.cancel();
                }
                ForgetpassActivity.this.rbGetCode.setEnabled(true);
            ForgetpassActivity.this.register();
            }
        });
        ckNewPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ckNewPwd.isChecked()){
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else{
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        ckConfimPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ckConfimPwd.isChecked()){
                    confirmPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else{
                    confirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        rbGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = userNameEditText.getText().toString().trim();
                // trim never yields null, so the empty check decides between the two toasts: an
                // empty field gets the first prompt and a malformed number gets the second.
                if (phone != null && !phone.isEmpty()) {
                    // Requires exactly 11 digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine
                    // more digits; for example 13812345678 passes and 12345678901 fails at the
                    // second digit.
                    if (phone.matches("1[345789][0-9]{9}")) {
                        // Disabling before the request stops repeated taps from sending several
                        // requests; getCode's failure callback turns the button back on.
                        ForgetpassActivity.this.rbGetCode.setEnabled(false);
                        getCode();
                    } else {
                        ToastManager.getInstance(ForgetpassActivity.this).showToast("请输入正确的手机号码");
                        return;
                    }
                } else {
                    ToastManager.getInstance(ForgetpassActivity.this).showToast("请输入手机号码");
                    return;
                }
            }
        });
    }

    public void register() {
        UserID = userNameEditText.getText().toString().trim();
        fpwd = passwordEditText.getText().toString().trim();
        String securityCode = codeEditText.getText().toString().trim();
        String pwd = confirmPwdEditText.getText().toString().trim();
        // The hash is computed from the confirmation field before any check runs, so it is stored
        // even when a check below rejects the input.
        ForgetpassActivity.this.password=ForgetpassActivity.encrySHA(pwd);
        // The checks run in a fixed order (phone, code, password, equality), and the first one
        // that returns false ends the method without any network call.
        if (CheckInputUtils.checkPhoneNum(this, UserID)) {
            if (CheckInputUtils.checkCode(this, securityCode)) {
                if (CheckInputUtils.checkPwd(this, pwd)) {
                    if (CheckInputUtils.checkPwdIsEqual(this, fpwd, pwd)) {
                        final ProgressDialog pd = new ProgressDialog(this);
                        pd.setMessage("修改密码中...");
                        pd.show();
                        // The reset request carries the phone number, the hashed password and the
                        // entered code, never the plain password.
                        LinkEventAPIManager.getInstance(this).resetpassword(UserID, ForgetpassActivity.this.password,securityCode,  new JsonCallback<String>() {
                            @Override
                            public void onSuccess(String object) {
                                // Only the exact string "true" counts as success; any other reply
                                // takes the failure branch.
                                if (object.equals("true")) {
                                    // Both branches wait 1500 ms before dismissing the progress
                                    // dialog, so the dialog stays up for that long whatever the
                                    // reply.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            pd.dismiss();
                                            MobclickAgent.onEvent(ForgetpassActivity.this,"ForgetPassword");
                                            logined();
                                        }
                                    }, 1500);

                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            pd.dismiss();
                                            ToastManager.getInstance(ForgetpassActivity.this).showToast("修改失败");
                                        }
                                    }, 1500);

                                }
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                // A transport failure only closes the dialog and shows no message,
                                // so the user can tap submit again.
                                pd.dismiss();
                            }
                        });
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }


    public void getCode() {
        String phone = userNameEditText.getText().toString().trim();
        LinkEventAPIManager.getInstance(this).getvalidatecode(phone, new JsonCallback<String>() {
            @Override
            public void onFailure(String errMsg) {
                ForgetpassActivity.this.rbGetCode.setEnabled(true);

            }

            @Override
            public void onSuccess(String object) {
                // 60000 ms total with 1000 ms ticks, which is a 60-second countdown bound to
                // rbGetCode. It is stored in the field so the submit button, onDestroy and
                // onBackPressed can cancel it.
                ForgetpassActivity.this.timeCount =new TimeCount(60000, 1000, rbGetCode);
                ForgetpassActivity.this.timeCount.start();
            }
        });

    }

    TimeCount timeCount;
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling here stops a running countdown from continuing after the activity is
        // destroyed.
        if (timeCount != null){
            timeCount.cancel();
        }


    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Back navigation also cancels the countdown, after the superclass has handled the press.
        if (timeCount != null){
            timeCount.cancel();
        }

    }
    private void logined() {
        // Logs in with the same phone and hash used for the reset, so a successful reset leads
        // straight into a session.
        LinkEventAPIManager.getInstance(ForgetpassActivity.this).checklogin(UserID, password, new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                // On success, the user object and image path go into NetUtils, and the phone, hash
                // and the token read from that user object are saved through EventUtils.
                if (object.get("success").getAsBoolean()){
                    NetUtils.setUserObject(object.get("user").getAsJsonObject());
                    NetUtils.setImagePath(object.get("IMAGE_SERVICE_URL").getAsString());
                    EventUtils.saveConfig("userid", UserID);
                    EventUtils.saveConfig("password", password);
                    EventUtils.saveConfig("token", NetUtils.getUserObject().get("token").getAsString());

                    // All five keys must be present to go to MainActivity; if any one is missing,
                    // a toast is shown and WanShanActivity opens while this activity stays on the
                    // stack.
                    if (NetUtils.getUserObject().has("title")&&NetUtils.getUserObject().has("sex")&&NetUtils.getUserObject().has("companyName")&&NetUtils.getUserObject().has("userName")&&NetUtils.getUserObject().has("portrait")){
                        // A background thread waits 2000 ms. Because the navigation sits in
                        // finally, MainActivity still opens and this activity finishes even if the
                        // sleep is interrupted.
                        Thread timer=new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    Thread.sleep(2000);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }finally {
                                    Intent it = new Intent(ForgetpassActivity.this, MainActivity.class);
                                    startActivity(it);
                                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                    finish();
                                }
                            }
                        });
                        timer.start();
                    }
                    else{
                        ToastManager.getInstance(ForgetpassActivity.this).showToast("请完善注册信息");
                        Intent it = new Intent(ForgetpassActivity.this, WanShanActivity.class);
                        startActivity(it);


                    }

                }
                else{
                    // A false success flag goes to LoginActivity after 1500 ms and finishes this
                    // screen, so the user signs in manually with the new password.
                    if (ForgetpassActivity.this.dlg_loading != null) {
                        ForgetpassActivity.this.dlg_loading.dismiss();
                    }
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            Intent it = new Intent(ForgetpassActivity.this, LoginActivity.class);
                            startActivity(it);
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            finish();

                        }}, 1500);

                }
            }

            @Override
            public void onFailure(String errMsg) {
                // The reset has already succeeded at this point; only the automatic login failed,
                // and the user stays on this screen.
                ToastManager.getInstance(ForgetpassActivity.this).showToast("网络错误");
               
            }
        });
    }
    /**
     * Hashes the text's bytes in the platform default charset with SHA-1, which always gives a
     * 20-byte digest, and Base64-encodes the digest. Any exception, including a null argument, is
     * caught and leaves the result as the empty string.
     */
    public static String encrySHA(String text) {
        String hashed = "";
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(text.getBytes());
            byte[] digest = sha.digest();
            hashed = BASE64Encoder.encode(digest);
        } catch (Exception e) {
        }
        return hashed;
    }
}
