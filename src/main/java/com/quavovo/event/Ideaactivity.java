/*
 * Single-text editing screen whose behaviour is chosen by the "TYPE" extra. For "description" it
 * titles the screen, pre-fills the field from the "description" extra and, on save, sends the
 * trimmed text as the user's "userDesc" field while also returning it to the caller. For "yijian"
 * it posts the trimmed text as a suggestion and closes on success. The user id is read from the
 * stored user object at the moment of saving.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.NetUtils;
import com.orhanobut.logger.Logger;

public class Ideaactivity extends BaseAppActivity {
    private int mUserID;
    private String mtype;
    private TextView mtitle;
    private EditText metAdvice;
    private String mORG;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea);
        // Read once and used both for setting up the views and for choosing the save branch; a
        // value matching neither branch makes save do nothing beyond reading the user id.
        mtype = getIntent().getStringExtra("TYPE");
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

    private void initViews() {
       mtitle= (TextView) findViewById(R.id.title);
        metAdvice = (EditText) findViewById(R.id.etAdvice);
        if(mtype.equals("description")) {
             mtitle.setText("简介");
            metAdvice.setText(getIntent().getStringExtra("description"));
            // Places the cursor after the pre-filled text so typing continues at its end.
            metAdvice.setSelection(metAdvice.getText().length());
        }
        TextView mtv_save = (TextView) findViewById(R.id.tv_save);
        mtv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mtypeI = "userDesc";
                // Read on every save tap rather than once at creation.
                mUserID=NetUtils.getUserObject().get("userId").getAsInt();
                if(mtype.equals("description")) {
                    Intent intent = new Intent();
                    intent.putExtra("description",metAdvice.getText().toString().trim());
                    // The caller gets result code 6 with the trimmed text. The screen closes once the
                    // update has succeeded; on failure the result is withdrawn and it stays open.
                    Ideaactivity.this.setResult(6, intent);
                    // The same trimmed text placed in the Intent is sent to the server, so the
                    // caller and the server see identical content.
                    LinkEventAPIManager.getInstance(Ideaactivity.this).updateuserinfo(mUserID,mtypeI,metAdvice.getText().toString().trim(),new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            finish();
                        }
                        @Override
                        public void onFailure(String errMsg) {
                            setResult(RESULT_CANCELED);
                            ToastManager.getInstance(Ideaactivity.this).showToast("保存失败");
                        }
                    });
                }else {
                    // On success this branch finishes without setting a result, so the caller
                    // receives RESULT_CANCELED with no data; on failure the screen stays open with
                    // no message.
                    if(mtype.equals("yijian")) {
                        // Logs the trimmed suggestion text before it is sent.
                        Logger.d(metAdvice.getText().toString().trim());
                        LinkEventAPIManager.getInstance(Ideaactivity.this).postsuggestion(mUserID, metAdvice.getText().toString().trim(), new JsonCallback<String>() {
                            @Override
                            public void onSuccess(String object) {
                                finish();
                            }

                            @Override
                            public void onFailure(String errMsg) {
                            }
                        });
                    }
                }

            }
        });
    }
}
