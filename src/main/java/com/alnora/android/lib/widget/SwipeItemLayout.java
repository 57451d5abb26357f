/*
 * Touch handling drives one number, mOffset, the content's horizontal translation: 0 when closed
 * and openOffset() when open, with springDistance of overshoot allowed during a drag. setOffset
 * applies it to both children, and every move, settle animation and layout pass goes through it. A
 * gesture begins in down(), which records the start point and cancels any running settle.
 * onInterceptTouchEvent takes the stream from the children once a horizontal drag starts or when
 * the touch closes an open row. onTouchEvent then moves the content, animateTo settles it open or
 * closed, and notifySettled reports the result to the delegate.
 */
package com.alnora.android.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.alnora.android.lib.R;

/**
 * A row that slides its content aside to reveal actions. It holds two children: the first (bottom)
 * holds the action buttons, the second (top) the content, which a horizontal drag slides by up to
 * the bottom's width. Released past half way it opens, otherwise it springs back; a tap on the
 * content of an open row closes it. While closed, taps reach this view's own click listener.
 * Attributes (app:bga_sil_*): swipeDirection left|right (default left), bottomMode pullOut|layDown
 * (default pullOut), springDistance (extra drag past the actions, default 0), swipeAble (default
 * true).
 */
public class SwipeItemLayout extends RelativeLayout {
    /**
     * In the attributes, swipeDirection 0 means left and bottomMode 0 means pullOut; any other
     * value picks the other option.
     */
    private static final int LEFT = 0;
    private static final int PULL_OUT = 0;

    /**
     * Opened and closed are reported after a settle, also when the row is already at the target;
     * start-open is reported when a drag begins from closed.
     */
    public interface SwipeItemLayoutDelegate {
        void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }

    private final boolean mLeft;
    private final boolean mPullOut;
    private final int mSpringDistance;
    private boolean mSwipeAble;
    private final int mTouchSlop;
    private SwipeItemLayoutDelegate mDelegate;
    private View mBottomView;
    private View mTopView;
    /**
     * Current content translation in pixels: within [openOffset() - springDistance, 0] for a left
     * swipe and [0, openOffset() + springDistance] for a right one.
     */
    private int mOffset;
    private float mDownX, mDownY;
    /**
     * Offset at touch down; a drag sets this plus the finger's travel, so dragging an open row
     * continues from open.
     */
    private int mDownOffset;
    private boolean mDragging;
    /**
     * True when the down landed on the slid content of an open row; that gesture closes the row
     * instead of clicking.
     */
    private boolean mClosingTap;
    private ValueAnimator mAnimator;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the row's own XML attributes (no theme values): through this library's R, whose ids
        // may not be the app's, so absent values fall back to the defaults.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.BGASwipeItemLayout);
        mLeft = a.getInt(R.styleable.BGASwipeItemLayout_bga_sil_swipeDirection, LEFT) == LEFT;
        mPullOut = a.getInt(R.styleable.BGASwipeItemLayout_bga_sil_bottomMode, PULL_OUT) == PULL_OUT;
        mSpringDistance = a.getDimensionPixelSize(R.styleable.BGASwipeItemLayout_bga_sil_springDistance, 0);
        mSwipeAble = a.getBoolean(R.styleable.BGASwipeItemLayout_bga_sil_swipeAble, true);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeAble(boolean swipeAble) {
        mSwipeAble = swipeAble;
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void closeWithAnim() {
        animateTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order in the XML decides the roles: index 0 is the actions and index 1 the
        // content.
        mBottomView = getChildAt(0);
        mTopView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        // This second pass forces the content to the row's full width and both children to the
        // row's measured height; the actions keep the width the first pass gave them, which sets
        // the swipe range.
        mTopView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), height);
        mBottomView.measure(MeasureSpec.makeMeasureSpec(mBottomView.getMeasuredWidth(), MeasureSpec.EXACTLY), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int range = mBottomView.getMeasuredWidth();
        mTopView.layout(0, 0, width, b - t);
        if (mLeft) {
            // A left swipe uncovers the right edge, so the actions sit there; a right swipe puts
            // them at the left edge.
            mBottomView.layout(width - range, 0, width, b - t);
        } else {
            mBottomView.layout(0, 0, range, b - t);
        }
        // Reapplies the translations, since the actions' width, and with it openOffset, may have
        // changed.
        setOffset(mOffset);
    }

