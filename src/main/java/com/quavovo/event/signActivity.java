/*
 * Shows a sign-up web page for one meeting inside a WebView and reports the sign-up state back to
 * the caller. onCreate reads the meeting id from the intent and the user id from the stored user
 * object, sets up the toolbar and WebView, and loads a page whose address carries both ids. The
 * page title is copied into the toolbar text. The page calls goBack on the object registered as
 * Goback, which stores the state it passes, shows a toast and, 1500 ms later, returns that state
 * as the result and finishes.
 */
package com.quavovo.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovo.R;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.quavovo.util.ToastUtils;

public class signActivity extends AppCompatActivity{
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.mtoolbar)
    Toolbar mtoolbar;
    @Bind(R.id.mwebview)
    WebView mwebview;
    private int meetingid;
    private String munionid;
    private String userID;
    private String intestate = "STATE_SIGN_FLASE";
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        // This is 0 when the caller sent no meetingId.
        meetingid =  getIntent().getIntExtra("meetingId",0);
        userID = NetUtils.getUserObject().get("userId").getAsString();
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mwebview.getSettings().setDefaultTextEncodingName("utf-8");
        mwebview.getSettings().setJavaScriptEnabled(true);
        // A fully transparent background lets the layout behind show through until the page
        // paints.
        mwebview.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mwebview.requestFocusFromTouch();

        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mwebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mwebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error.
                handler.cancel();
            }
        });
        mwebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String titles) {
                title.setText(titles);
            }
        });

        String STRURL =  "http://" + EventUtils.activityzhul + "/wechat/userbmy.html?meetingId=" + meetingid + "&openid=" + userID+"&userSource=DICT_USERSOURCE_APPLYAPP";
        mwebview.loadUrl(STRURL);//加载URL
        // Pages reach WebforJS as the JavaScript object named Goback; only its methods marked
        // @JavascriptInterface can be called.
        mwebview.addJavascriptInterface(new WebforJS(this),"Goback");
    }
    public class WebforJS{
        private Context context;
        public   WebforJS(Context context){
            this.context =context;
        }
        @JavascriptInterface
        public  void goBack(String signstate){
            // The state is kept on the activity, so the delayed Runnable reads the latest value.
            intestate = signstate;
            final Activity activity = (Activity) context;
            ToastUtils.showShortToast(activity,"报名成功");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent1 = new Intent();
                    // The caller finds the state under strResult.
                    intent1.putExtra("strResult",intestate);
                    setResult(RESULT_OK, intent1);
                    activity.finish();
                }
            }, 1500);


        }
    }
}
