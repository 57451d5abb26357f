/*
 * Shows the screen reached after a WeChat sign-in, which asks the user to link an account and
 * offers two ways forward. onCreate inflates the layout, binds the views and installs the toolbar
 * with an up arrow that acts as back. settingText then paints part of three prompt lines in an
 * accent color. onClick sends bt_kszc to MatriculationActivity with a "types" extra of "weixin",
 * and sends bt_wxdl to WxglphoneActivity.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.bean.WXUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 微信登录
 */
public class WxLoginActivity extends BaseAppActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_tx)
    CircleImageView ivTx;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_zyone)
    TextView tvZyone;
    @Bind(R.id.tv_zytwo)
    TextView tvZytwo;
    @Bind(R.id.bt_kszc)
    Button btKszc;
    @Bind(R.id.tv_zythree)
    TextView tvZythree;
    @Bind(R.id.bt_wxdl)
    Button btWxdl;
    private WXUserInfo mWXUserInfo;
    SpannableString mspone = null;
    SpannableString msptwo = null;
    SpannableString mspthree = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_activity_login);
        // Binding must follow setContentView, because the binder finds the required views in the
        // inflated layout; toolbar and the text views stay null until this call.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's bar only because setSupportActionBar ran on
        // the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        settingText();
    }

    /**
     * 设置不同color字体
     */
    private void settingText() {
         mspone = new SpannableString("为给您更好的服务,请关联一个掌议账号：");
         msptwo = new SpannableString("还没有掌议账号？");
         mspthree = new SpannableString("已有掌议账号？");
        // A span's end index is exclusive, so (14, 16) colors the characters at indices 14 and 15;
        // the indices fit these exact strings, so any edit to the text means recounting them.
        mspone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_colorS)), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // (3, 5) colors indices 3 and 4 of the second prompt, and (2, 4) on the next line colors
        // indices 2 and 3 of the third.
        msptwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_colorS)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mspthree.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_colorS)), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvZyone.setText(mspone);
        tvZytwo.setText(msptwo);
        tvZythree.setText(mspthree);
    }

    /**
     * Both buttons share this handler, which picks a branch by view id; any other id does nothing.
     */
    @OnClick({R.id.bt_kszc, R.id.bt_wxdl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_kszc:
                Intent intent=new Intent(this,MatriculationActivity.class);
                intent.putExtra("types","weixin");
                // Started for a result with request code 1, unlike the plain startActivity used
                // for WxglphoneActivity below.
                startActivityForResult(intent,1);
                break;
            case R.id.bt_wxdl:
                Intent intent1=new Intent(this,WxglphoneActivity.class);
                startActivity(intent1);
                break;
        }
    }


}
