// Stand-in for com.mylhyl:crlayout's SwipeRefreshListView, which no registry serves: a ListView inside
// SwipeRefreshAdapterView's SwipeRefreshLayout. When a scroll of the list comes to rest with its last
// row shown, and it is neither loading nor refreshing, it shows a "加载中..." footer (setLoading(true))
// and calls OnListLoadListener.onListLoad(); setLoading(false) hides the footer.
package com.mylhyl.crlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeRefreshListView extends SwipeRefreshAdapterView {

    private final ListView listView;
    private final TextView footer;

    public SwipeRefreshListView(Context context) {
        this(context, null);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        swipeRefreshLayout.addView(listView);
        FrameLayout footerRow = new FrameLayout(context);
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setVisibility(GONE);
        footerRow.addView(footer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerRow, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                        && !loading && !swipeRefreshLayout.isRefreshing() && onListLoadListener != null) {
                    setLoading(true);
                    onListLoadListener.onListLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        footer.setVisibility(loading ? VISIBLE : GONE);
    }
}
