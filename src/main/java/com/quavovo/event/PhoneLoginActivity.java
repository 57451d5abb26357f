/*
 * Logs a user in with a phone number and password, then stores the session and registers the phone
 * number as a JPush alias. A successful reply puts the server's user object and image server path
 * into NetUtils and saves the credentials and token through EventUtils. The user then goes to
 * MainActivity when the profile is complete, or to WanShanActivity when it is not. Alias and tag
 * registration run through mHandler. Both TagAliasCallbacks log each outcome, and on code 6002
 * with a network connection they post the same message again after 60 seconds.
 */
package com.quavovo.event;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonObject;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.DialogUtil;
import com.quavovo.comm.ExampleUtil;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.EventUtils;
import com.quavovo.util.FileUtils;
import com.quavovo.util.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

public class PhoneLoginActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.etPhoneNum)
    EditText etPhoneNum;
    @Bind(R.id.metpasswords)
    EditText metpasswords;
    @Bind(R.id.btReg)
    AppCompatButton btReg;
    @Bind(R.id.register)
    AppCompatButton register;
    @Bind(R.id.forpassword)
    AppCompatButton forpassword;
    /**
     * Created at the start of each login attempt and dismissed on each path that ends it:
     * incomplete profile, rejected login, request failure, or after the wait before MainActivity.
     */
    private Dialog dlg_loading = null;
    private String mphone = "";
    private static final String TAG = "JPush";

    /**
     * Message codes for mHandler: an alias message carries a String in obj, and a tag message
     * carries a Set<String>.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * A plain Handler is tied to the looper of the thread that builds the activity. The callbacks
     * use it to schedule delayed retries without blocking.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    // 调用 JPush 接口来设置标签。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null,
                            (Set<String>) msg.obj,
                            mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };


    // 这个是极光推送的别名设置的 成功 失败的状态
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                // 0 is the success code. 6002 is the timeout named in the log text and is the only
                // code that gets retried.
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // Re-posts MSG_SET_ALIAS with the alias JPush reported, after 1000 * 60 =
                        // 60000 ms. Each further timeout schedules another retry, and when there
                        // is no connection nothing is rescheduled.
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


    // 这个是标签成功与否提示用户
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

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
                        // Retries with the tag set JPush reported, using the same 60000 ms delay
                        // and the same connectivity check as the alias callback.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

            // Unlike the alias callback, every tag result, success or failure, is also shown to
            // the user as a toast.
            ExampleUtil.showToast(logs, getApplicationContext());
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_activity_login);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.btReg, R.id.register, R.id.forpassword})
    public void onClick(View view) {
        // Request code 1 opens registration with "types" set to "phone", and request code 2 opens
        // password recovery.
        switch (view.getId()) {
            case R.id.btReg:
                logined();
                break;
            case R.id.register:
                Intent intent = new Intent(this, MatriculationActivity.class);
                intent.putExtra("types", "phone");
                startActivityForResult(intent, 1);
                break;
            case R.id.forpassword:
                Intent intent1 = new Intent(this, ForgetpassActivity.class);
                startActivityForResult(intent1, 2);
                break;
        }
    }

    /**
     * 登陆用户
     */
    public void logined() {
        dlg_loading = DialogUtil.createLoadingDialog(this, "登录中...");
        // The typed password goes through FileUtils.encrySHA before it is sent, and that same
        // transformed value is saved on success.
        LinkEventAPIManager.getInstance(this).checklogin(
                etPhoneNum.getText().toString().trim(),
                FileUtils.encrySHA(metpasswords.getText().toString()),
                new JsonCallback<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject object) {
                        // A reply counts as a login only when "success" is true. The "user" and
                        // "IMAGE_SERVICE_URL" fields are read only in that branch.
                        if (object.get("success").getAsBoolean()) {
                            MobclickAgent.onEvent(PhoneLoginActivity.this, "Login");

                            // setAlias gets the trimmed phone number. An empty or rejected alias
                            // only shows a toast and does not stop the login.
                            setAlias(etPhoneNum.getText().toString().trim());

                            NetUtils.setUserObject(object.get("user").getAsJsonObject());
                            NetUtils.setImagePath(object.get("IMAGE_SERVICE_URL").getAsString());

                            EventUtils.saveConfig("userid", etPhoneNum.getText().toString());
                            EventUtils.saveConfig("password", FileUtils.encrySHA(metpasswords.getText().toString()));
                            EventUtils.saveConfiguser("userid", etPhoneNum.getText().toString());
                            // The token is read back from the user object stored just above, so
                            // setUserObject must run before this line.
                            EventUtils.saveConfig("token", NetUtils.getUserObject().get("token").getAsString());
                            // The profile counts as complete only when title, sex, companyName,
                            // userName and portrait are all present and portrait is non-empty. For
                            // example, a user object without "sex" goes to WanShanActivity.
                            if (NetUtils.getUserObject().has("title") && NetUtils.getUserObject().has("sex") &&
                                    NetUtils.getUserObject().has("companyName") && NetUtils.getUserObject().has("userName")
                                    && NetUtils.getUserObject().has("portrait") && !TextUtils.isEmpty(NetUtils.getUserObject().get("portrait").getAsString())) {
                                // The two-second wait runs on a new thread, so the loading dialog
                                // stays visible meanwhile. The finally block still dismisses it
                                // and opens MainActivity if the sleep throws.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            dlg_loading.dismiss();
                                            startMainActivity();
                                        }
                                    }
                                }).start();
                            } else {
                                dlg_loading.dismiss();
                                ToastManager.getInstance(PhoneLoginActivity.this).showToast("请完善注册信息");
                                // This branch leaves the login screen open beneath
                                // WanShanActivity, while the complete-profile path finishes it in
                                // startMainActivity.
                                Intent intent = new Intent(PhoneLoginActivity.this, WanShanActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            dlg_loading.dismiss();
                            ToastManager.getInstance(PhoneLoginActivity.this).showToast("用户名或密码不正确");
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        dlg_loading.dismiss();
                        ToastManager.getInstance(PhoneLoginActivity.this).showToast("登录失败");
                    }
                });
    }

    /**
     * 启动主页面
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(PhoneLoginActivity.this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes the login screen, so pressing back from MainActivity does not return
        // to it.
        finish();
    }

    private void setAlias(String alias) {
        // Checked before the format test, so an empty number gets its own message.
        if (TextUtils.isEmpty(alias)) {
            ToastManager.getInstance(this).showToast("手机号码不能为空");
            return;
        }
        // A valid alias is posted to mHandler instead of being set directly, so the first attempt
        // and any timed retry take the same path.
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            ToastManager.getInstance(this).showToast("极光设置未成功");
            return;
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

}
