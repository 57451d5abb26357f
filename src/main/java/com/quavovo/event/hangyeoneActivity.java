/*
 * Lets the user pick an industry. On creation it asks LinkEventAPIManager for the
 * DICT_INDUSTRY_TYPE dictionary, and when the response arrives initViews lists its child entries
 * with HangyAdapter. Tapping an entry starts hangyetwoActivity for a result, passing that entry's
 * id as "pidId". A failed request shows a "网络错误" toast and no list is set up.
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
import com.orhanobut.logger.Logger;

import java.util.List;

public class hangyeoneActivity extends BaseAppActivity {
    /**
     * Found and filled only in initViews, so it stays null until the dictionary request succeeds.
     */
    RecyclerView listHangy;
    private List<industry.ChilddictlistBean> mindustry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hangyeone);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only starts the request; the list is built later in the success callback.
        data();
    }

    /**
     * The parameter shadows the field; the click handler uses the captured parameter, the same
     * list the adapter shows, so positions match.
     */
    private void initViews(final List<industry.ChilddictlistBean> mindustry) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listHangy = (RecyclerView) findViewById(R.id.list_hangy);
        listHangy.setLayoutManager(layoutManager);
        HangyAdapter mHangyAdapter = new HangyAdapter(mindustry);
        listHangy.setAdapter(mHangyAdapter);
        mHangyAdapter.setOnItemClickListener(new HangyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(hangyeoneActivity.this, hangyetwoActivity.class);
                intent.putExtra("pidId", mindustry.get(position).getId());
                // With FLAG_ACTIVITY_SINGLE_TOP, a hangyetwoActivity already on top is reused
                // instead of a second one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 0);
            }
        });
    }


    private void data() {
        LinkEventAPIManager.getInstance(this).getdict("DICT_INDUSTRY_TYPE", new JsonCallback<industry>() {
            @Override
            public void onSuccess(industry object) {
                // Only the child list of the returned dictionary is kept and shown.
                mindustry = object.getChilddictlist();
                Logger.d(mindustry);
                initViews(mindustry);
            }

            @Override
            public void onFailure(String errMsg) {
                ToastManager.getInstance(hangyeoneActivity.this).showToast("网络错误");
            }
        });
    }

    public static void mfinsh() {
    }
}
