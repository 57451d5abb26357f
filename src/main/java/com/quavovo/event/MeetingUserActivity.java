/*
 * Shows a read-only contact card for a meeting participant, built only from the string extras of
 * the launching intent. Name, company, title, email, region and description go straight into text
 * views. The phone number may be masked and dials when tapped. The avatar is fetched through Glide
 * when a file name is given, and tapping it opens MineLookActivity with the full image URL.
 */
package com.quavovo.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.util.NetUtils;

public class MeetingUserActivity extends BaseAppActivity {

    private ImageButton btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetinguser);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() is non-null here because setSupportActionBar ran first; the
        // toolbar's navigation arrow then goes through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView txtUserName = (TextView) findViewById(R.id.txtUserName);

        ImageView miv_tx = (ImageView) findViewById(R.id.iv_tx);
        TextView txtCompanyName = (TextView) findViewById(R.id.addess);
        TextView txtzhiwei = (TextView) findViewById(R.id.zhiwei);
        final TextView tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
        TextView tv_youxiang = (TextView) findViewById(R.id.tv_youxiang);
        TextView tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        TextView tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);

        txtUserName.setText(getIntent().getStringExtra("userName"));
        txtCompanyName.setText(getIntent().getStringExtra("companyName"));
        txtzhiwei.setText(getIntent().getStringExtra("title"));
        final String phone = getIntent().getStringExtra("phone");
        // Only the exact value "need" masks the number.
        if ("need".equals(getIntent().getStringExtra("yincang"))) {
            // The pattern keeps the first three and last four of eleven consecutive digits, e.g.
            // "12345678901" becomes "123****8901". It is unanchored, so the first run of eleven
            // digits inside a longer string is masked, while a string with fewer than eleven
            // digits is shown unchanged.
            tv_dianhua.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        } else {
            tv_dianhua.setText(phone);
        }
        tv_dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // Dials the number itself, not the masked text shown. ACTION_CALL also needs the
                // CALL_PHONE permission.
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        tv_youxiang.setText(getIntent().getStringExtra("email"));
        tv_diqu.setText(getIntent().getStringExtra("scope"));
        tv_jianjie.setText(getIntent().getStringExtra("userDesc"));
        // A missing or empty "userIv" falls back to the bundled default avatar; otherwise the
        // image path prefix plus the file name is loaded through GlideUrlWithToken.
        if (getIntent().getStringExtra("userIv") != null && !getIntent().getStringExtra("userIv").equals("")) {
            Glide.with(MeetingUserActivity.this).load(new GlideUrlWithToken(NetUtils.getImagePath() + getIntent().getStringExtra("userIv"))).asBitmap().into(miv_tx);
        } else {
            miv_tx.setImageResource(R.drawable.touxiang);
        }
        miv_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeetingUserActivity.this, MineLookActivity.class);
                intent.putExtra("types", "meetinguser");
                // The URL is built the same way as the load above, whether or not "userIv" was
                // supplied.
                intent.putExtra("url", NetUtils.getImagePath() + getIntent().getStringExtra("userIv"));
                startActivity(intent);
            }
        });
    }
}
