/*
 * Lets the user pick a sex with two radio buttons and saves each new choice to the server. The
 * "sex" extra ("M" or "W") pre-checks the matching button. Each change sets result code 5, with
 * the chosen button's label as the result, before calling updateuserinfo with the field name
 * "sex", the user id and the code.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.NetUtils;

public class SexActivity extends BaseAppActivity{
    private String sex;
    private RadioButton mrbMan,mrbWoman;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        sex = getIntent().getStringExtra("sex");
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
        RadioGroup group = (RadioGroup) this.findViewById(R.id.rgSex);
        mrbMan = (RadioButton)this.findViewById(R.id.rbMan);
        mrbWoman = (RadioButton)this.findViewById(R.id.rbWoman);
        // If the "sex" extra is missing, sex is null and equals throws; the catch then leaves both
        // buttons unchecked instead of crashing the screen.
        try{
            if(sex.equals("M")){
                mrbMan.setChecked(true);
            }else if(sex.equals("W")){
                mrbWoman.setChecked(true);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // The listener is attached only after the initial setChecked, so pre-selecting the stored
        // value does not send a server update.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String mtype = "sex";
                // The user id is read from the stored user object each time the selection changes,
                // not once in onCreate.
                int mUserID = NetUtils.getUserObject().get("userId").getAsInt();
                String sexCode = "";
                if(checkedId == mrbMan.getId()){
                    sexCode = "M";
                    Intent intent = new Intent();
                    // The result carries the button's visible text under "SEX", not the one-letter
                    // code sent to the server.
                    intent.putExtra("SEX", mrbMan.getText());
                    // The screen closes once the server update below has succeeded. If neither
                    // button matched, sexCode stays "".
                    setResult(5, intent);
                }
                if(checkedId == mrbWoman.getId()){
                    sexCode = "W";
                    Intent intent = new Intent();
                    intent.putExtra("SEX", mrbWoman.getText());
                    setResult(5, intent);
                }
                // On failure the result is withdrawn and the screen stays open.
                LinkEventAPIManager.getInstance(SexActivity.this).updateuserinfo(mUserID, mtype, sexCode,new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String object) {
                        finish();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        setResult(RESULT_CANCELED);
                        ToastManager.getInstance(SexActivity.this).showToast("保存失败");
                    }
                });
            }
        });
    }
}
