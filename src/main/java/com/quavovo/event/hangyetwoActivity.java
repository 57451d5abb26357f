/*
 * Shows the child entries of a parent dictionary item, chosen by the "pidId" intent extra, and
 * saves the one the user taps as their "interest". The list is built only after getdict returns. A
 * tap sends updateuserinfo, and only once that succeeds does it update MineActivity, return to it
 * and close this screen.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.quavovo.R;
import com.quavovo.adapter.HangyAdapter;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.industry;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.NetUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class hangyetwoActivity extends BaseAppActivity {

    /**
     * Stays unset until the dictionary request succeeds, since initViews is its only assignment.
     */
    RecyclerView listHangy;
    private int mUserID;
    private List<industry.ChilddictlistBean> mindustry;
    private String PIDID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hangyeone);
        ButterKnife.bind(this);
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
        // Read before data() because getdict needs this parent id to pick which children to load.
        PIDID = getIntent().getStringExtra("pidId");
        data();
    }

    private void initViews(final List<industry.ChilddictlistBean> list) {
        // Read when the list is built so the click handler can send it with each update.
        mUserID = NetUtils.getUserObject().get("userId").getAsInt();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listHangy = (RecyclerView) findViewById(R.id.list_hangy);
        listHangy.setLayoutManager(layoutManager);
        HangyAdapter mHangyAdapter = new HangyAdapter(list);
        listHangy.setAdapter(mHangyAdapter);
        mHangyAdapter.setOnItemClickListener(new HangyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The final list captured here is the same one the adapter shows, so position
                // picks the tapped row's name.
                LinkEventAPIManager.getInstance(hangyetwoActivity.this).updateuserinfo(mUserID, "interest", list.get(position).getDictName(), new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String object) {
                        // The static update runs before MineActivity is started, so the returned
                        // screen already has the new value.
                        MineActivity.changehangy(list.get(position).getDictName());
                        Intent intent = new Intent(hangyetwoActivity.this, MineActivity.class);
                        // With CLEAR_TOP, an existing MineActivity in the task is reused and the
                        // activities above it are closed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onFailure(String errMsg) {
                    }
                });
            }
        });
    }
    private void data() {
        LinkEventAPIManager.getInstance(this).getdict(PIDID, new JsonCallback<industry>() {
            @Override
            public void onSuccess(industry object) {
                // initViews runs only here, so a failed request leaves the screen with no list.
                mindustry = object.getChilddictlist();
                Logger.d(mindustry);
                initViews(mindustry);
            }

            @Override
            public void onFailure(String errMsg) {
                ToastManager.getInstance(hangyetwoActivity.this).showToast("网络错误");
            }
        });
    }
}
