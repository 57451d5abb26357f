// Stand-in for com.cjj:MaterialRefreshLayout, which no registry serves: a FrameLayout around one
// scrolling child. Dragging down while the child is at its top (or, with setLoadMore(true), up while it
// is at its bottom) further than 48dp and letting go shows a spinner at that edge and calls the
// listener's onRefresh / onRefreshLoadMore; the spinner stays until finishRefresh / finishRefreshLoadMore.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

    private static final int NONE = 0, REFRESH = 1, LOAD_MORE = 2;

    private final int touchSlop;
    private final float threshold;
    private ProgressBar top, bottom;
    private boolean loadMore;
    private MaterialRefreshListener listener;
    private float downY;
    private int pull = NONE;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 48 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinners are plain indeterminate ProgressBars appended after inflation, so the
        // content stays child 0; the library instead draws its own material header with a wave and
        // a circular progress.
        top = spinner(Gravity.TOP);
        bottom = spinner(Gravity.BOTTOM);
    }

    private ProgressBar spinner(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
        return bar;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        top.setVisibility(GONE);
    }

    public void finishRefreshLoadMore() {
        bottom.setVisibility(GONE);
    }

    private int pullFor(float dy) {
        View child = getChildAt(0);
        if (top.getVisibility() == VISIBLE || bottom.getVisibility() == VISIBLE) return NONE;
        if (dy > touchSlop && !child.canScrollVertically(-1)) return REFRESH;
        if (dy < -touchSlop && loadMore && !child.canScrollVertically(1)) return LOAD_MORE;
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == NONE) {
            pull = pullFor(ev.getY() - downY);
        }
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View child = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE) pull = pullFor(dy);
                if (pull != NONE) child.setTranslationY(Math.max(-threshold, Math.min(threshold, dy / 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                child.animate().translationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    if (pull == REFRESH && dy > threshold) {
                        top.setVisibility(VISIBLE);
                        listener.onRefresh(this);
                    } else if (pull == LOAD_MORE && -dy > threshold) {
                        bottom.setVisibility(VISIBLE);
                        listener.onRefreshLoadMore(this);
                    }
                }
                pull = NONE;
                break;
        }
        return true;
    }
}
