/*
 * Shows the user's trend feed in a pull-to-refresh list, loaded from the server by user id.
 * onCreateView builds the view once, reads the user id and starts the first load. Later loads come
 * from a pull, from setRefreshing or from the page becoming visible, and each goes through
 * onRefresh, which empties the shared list before datadown fetches again. The success callback
 * appends the reply to that list, prunes repeated channels, hands the list to the adapter and
 * stops the spinner. The root view, the list and the adapter all outlive view rebuilds, because
 * the root view itself is cached.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavovo.R;
import com.quavovo.adapter.DongTAdapter;
import com.quavovo.adapter.NoticeComparator;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.Dongtai;
import com.quavovo.fragment.BaseFragment;
import com.quavovo.util.NetUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentNotice extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View rootView;
    private MainActivity parentActivity;
    private DongTAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is filled and pruned in place rather than replaced,
     * so the adapter, the click handler and removeDuplicate all see the same entries.
     */
    private List<Dongtai.ResultBean> mResultBean = new ArrayList<>();
    private int userId;
    private ImageView miv_see;
    private LinearLayoutManager mLayoutManager;
    private static NoticeComparator mNoticeComparator;
    /**
     * After each successful load this points at the same list as mResultBean, since
     * removeDuplicate returns the list it was given.
     */
    private List<Dongtai.ResultBean> mResultBeanone = new ArrayList<>();



    public FragmentNotice() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView; on a later call it may still be attached
        // to its old container and must be detached there before the system adds it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.fragment_notice, null);
            // The user id is read before datadown because the request sends it.
            userId = NetUtils.getUserObject().get("userId").getAsInt();
            // The load's callbacks use the list, swipe layout and image that initView assigns, so
            // those must be set by the time a reply arrives.
            datadown();
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);//在销毁view之前，进行移除view的操作
    }

    public void initView() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        miv_see = (ImageView) rootView.findViewById(R.id.iv_see);

        // Creating a layout Manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Setting the layout Manager
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red400);

    }

    /**
     * 加载网络数据
     */
    public void datadown() {
        LinkEventAPIManager.getInstance(getActivity()).getTrends(userId, new JsonCallback<Dongtai>() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(Dongtai object) {
                MobclickAgent.onEvent(getActivity(), "Dynamic");
                Logger.d(object);
                // Appends rather than replaces; only onRefresh clears the list first, so a load
                // started elsewhere adds to what is already shown.
                mResultBean.addAll(object.getResult());
                // The placeholder image shows only when the reply and the earlier contents are
                // both empty.
                if (mResultBean.size() == 0) {
                    miv_see.setVisibility(View.VISIBLE);
                } else {
                    miv_see.setVisibility(View.GONE);
                }
                mResultBeanone =  removeDuplicate(mResultBean);
                mNoticeComparator = new NoticeComparator();
                // The adapter is built once over mResultBean; later loads only notify it, since it
                // already holds that list.
                if (mAdapter==null) {
                    mAdapter = new DongTAdapter(getActivity(), mResultBean);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.setOnItemClickListener(new DongTAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent = new Intent(getActivity(), DongTXqActivity.class);
                        // The position indexes mResultBean, the list the adapter shows, and that
                        // entry's channel is passed on as TitleType.
                        intent.putExtra("TitleType", mResultBean.get(position).getPschannel());
                        startActivity(intent);
                    }
                });

                mRecyclerView.setAdapter(mAdapter);

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A reply that comes after the screen was left finds no activity and is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                showToast("网络出了点小差");
            }
        });
    }


    /**
     * 下拉 刷新触发事件
     */
    protected void setRefreshing() {
        // Posting runs the work from the view's message queue, so the spinner is turned on for an
        // attached view; the success or failure callback later turns it off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

    }

    /**
     * 设置viewpage需要要刷新的时候,进入刷新
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView there is no user id or list yet; onCreateView loads then.
        if (isVisibleToUser && rootView != null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // onSuccess appends to mResultBean, so the list is emptied first to make each load replace
        // it. The adapter shows that list, so it is told at once.
        mResultBean.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        datadown();
    }

    public void showToast(String value) {
        Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
    }

    //去重
    public static List<Dongtai.ResultBean>  removeDuplicate(List<Dongtai.ResultBean> list) {

        Collections.reverse(list); //集合倒叙

        for ( int i = 0 ; i < list.size() - 1 ; i ++) {
            for ( int j = list.size() - 1 ; j > i; j-- ) {
                if (list.get(j).getPschannel().equals(list.get(i).getPschannel())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }


}
