/*
 * Shows the prize list of one agenda item and lets the user pick a prize to hand back to the
 * calling screen. onCreate binds views, sets up the toolbar back arrow and reads the agenda id
 * from the intent, then intndata asks the event API for the prizes. On success the returned list
 * replaces mDataBean, and SetUi builds a new adapter over it and wires the click and pull
 * listeners. A pull to refresh runs intndata again with the same id, so each refresh rebuilds the
 * adapter. Tapping a row sets the result and finishes.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.lotteryinfor;
import com.quavovo.comm.ToastManager;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

public class lotteryJxActivity extends BaseAppActivity{
    private Socket mSocket;
    private lotteryJxActivity mContext;

    @Bind(R.id.pullLoadMoreRecyclerView)PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private List<lotteryinfor.DataBean> mDataBean ;
    private mLotterRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Agenda id kept so that refreshes fetch the same prizes; it is 0 when the extra is absent.
     */
    private int  magendaId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lotteryjx_activity);
        ButterKnife.bind(this);
        mDataBean = new ArrayList<>();
        mContext = this;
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
        Intent intent = getIntent();
            magendaId = intent.getIntExtra("magendaId",0);
        intndata(magendaId);
    }
    public void  intndata(int magend){
          LinkEventAPIManager.getInstance(mContext).getaward(magend, new JsonCallback<lotteryinfor>() {
              @Override
              public void onSuccess(lotteryinfor object) {
                  // Stops the spinner whether or not the response reports success.
                  pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                  // A response flagged unsuccessful keeps the current list, so SetUi then redraws
                  // the old or empty data.
                  if (object.isSuccess()) mDataBean =   object.getData();
                  SetUi();
              }

              @Override
              public void onFailure(String errMsg) {
                  pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                  ToastManager.getInstance(mContext).showToast("网络错误");
              }
          });
    }
    public void  SetUi(){
        pullLoadMoreRecyclerView.setLinearLayout();
        // The adapter holds mDataBean itself, so the click handler's position lookups index the
        // same list the rows show.
        mRecyclerViewAdapter = new mLotterRecyclerViewAdapter(mDataBean);
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.colorPrimary, R.color.red400);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(R.color.white);

        mRecyclerViewAdapter.setOnItemClickListener(new mLotterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    Intent mIntent = new Intent();
                // The chosen prize goes back both as separate name, id and remaining-count extras
                // and as the whole bean under "jx".
                mIntent.putExtra("jxname",mDataBean.get(position).getAwardName());
                mIntent.putExtra("jxnameid",mDataBean.get(position).getId());
                mIntent.putExtra("jxnumber",mDataBean.get(position).getLeftover());
                mIntent.putExtra("jx",mDataBean.get(position));
                setResult(RESULT_OK,mIntent);
                finish();
            }
        });
        pullLoadMoreRecyclerView
                .setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

                    @Override
                    public void onRefresh() {
                        // Clearing and notifying empties the rows at once; the fetched list then
                        // arrives through onSuccess, which builds a fresh adapter.
                        mDataBean.clear();
                        intndata(magendaId);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLoadMore() {
                        // There is no paging here: load more only shows a toast.
                        ToastManager.getInstance(mContext).showToast("加载更多");

                    }
                });

    }
}
