// Stand-in for the WeChat app's authorisation step (the WeChat SDK is not part of the code): hands back
// the code WeChat would give, "wxcode-" + the openid named by the system property linkevent.wechat
// (default "wx-newcomer"), which the back end's user/weixinlogin accepts.
package com.quavovo.stub;

import android.content.Context;

public class WeChatSignIn {

    public static String requestCode(Context context) {
        return "wxcode-" + System.getProperty("linkevent.wechat", "wx-newcomer");
    }
}
