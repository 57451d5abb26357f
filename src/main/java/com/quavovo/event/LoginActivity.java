package com.quavovo.event;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.WXUserInfo;
import com.quavovo.comm.DialogUtil;
import com.quavovo.comm.ToastManager;
import com.quavovo.stub.WeChatSignIn;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * The launcher: phone login (PhoneLoginActivity, whose Up arrow returns here) or WeChat sign-in.
 * A WeChat account linked to a phone account logs in and opens the main screen; an unlinked one
 * goes on to WxLoginActivity to register or link a phone number.
 */
public class LoginActivity extends BaseAppActivity implements View.OnClickListener {

    private Dialog dlg_loading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.bt_phone).setOnClickListener(this);
        findViewById(R.id.bt_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_phone) {
            startActivity(new Intent(this, PhoneLoginActivity.class));
        } else {
            // The WeChat app hands back an authorisation code for the signed-in WeChat user.
            weixinlogin(WeChatSignIn.requestCode(this));
        }
    }

    private void weixinlogin(String code) {
        dlg_loading = DialogUtil.createLoadingDialog(this, "登录中...");
        LinkEventAPIManager.getInstance(this).weixinlogin(code, new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                // Registration from WeChat (MatriculationActivity) reads the nickname, sex and head image.
                NetUtils.setwxUserObject(new Gson().fromJson(object.get("userinfo"), WXUserInfo.class));
                wechatlogin(object.get("userinfo").getAsJsonObject().get("unionid").getAsString());
            }

            @Override
            public void onFailure(String errMsg) {
                dlg_loading.dismiss();
                ToastManager.getInstance(LoginActivity.this).showToast("登录失败");
            }
        });
    }

    private void wechatlogin(final String unionid) {
        LinkEventAPIManager.getInstance(this).wechatlogin(unionid, new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                dlg_loading.dismiss();
                if (object.get("success").getAsBoolean()) {
                    MobclickAgent.onEvent(LoginActivity.this, "Login");
                    NetUtils.setUserObject(object.get("user").getAsJsonObject());
                    NetUtils.setImagePath(object.get("IMAGE_SERVICE_URL").getAsString());
                    EventUtils.saveConfig("userid", NetUtils.getUserObject().get("phone").getAsString());
                    EventUtils.saveConfig("token", NetUtils.getUserObject().get("token").getAsString());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    // Not linked yet: WxglphoneActivity links this unionid to a phone number.
                    JsonObject user = new JsonObject();
                    user.addProperty("unionid", unionid);
                    user.addProperty("token", "");
                    NetUtils.setUserObject(user);
                    startActivity(new Intent(LoginActivity.this, WxLoginActivity.class));
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dlg_loading.dismiss();
                ToastManager.getInstance(LoginActivity.this).showToast("登录失败");
            }
        });
    }
}
