// Stand-in for com.mylhyl:crlayout's SwipeRefreshAdapterView, which no registry serves: a FrameLayout
// holding a SwipeRefreshLayout (pull down → OnRefreshListener.onRefresh) around the list a subclass adds,
// plus the load-more state and its OnListLoadListener.
package com.mylhyl.crlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class SwipeRefreshAdapterView extends FrameLayout {

    public interface OnListLoadListener {
        void onListLoad();
    }

    protected final SwipeRefreshLayout swipeRefreshLayout;
    protected OnListLoadListener onListLoadListener;
    protected boolean loading;

    public SwipeRefreshAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnListLoadListener(OnListLoadListener listener) {
        onListLoadListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public abstract void setLoading(boolean loading);
}
