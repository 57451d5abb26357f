/*
 * Hosts a WebView that shows one of two meeting pages for a member, picked by the "type" extra,
 * and keeps the toolbar title in step with the page history. Each received page title is pushed
 * onto titles. Each back step, from the toolbar button or the back key, goes back in the WebView
 * and pops one title so the one before it shows again. With no history left, the toolbar button
 * finishes the activity and the back key falls through to default handling.
 */
package com.quavovo.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.quavovo.R;
import com.quavovo.util.EventUtils;

import java.util.ArrayList;
import java.util.List;

public class  ActivityRegister extends AppCompatActivity {
    private WebView webView;
    private static String member;
    private static String meeting;
    private TextView mfinsh;
    private TextView mtitle;
    private int memberId;
    private int meetingId;
    private String Type;
    private GoogleApiClient client;
    /**
     * Page titles in the order they arrived; the last one is the one on screen.
     */
    List<String> titles = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar mtoolbar =(Toolbar)findViewById(R.id.mtoolbar);
        setSupportActionBar(mtoolbar);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        mfinsh = (TextView) findViewById(R.id.finsh);
        mtitle = (TextView) findViewById(R.id.title);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    // Once the user has gone back at least once, the finish label appears and
                    // closes the screen in one tap from anywhere in the history.
                    mfinsh.setVisibility(View.VISIBLE);
                    // One title is always kept, so the get below has an element: a back step from
                    // [A, B, C] leaves [A, B] and shows B.
                    if(titles.size()>1) {
                        titles.remove(titles.size() - 1);
                        mtitle.setText(titles.get(titles.size() - 1));
                    }
                }else
                    finish();
            }
        });
        mfinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both ids default to 0 when their extras are missing.
        memberId = getIntent().getIntExtra("memberId",0);
        meetingId =  getIntent().getIntExtra("meetingId",0);
        Type=  getIntent().getStringExtra("type");
        webView = (WebView) findViewById(R.id.cordovaWebView);
        final WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW exists only from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.requestFocusFromTouch();
        // Both pages get the same query of meeting id, member id and a fixed receipt type; only
        // the page path differs.
        String START_URL ="http://"+EventUtils.activityzhul+"/wechat/hdzl.html?meetingId="+meetingId+"&memberId="+memberId+"&receiptType=DICT_RECEIPT_TYPE_USERAPP";
        String START_URLno ="http://"+EventUtils.activityzhul+"/wechat/hdhz.html?meetingId="+meetingId+"&memberId="+memberId+"&receiptType=DICT_RECEIPT_TYPE_USERAPP";
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean shouldOverride = false;
                 // URLs with a scheme other than http or https go to the system as ACTION_VIEW
                 // instead of loading in the WebView; for http and https false is returned and the
                 // WebView loads them itself.
                 if(!url.startsWith("http:") && !url.startsWith("https:")){
                    shouldOverride = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles this scheme: the page stays as it is.
                    }
                }
                return shouldOverride;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page with an SSL error is not loaded.
                handler.cancel();
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                // Client certificate requests are declined, so no certificate is sent.
                request.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, java.lang.String title) {
                mtitle.setText(title);
                titles.add(title);
            }
        });
        // "nohz" loads the hdhz page and "else" loads the hdzl page; any other value leaves the
        // WebView empty.
        if(Type.equals("nohz")){
            webView.loadUrl(START_URLno);
        }
        if(Type.equals("else")){
            webView.loadUrl(START_URL);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same back logic as the toolbar button; returning true consumes the key so the
        // activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            mfinsh.setVisibility(View.VISIBLE);
            if(titles.size()>1) {
                titles.remove(titles.size() - 1);
                mtitle.setText(titles.get(titles.size() - 1));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
