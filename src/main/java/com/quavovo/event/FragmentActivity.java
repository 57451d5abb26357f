/*
 * Shows a paged list of meetings under a banner of recommended meetings, switching between the
 * all, recently and my ranges through two rows of the same three tabs. onCreateView wires the
 * views and starts two requests. datanow fetches one page of the current range into allmeetlists
 * and rebuilds the list adapter. datanowtj fetches recommendations into tjmeetlists, and
 * getPosterUrl turns the first five of them into banner images and titles. TYPE, curPage, pages
 * and loadType are shared by the tab, refresh and load-more handlers; they decide which range and
 * page datanow asks for and whether the reply replaces or extends the list. onScroll keeps the
 * second tab row pinned at the top once the first row scrolls away.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.quavovo.R;
import com.quavovo.adapter.ActivitysAdapter;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetingList;
import com.quavovo.comm.ToastManager;
import com.quavovo.fragment.BaseFragment;
import com.quavovo.util.NetUtils;
import com.quavovo.view.Banner;
import com.quavovo.view.MyListView;
import com.quavovo.view.MyScrollView;
import com.quavovo.view.PullToRefreshViews;
import com.umeng.analytics.MobclickAgent;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentActivity extends BaseFragment implements MyScrollView.OnScrollListener {

    private Banner banner;
    private PullToRefreshViews mPullToRefreshViews;
    private MaterialRefreshLayout materialRefreshLayout;
    private MyScrollView myScrollView;
    /**
     * Total page count from the last accepted list reply; load-more only sends a request while
     * curPage is below it.
     */
    protected int pages; // for refreshing
    // 初始化数据
    protected ArrayList<JSONObject> meetlists = new ArrayList<JSONObject>();
    protected ArrayList<MeetingList.ListBean> allmeetlists = new ArrayList<>();
    protected ArrayList<MeetingList.ListBean> tjmeetlists = new ArrayList<>();
    protected ArrayList<MeetingList.ListBean> mymeetlists = new ArrayList<>();
    protected ArrayList<MeetingList.ListBean> recentlymeetlists = new ArrayList<>();
    protected ArrayList<JSONObject> meetlists1;
    protected JSONArray meetarray;
    private JSONArray meetingArray;
    protected ActivitysAdapter actAdapter;
    /**
     * One-based page number sent to the server; refresh and every tab change reset it to 1, and
     * load-more raises it.
     */
    protected int curPage = 1; 		// for refreshing
    protected int pageSize = 8;
    private MyListView mylistview;
    /**
     * "1" makes the next list reply replace allmeetlists and "2" makes it append; the initial
     * empty value also appends, into the still empty list.
     */
    private String loadType = "";
    /**
     * Current range: 1 for all, 2 for recently, and any other value (3 in practice) for my.
     * Refresh and load-more read it to repeat the right request.
     */
    private int TYPE = 1;
    /**
     * Number of the last list request; a reply to an earlier one is dropped.
     */
    private int lastRequest;
    private Button mbt_qb_top, mbt_jq_top, mbt_wd_top, mbt_qb_down, mbt_jq_down,
            mbt_wd_down;
    private LinearLayout mline5, mline6;
    private LinearLayout mYINC;
    private TabLayout tabLayout;
    private TabLayout tabLayout1;
    private ImageButton btnExplain;
    private ImageView miv_tx;

    String[] images, titles;

    private Socket mSocket;

    //轮播图添加
    private String url;
    private int bannerCount;
    private MeetingList meetingList;
    private MeetingList.ListBean.MeetAttsBean att;
    private MeetingList.ListBean meeting;

    private View view = null;

    // 初始化布局
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setBannerStyle(4);
        banner.setIndicatorGravity(7);
        banner.setDelayTime(5000);
        miv_tx = (ImageView) view.findViewById(R.id.iv_tx);
        // Both requests start as soon as the view is built; the list request uses the defaults
        // TYPE 1, curPage 1 and range all.
        datanow("all");
        datanowtj();
        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // The click position is lowered by one before it indexes the recommendations, so
                // position 1 opens tjmeetlists[0].
                meeting = tjmeetlists.get(position - 1);
                NetUtils.setMeetingObject(meeting);
                String myurl = NetUtils.getPosterUrl(meeting);
                Intent actIntent = new Intent(getActivity(), ActivityDetail.class);
                MobclickAgent.onEvent(getActivity(), "RecommendEvent");
                actIntent.putExtra("meetingId", meeting.getMeetingId());
                actIntent.putExtra("myurl", myurl);
                startActivity(actIntent);
            }
        });


        // 构造ScrollView滑动监听
        myScrollView = (MyScrollView) view.findViewById(R.id.myscrollview);
        mYINC = (LinearLayout) view.findViewById(R.id.yinc);
        // Re-applies the pinned position after every layout pass, because the top of tabLayout is
        // only known after layout and a layout pass can move tabLayout1 back to its laid-out
        // place.
        mYINC.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        FragmentActivity.this.onScroll(myScrollView.getScrollY());
                    }
                });
        myScrollView.setOnScrollListener(this);

        mylistview = (MyListView) view.findViewById(R.id.mylistview);
        mylistview.setOnItemClickListener(actItemClk);// 增加listview的点击事件

        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(true);
        // 刷新
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            // 下拉刷新
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down reloads page 1 of the current range and replaces the list. The request
                // is sent after a 1000 ms delay, and the spinner closes as soon as the request is
                // sent, not when the reply arrives.
                curPage = 1;
                loadType = "1";

                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TYPE == 1) {
                            datanow("all");
                        } else if (TYPE == 2) {
                            datanow("recently");
                        } else {
                            datanow("my");
                        }

                        materialRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            // 上拉加载更多
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A page is fetched only while pages remain: with pages 3 and curPage 3
                        // nothing is requested and the load-more indicator just closes.
                        if (pages - curPage > 0) {
                            curPage++;
                            loadType = "2";
                            if (TYPE == 1) {
                                datanow("all");
                            } else if (TYPE == 2) {
                                datanow("recently");
                            } else {
                                datanow("my");
                            }
                        }
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 1000);
            }
        });


        // 生成tab
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("近期"));
        tabLayout.addTab(tabLayout.newTab().setText("我的"));
        // Each tab resets to page 1, stores its range in TYPE for later refresh and load-more, and
        // replaces the list; only this row logs analytics events.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curPage = 1;
                if (tab.getPosition() == 0) {
                    MobclickAgent.onEvent(getActivity(), "AllEvent");
                    TYPE = 1;
                    datanow("all");
                    loadType = "1";

                }
                if (tab.getPosition() == 1) {
                    MobclickAgent.onEvent(getActivity(), "RecentEvent");
                    TYPE = 2;
                    loadType = "1";
                    datanow("recently");

                }
                if (tab.getPosition() == 2) {
                    MobclickAgent.onEvent(getActivity(), "MyEvent");
                    TYPE = 3;
                    loadType = "1";
                    datanow("my");

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Second row with the same three tabs, the one onScroll moves; its handler changes the
        // same TYPE and page state, without analytics.
        tabLayout1 = (TabLayout) view.findViewById(R.id.tabs1);
        tabLayout1.addTab(tabLayout1.newTab().setText("全部"));
        tabLayout1.addTab(tabLayout1.newTab().setText("近期"));
        tabLayout1.addTab(tabLayout1.newTab().setText("我的"));
        tabLayout1.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curPage = 1;
                if (tab.getPosition() == 0) {
                    TYPE = 1;
                    loadType = "1";
                    datanow("all");
                }
                if (tab.getPosition() == 1) {
                    TYPE = 2;
                    loadType = "1";
                    datanow("recently");
                }
                if (tab.getPosition() == 2) {
                    TYPE = 3;
                    loadType = "1";
                    datanow("my");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return view;
    }

    // 显示-隐藏-显示
    @Override
    public void onStart() {
        super.onStart();
    }

    // 隐藏
    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onScroll(int scrollY) {
        // Puts tabLayout1 at the larger of the scroll offset and the inline row's top. With
        // tabLayout at 400, a scrollY of 100 places it at 400 over the inline row, and a scrollY
        // of 600 places it at 600, the visible top.
        int pinnedTop = Math.max(scrollY, tabLayout.getTop());
        tabLayout1.layout(0, pinnedTop, tabLayout1.getWidth(), pinnedTop + tabLayout1.getHeight());
    }

    // 查询数据
    public void datanow(String range) {
        // Numbers this request so that onSuccess can tell whether a newer datanow call, such as a
        // tab switch while a page loads, has started since.
        final int request = ++lastRequest;
        LinkEventAPIManager.getInstance(getActivity()).getmeetList(NetUtils.getUserObject().get("userId").getAsInt(),
                curPage, pageSize, range,
                new JsonCallback<MeetingList>() {
                    @Override
                    public void onSuccess(MeetingList object) {
                        if (request != lastRequest) {
                            return;
                        }
                        meetingList = object;
                        // pages is taken from every accepted reply, so the load-more limit follows
                        // the range that was last fetched.
                        pages = meetingList.getPages();
                        if (loadType == "1") {
                            allmeetlists.clear();
                        }
                        allmeetlists.addAll(meetingList.getList());
                        // An empty result after merging shows the miv_tx image in place of list
                        // content.
                        if (allmeetlists.size() == 0) {
                            miv_tx.setVisibility(View.VISIBLE);
                        } else {
                            miv_tx.setVisibility(View.GONE);
                        }
                        // A new adapter is built over allmeetlists for each reply, so the list
                        // always shows all the pages gathered so far.
                        actAdapter = new ActivitysAdapter(getActivity(), R.layout.item_activity, allmeetlists);
                        mylistview.setAdapter(actAdapter);
                        actAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A reply that comes after the screen was left finds no activity and is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastManager.getInstance(getActivity()).showToast("网络错误，请您稍后重试");
                    }
                });

    }

    // 查询轮播图的数据
    public void datanowtj() {
        LinkEventAPIManager.getInstance(getActivity()).getrecommendlist(NetUtils.getUserObject().get("userId").getAsInt(),
                new JsonCallback<MeetingList>() {
                    @Override
                    public void onSuccess(MeetingList object) {

                        // Recommendations are appended to tjmeetlists without clearing it, and the
                        // banner is rebuilt from the front of that list.
                        tjmeetlists.addAll(object.getList());

                        getPosterUrl();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A reply that comes after the screen was left finds no activity and is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastManager.getInstance(getActivity()).showToast("网络错误，请您稍后重试");
                    }
                });

    }


    public void getPosterUrl() {
        // At most five recommendations are shown: 8 entries give a bannerCount of 5, 3 entries
        // give 3, and none gives empty arrays.
        if (tjmeetlists.size() >= 5) {
            bannerCount = 5;
        } else {
            bannerCount = tjmeetlists.size();
        }

        images = new String[bannerCount];
        titles = new String[bannerCount];
        for (int i = 0; i < bannerCount; i++) {
            meeting = tjmeetlists.get(i);
            List<MeetingList.ListBean.MeetAttsBean> mMeetAtts = meeting.getMeetAtts();
            for (int y = 0; y < mMeetAtts.size(); y++) {
                att = mMeetAtts.get(y);
                if (att.getMeetingFileType().equals("poster")) {
                    url = NetUtils.getImagePath() + att.getFilePath();
                }
            }
            images[i] = NetUtils.getPosterUrl(meeting);
            titles[i] = meeting.getMeetName();
        }

        // The arrays are filled on the calling thread and only handed to the banner on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                banner.setImages(images);
                banner.setBannerTitle(titles);
            }
        });
    }


    /**
     * offset indexes allmeetlists directly. As with the banner click, the meeting is stored
     * through NetUtils.setMeetingObject and its id and poster URL go to ActivityDetail as extras.
     */
    private AdapterView.OnItemClickListener actItemClk = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int offset, long id) {
            Intent actIntent = new Intent(getActivity(), ActivityDetail.class);
            NetUtils.setMeetingObject(allmeetlists.get(offset));
            actIntent.putExtra("meetingId", allmeetlists.get(offset).getMeetingId());
            actIntent.putExtra("myurl", NetUtils.getPosterUrl(allmeetlists.get(offset)));
            startActivity(actIntent);
        }
    };

}
