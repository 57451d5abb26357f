/*
 * Lets the signed-in user change their password. onCreate makes the toolbar act as a back button
 * and calls initViews, which reads the user id and attaches a handler to the save view. The
 * handler checks the typed password with CheckInputUtils, then sends the Base64 SHA-1 digest from
 * encrySHA to updateuserinfoss. Only a reply of exactly "true" shows success, logs an event, opens
 * ShezhiActivity and finishes; any other reply or a request failure shows a failure toast.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.BASE64Encoder;
import com.quavovo.comm.CheckInputUtils;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;

public class XiugaimmActivity extends BaseAppActivity {
    private EditText metname;
    private TextView mtv_save;
    /**
     * Read once in initViews from the shared user object and reused for every save.
     */
    private int mUserID;

    private ImageButton btnBack;


    private FrameLayout mfl_clean;

    private FrameLayout mexid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_xiugaimi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




        initViews();
    }


    public void initViews() {

        metname = (EditText) findViewById(R.id.etname);

        // userId must be present as a number in the NetUtils user object, or this line throws
        // during onCreate.
        mUserID = NetUtils.getUserObject().get("userId").getAsInt();
        mtv_save = (TextView) findViewById(R.id.tv_save);
        mtv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mpwd = metname.getText().toString().trim();
                // The digest is computed before validation, and only this hashed value goes into
                // the request, never the plain text.
                String mmpwd = encrySHA(mpwd);
                // checkPwd gates the request; when it returns false, nothing is sent.
                if (CheckInputUtils.checkPwd(XiugaimmActivity.this, mpwd)) {
                    LinkEventAPIManager.getInstance(XiugaimmActivity.this).updateuserinfoss(mUserID, mmpwd, new JsonCallback<String>() {
                        @Override
                        public void onFailure(String errMsg) {
                            ToastManager.getInstance(XiugaimmActivity.this).showToast("保存失败: " + errMsg);
                        }

                        @Override
                        public void onSuccess(String object) {
                            // Only the exact string "true" counts as success; any other body,
                            // including "TRUE", shows the failure toast.
                            if (object.equals("true")) {
                                ToastManager.getInstance(XiugaimmActivity.this).showToast("保存成功");
                                MobclickAgent.onEvent(XiugaimmActivity.this, "EditPassword");
                                Intent intent = new Intent(XiugaimmActivity.this, ShezhiActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastManager.getInstance(XiugaimmActivity.this).showToast("保存失败");

                            }

                        }
                    });
                }
            }
        });
    }
    /**
     * Hashes the bytes of vars in the platform's default charset with SHA-1 and Base64-encodes the
     * 20-byte digest; any exception, such as from a null vars, makes it return an empty string.
     */
    public static String encrySHA(String vars) {
        String s=null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(vars.getBytes());
            byte[] digesta = sha1.digest();
            BASE64Encoder base64 = new BASE64Encoder();
            s = base64.encode(digesta);
        }catch (Exception e){
            s="";
        }
        return s;
    }
}
