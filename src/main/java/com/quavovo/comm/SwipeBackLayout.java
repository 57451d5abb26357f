/*
 * Lets the user drag an activity's content off to the right. attachActivity moves the decor view's
 * first child into this layout and installs a listener that finishes the activity. Touches reach
 * the ViewDragHelper through onInterceptTouchEvent and onTouchEvent, and a drag can start only
 * from the left edge. When the finger lifts, the helper settles the view fully out or back to
 * zero, and computeScroll drives that animation frame by frame.
 */
package com.quavovo.comm;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-go-back: attachActivity moves the window's content into this layout. A drag from the
 * left edge slides the content right; let go past a third of the width (or flung) it slides out
 * and the activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Drives every drag. Its callback reads mContentView and mListener, so both must be set by
     * attachActivity before a drag can start.
     */
    private final ViewDragHelper mDragHelper;
    private View mContentView;
    private OnSwipeBackListener mListener;
    private boolean mCanSwipeBack = true;
    /**
     * Set once the content reaches the full width, so onFinish is called only once even though
     * later position changes keep arriving.
     */
    private boolean mFinished;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // No direct capture: onEdgeDragStarted is the only way a drag begins.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                if (mCanSwipeBack && mContentView != null) {
                    mDragHelper.captureChildView(mContentView, pointerId);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between 0 and the width. For example, with width 1080, left
                // -20 becomes 0 and left 1200 becomes 1080.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Progress in percent, for example left 540 of width 1080 gives 50.
                mListener.onSwipeProgress(left * 100 / getWidth());
                if (left >= getWidth() && !mFinished) {
                    mFinished = true;
                    mListener.onFinish();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // The view goes out when flung faster than ten times the helper's minimum velocity
                // or dragged past a third of the width. With width 1080, left 361 goes out and
                // left 360 springs back.
                boolean out = xvel > mDragHelper.getMinVelocity() * 10 || releasedChild.getLeft() > getWidth() / 3;
                mDragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
                // Starts the redraw that lets computeScroll step the settle.
                invalidate();
            }
        });
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void attachActivity(final Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is taken as the content.
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
        mListener = new OnSwipeBackListener() {
            @Override
            public void onFinish() {
                activity.finish();
            }
        };
    }

    public void canSwipeBack(boolean canSwipeBack) {
        mCanSwipeBack = canSwipeBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanSwipeBack && mContentView != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanSwipeBack || mContentView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Consumes the event so the helper keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
