/*
 * Lists the current meeting's lottery records, twenty per page, in a swipe-refresh list with load
 * more. onCreate wires this activity as both the refresh and the load listener and calls data for
 * page 1, which replaces mlist with the result and builds a new adapter. Later pulls go through
 * redata: onRefresh resets page to 1 and empties mlist, onListLoad advances page, and each result
 * is appended to mlist and pushed to the adapter. page is shared state that moves forward on load
 * more and falls back by one when such a load fails.
 */
package com.quavovo.event;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovo.R;
import com.quavovo.adapter.lotterydeleAdapter;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.lotterydele;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.NetUtils;
import com.mylhyl.crlayout.SwipeRefreshAdapterView;
import com.mylhyl.crlayout.SwipeRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class lottterydeleActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshAdapterView.OnListLoadListener{

    @Bind(R.id.tv_all)
    TextView tvAll;
    @Bind(R.id.listView)
    SwipeRefreshListView listView;
    /**
     * These are the rows on screen; data replaces this list, redata appends to it and onRefresh
     * empties it.
     */
    private List<lotterydele.DataBean> mlist;
    private lotterydeleAdapter mlotterydeleAdapter;
    private Context mContext;

    /**
     * Holds only the most recent page returned to redata.
     */
    private List<lotterydele.DataBean> mlisttwo;
    private int page = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lotterydele_activity);
        ButterKnife.bind(this);
        mlist = new ArrayList<>();
        mlisttwo = new ArrayList<>();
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
        listView.setOnListLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.getSwipeRefreshLayout().setColorSchemeResources(R.color.colorPrimary, R.color.red400);
        data(page);
    }

    /**
     * Each call makes a new adapter over the given list and swaps it into the list view.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setrui(List<lotterydele.DataBean> mylist) {
        mlotterydeleAdapter = new lotterydeleAdapter(this, mylist);
        listView.setAdapter(mlotterydeleAdapter);
    }

    @OnClick(R.id.tv_all)
    public void onClick() {
    }
    public  void data(final int page){
        LinkEventAPIManager.getInstance(mContext).getlotteryList(NetUtils.getMeetingObject().getMeetingId(), page, 20, new JsonCallback<lotterydele>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSuccess(lotterydele object) {
                // Both the refresh spinner and the load footer are switched off 1000 ms later, and
                // only when they are showing.
                if (listView.getSwipeRefreshLayout().isRefreshing()) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.getSwipeRefreshLayout().setRefreshing(false);
                        }
                    }, 1000);

                }

                // 停止加载
                if (listView.isLoading()) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setLoading(false);
                        }
                    }, 1000);
                }
                Logger.d(object);
                // The first page replaces the list outright, so the adapter built next shows just
                // these rows.
                mlist = object.getData();
                setrui(mlist);
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }
    public  void redata(final int page){
        LinkEventAPIManager.getInstance(mContext).getlotteryList(NetUtils.getMeetingObject().getMeetingId(), page, 20, new JsonCallback<lotterydele>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSuccess(lotterydele object) {
                if (listView.getSwipeRefreshLayout().isRefreshing()) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.getSwipeRefreshLayout().setRefreshing(false);
                        }
                    }, 1000);

                }

                // 停止加载
                if (listView.isLoading()) {
                    // Unlike data, redata ends loading at once; only the refresh spinner waits
                    // 1000 ms.
                    listView.setLoading(false);
                }
                Logger.d(object);
                mlisttwo = object.getData();
                // Appending is what makes paging work: with a full first page, page 2 adds rows 21
                // to 40 after the first 20.
                mlist.addAll(mlisttwo);
                // The adapter exists once data has succeeded; if only redata has run so far, it is
                // created here.
                if (mlotterydeleAdapter == null) {
                    setrui(mlist);
                } else {
                    mlotterydeleAdapter.update(mlist);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // The page asked for was not loaded, so the next load more asks for it again.
                if (listView.isLoading()) {
                    listView.setLoading(false);
                    lottterydeleActivity.this.page = page - 1;
                }
                // The refresh spinner is cleared at once on failure, whichever kind of load
                // failed.
                listView.getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }
    private void DeleteItem( final int position) {
        LinkEventAPIManager.getInstance(mContext).delete(mlist.get(position).getId(), new JsonCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean object) {
                mlotterydeleAdapter.dele(position);
                ToastManager.getInstance(mContext).showToast("删除成功");

            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onRefresh() {
        // Starts over at page 1 and clears the old rows before the request, so a failed refresh
        // leaves an empty list.
        page = 1;
        mlist.clear();
        if (mlotterydeleAdapter != null) {
            mlotterydeleAdapter.notifyDataSetChanged();
        }
        redata(page);

    }

    @Override
    public void onListLoad() {
        // Pre-increment moves page before the request, e.g. from 2 to 3; if page 3 fails,
        // onFailure sets page back to 2 and the next load asks for 3 again.
        redata(++page);
    }
}