    private int openOffset() {
        // Example: actions 160 px wide give -160 for a left swipe and 160 for a right one.
        return mLeft ? -mBottomView.getWidth() : mBottomView.getWidth();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        mTopView.setTranslationX(offset);
        // In pullOut mode the actions ride with the content. With a left swipe and width 160,
        // offset 0 gives them 160 (pushed off the right edge), offset -80 gives 80, and offset
        // -160 gives 0, their laid-out slot. In layDown mode they stay put and the content
        // uncovers them.
        mBottomView.setTranslationX(mPullOut ? offset - openOffset() : 0);
        // Hidden while closed, so the actions are neither drawn nor touchable behind the content.
        mBottomView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }

    private void animateTo(final int target) {
        // A new settle replaces any running one; the canceled one's listener then leaves mOffset
        // alone.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Nothing to animate, but the delegate still hears the settled state at once.
        if (mOffset == target) {
            notifySettled();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // The flag belongs to each animation: onAnimationEnd also fires after cancel, and
            // without the flag a replaced animation would snap to its old target and report it.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    setOffset(target);
                    notifySettled();
                }
            }
        });
        mAnimator.start();
    }

    private void notifySettled() {
        if (mDelegate == null) {
            return;
        }
        // Decided from mOffset, which after a settle is either 0 or openOffset().
        if (mOffset == 0) {
            mDelegate.onSwipeItemLayoutClosed(this);
        } else {
            mDelegate.onSwipeItemLayoutOpened(this);
        }
    }

    private boolean isOnOpenContent(MotionEvent ev) {
        // Maps the touch into the content's own frame. Example: a left swipe open at -160 with
        // content 400 wide maps x 100 to 260, on the content, and x 300 to 460, past its right
        // edge and over the actions.
        float x = ev.getX() - mTopView.getTranslationX();
        return mOffset != 0 && x >= 0 && x < mTopView.getWidth();
    }

    private void down(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownOffset = mOffset;
        mDragging = false;
        mClosingTap = isOnOpenContent(ev);
        // Cancelling leaves mOffset where the settle had reached, so a touch catches the content
        // mid-animation.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // Example with slop 8: dx 20 and dy 10 starts a drag, while dx 20 and dy 25 is left to
        // vertical scrolling. Nothing drags while swipeAble is false.
        return mSwipeAble && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
    }

    private void startDrag() {
        mDragging = true;
        // Keeps the parent list from taking the gesture back for vertical scrolling once the row
        // owns it.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mDownOffset == 0 && mDelegate != null) {
            mDelegate.onSwipeItemLayoutStartOpen(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                // Intercepting a closing tap keeps the tapped child from receiving it; other downs
                // go on to the children.
                return mClosingTap;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    startDrag();
                    // Children under the finger get ACTION_CANCEL from the framework, and the rest
                    // of the gesture comes here.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                if (!mClosingTap) {
                    // Lets RelativeLayout's own press and click handling see ordinary downs, while
                    // a closing tap is kept from it so it cannot click; returning true keeps the
                    // rest of the gesture coming here.
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    startDrag();
                    // A drag that starts here follows a down already given to super, so a
                    // synthetic cancel drops its pending press and click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    int open = openOffset();
                    int spring = mLeft ? -mSpringDistance : mSpringDistance;
                    // Example: left swipe, actions 160, springDistance 20, down at offset 0. A
                    // finger moved -200 gives offset -200, clamped to -180; a move of +30 from
                    // closed stays at 0.
                    int offset = mDownOffset + (int) (ev.getX() - mDownX);
                    setOffset(mLeft ? Math.max(open + spring, Math.min(0, offset)) : Math.min(open + spring, Math.max(0, offset)));
                    return true;
                }
                // Moves of a closing tap are kept from super, as its down was.
                if (mClosingTap) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Settles by the half-way rule against the actions' width, ignoring spring:
                    // with width 160, |offset| 90 opens to -160 and 70 closes.
                    animateTo(Math.abs(mOffset) > Math.abs(openOffset()) / 2 ? openOffset() : 0);
                    return true;
                }
                if (mClosingTap) {
                    mClosingTap = false;
                    // The tap only closes the row; no click is delivered.
                    closeWithAnim();
                    return true;
                }
                break;
        }
        // Gestures that neither dragged nor closed a row reach the normal click handling.
        return super.onTouchEvent(ev);
    }
}
