/*
 * Links a phone number to the WeChat-signed-in account in two steps: request a verification code,
 * then submit the number, the code and the stored unionid. onClick checks the number before
 * getCode asks the server for a code and, on success, starts a TimeCount on the code button. btReg
 * cancels that timer, resets the button and calls register. When the reply reports success,
 * register replaces the shared user object, the image path and the saved token, then opens
 * MainActivity and closes this screen; otherwise it shows a toast.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.TimeCount;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 掌议关联手机号码
 */
public class WxglphoneActivity extends BaseAppActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.etPhoneNum)
    EditText etPhoneNum;
    @Bind(R.id.etYzm)
    EditText etYzm;
    @Bind(R.id.rbGetCode)
    AppCompatButton rbGetCode;
    @Bind(R.id.btReg)
    AppCompatButton btReg;
    @Bind(R.id.content)
    LinearLayout content;
    /**
     * Null until the first successful code request; onClick checks for null before it cancels.
     */
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxglphone_activity_login);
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

    @OnClick({R.id.rbGetCode, R.id.btReg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbGetCode:
                MobclickAgent.onEvent(WxglphoneActivity.this, "GetValidateCode");
                String phone = etPhoneNum.getText().toString().trim();
                if (phone == null || phone.isEmpty()) {
                    ToastManager.getInstance(this).showToast("请输入手机号码");
                    return;
                }
                // Requires exactly 11 digits, with 1 first and 3, 4, 5, 7, 8 or 9 second:
                // 13812345678 passes, while 12812345678 or a 10-digit number is rejected.
                if (!phone.matches("1[345789][0-9]{9}")) {
                    ToastManager.getInstance(this).showToast("请输入正确的手机号码");
                    return;
                }
                getCode();
                break;
            case R.id.btReg:
                // Stopping the timer and restoring the button before the request lets the user ask
                // for a new code if linking fails.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                rbGetCode.setEnabled(true);
                rbGetCode.setText("获取验证码");
                register();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The number is read again and trimmed exactly as onClick checked it.
        LinkEventAPIManager.getInstance(this).getvalidatecode(etPhoneNum.getText().toString().trim(), new JsonCallback<String>() {
            @Override
            public void onFailure(String errMsg) {
                // Re-enables the code button so the user can try again after a failed request.
                rbGetCode.setEnabled(true);
            }

            @Override
            public void onSuccess(String object) {
                // A new TimeCount is created for each successful request with 60000, 1000 and the
                // code button, and it is kept in timeCount so btReg can cancel it.
                timeCount = new TimeCount(60000, 1000, rbGetCode);
                timeCount.start();
            }
        });

    }

    /**
     * 关联手机号码
     */
    private void register() {
        // The user object in NetUtils must already hold unionid; a missing key makes get return
        // null and getAsString throw.
        String unionid = NetUtils.getUserObject().get("unionid").getAsString();
        String phone = etPhoneNum.getText().toString().trim();
        String vcode = etYzm.getText().toString().trim();
        LinkEventAPIManager.getInstance(this).unionidjoin(phone, vcode, unionid, new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                Logger.d(object);

                // The reply must hold a boolean success; when it is true, user, IMAGE_SERVICE_URL
                // and a token inside user must also be present, or a getter throws.
                if (object.get("success").getAsBoolean()) {
                    MobclickAgent.onEvent(WxglphoneActivity.this, "Login");
                    NetUtils.setUserObject(object.get("user").getAsJsonObject());
                    NetUtils.setImagePath(object.get("IMAGE_SERVICE_URL").getAsString());
                    // The token is read from the user object stored two lines above, so
                    // setUserObject has to run first.
                    EventUtils.saveConfig("token", NetUtils.getUserObject().get("token").getAsString());
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(WxglphoneActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    // Finishing removes this screen, so pressing back in MainActivity does not
                    // return here.
                    WxglphoneActivity.this.finish();
                } else {
                    // On a false success the server's message is shown when present, else a fixed
                    // failure text; the transport-failure branch below always uses that fixed
                    // text.
                    rbGetCode.setClickable(true);
                    ToastManager.getInstance(WxglphoneActivity.this).showToast(object.has("message") ? object.get("message").getAsString() : "关联失败");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                rbGetCode.setClickable(true);
                ToastManager.getInstance(WxglphoneActivity.this).showToast("关联失败");
            }
        });
    }
}
