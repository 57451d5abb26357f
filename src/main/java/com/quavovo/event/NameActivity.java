/*
 * Edits one text field of the user's profile, and the "type" extra picks which one: companyName,
 * title, email, userName or scope. The field is prefilled from an extra named for that type, and
 * the toolbar title is set to match. Save sends the trimmed text to the server through
 * updateuserinfo. In the same click it sets a result carrying that text under "name". The caller
 * tells the fields apart by result code: 1 userName, 2 companyName, 3 title, 4 email, 7 scope.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.SwipeBackLayout;
import com.quavovo.comm.ToastManager;

public class NameActivity extends BaseAppActivity {
    private EditText metname;//用于显示填写的内容
    private TextView mtv_save;//头部的 保存 操作
    private String mtype;
    private TextView mtitle;
    private String banpick;
    /**
     * Created in onCreate but attached only in onPostCreate, once the layout and toolbar are in
     * place.
     */
    private SwipeBackLayout swipeBackLayout;
    /**
     * Falls back to 0 when the caller passes no "userID" extra, and that value is sent to the
     * server as it is.
     */
    private int mUserID;
    private ImageButton btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swipeBackLayout = new SwipeBackLayout(this);
        // mtype must be read before initViews, because both the prefill code and the save handler
        // compare against it.
        mtype = getIntent().getStringExtra("type");
        mUserID = getIntent().getIntExtra("userID", 0);
        initViews();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachActivity(this);
        swipeBackLayout.canSwipeBack(true);
    }

    private void initViews() {
        metname = (EditText) findViewById(R.id.etname);//填写的内容
        mtv_save = (TextView) findViewById(R.id.tv_save);//头布的保存
        mtv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result below is set at once, but the activity closes only once the server has
                // saved the value. On failure the result is withdrawn and the screen stays open.
                LinkEventAPIManager.getInstance(NameActivity.this).updateuserinfo(mUserID, mtype, metname.getText().toString().trim(), new JsonCallback<String>() {
                    @Override
                    public void onFailure(String errMsg) {
                        setResult(RESULT_CANCELED);
                        ToastManager.getInstance(NameActivity.this).showToast("保存失败");
                    }

                    @Override
                    public void onSuccess(String object) {
                        finish();
                    }
                });
                // Each type maps to its own result code. A type outside the five sets no result
                // here, so the activity keeps its default RESULT_CANCELED.
                Intent intent = new Intent();
                intent.putExtra("name", metname.getText().toString().trim());
                if (mtype.equals("companyName")) {
                    // For example, editing a company sends type "companyName" and returns code 2
                    // with the new company text under "name".
                    setResult(2, intent);
                }
                if (mtype.equals("title")) {
                    setResult(3, intent);
                }
                if (mtype.equals("email")) {
                    setResult(4, intent);
                }
                if (mtype.equals("userName")) {
                    setResult(1, intent);
                }
                if (mtype.equals("scope")) {
                    setResult(7, intent);
                }
            }
        });
        mtitle = (TextView) findViewById(R.id.title);
        // Each known type prefills from a differently named extra, such as "company" for
        // companyName or "region" for scope. A missing extra leaves the field empty.
        if (mtype.equals("companyName")) {
            mtitle.setText("公司");
            metname.setText(getIntent().getStringExtra("company"));
            // Putting the cursor at the end of the prefilled text lets the user keep typing after
            // the current value.
            metname.setSelection(metname.getText().length());
        }
        if (mtype.equals("title")) {
            mtitle.setText("职位");
            metname.setText(getIntent().getStringExtra("duty"));
            metname.setSelection(metname.getText().length());
        }
        // Unlike the other four types, userName keeps the title text from the layout.
        if (mtype.equals("userName")) {
            metname.setText(getIntent().getStringExtra("name"));
            metname.setSelection(metname.getText().length());
        }
        if (mtype.equals("email")) {
            mtitle.setText("邮箱");
            metname.setText(getIntent().getStringExtra("mailbox"));
            metname.setSelection(metname.getText().length());
        }
        if (mtype.equals("scope")) {
            mtitle.setText("地区");
            metname.setText(getIntent().getStringExtra("region"));
            metname.setSelection(metname.getText().length());
        }
    }
}
