/*
 * setImages builds one dot per image and a pager adapter with a wrapped copy at each end. index()
 * maps adapter pages to image indexes, both for the page listener and for page creation. The page
 * listener updates dots and title on each selection, and when scrolling stops it jumps from a copy
 * page to the matching real page. mAutoPlay is posted on this view and reposts itself; touch-down
 * and detach remove it, while touch-up, attach and setImages restart it. setBannerTitle can come
 * before or after setImages, since the title is refreshed from the current page.
 */
package com.quavovo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovo.comm.GlideUrlWithToken;

/**
 * Image carousel: a ViewPager of the images, with the current page's title and one dot per image
 * in a bar along the bottom. It advances every delayTime ms and wraps around (pages 0 and n+1 are
 * copies of the last and first image). A tap reports the image's 1-based position.
 */
public class Banner extends FrameLayout {

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final ViewPager mPager;
    private final LinearLayout mBar;
    private final TextView mTitle;
    private final LinearLayout mIndicators;
    private final int mDot;
    private String[] mImages = new String[0];
    private String[] mTitles;
    private int mDelayTime = 2000;
    private OnBannerClickListener mListener;

    /**
     * At page n+1, the copy of the first image, it first jumps to page 1 without animation. For
     * n=3 it goes 4→1, then animates to 2.
     */
    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mPager.getCurrentItem() == mImages.length + 1) {
                mPager.setCurrentItem(1, false);
            }
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp in pixels, used for dot size, dot spacing and bar padding.
        mDot = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mPager = new ViewPager(context);
        addView(mPager);
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x44000000);
        mBar.setPadding(mDot * 2, mDot, mDot * 2, mDot);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title take all free space, pushing the dots to the
        // right end.
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mIndicators = new LinearLayout(context);
        mBar.addView(mIndicators);
        addView(mBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showPosition(index(page));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int n = mImages.length;
                // Copies only exist when there are two or more images. Page 0 jumps to real page n
                // and page n+1 to page 1, without animation so the swap is invisible.
                if (state == ViewPager.SCROLL_STATE_IDLE && n > 1) {
                    if (mPager.getCurrentItem() == 0) {
                        mPager.setCurrentItem(n, false);
                    } else if (mPager.getCurrentItem() == n + 1) {
                        mPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /** 4 = dots with the title (the other styles show the dots only). */
    public void setBannerStyle(int style) {
        mTitle.setVisibility(style == 4 ? VISIBLE : GONE);
    }

    /** Where the dots sit when there is no title: 5 left, 6 centre, 7 right. */
    public void setIndicatorGravity(int gravity) {
        // Any value other than 5 or 6, not just 7, gives right alignment.
        int horizontal = gravity == 5 ? Gravity.LEFT : gravity == 6 ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT;
        mBar.setGravity(horizontal | Gravity.CENTER_VERTICAL);
    }

    public void setDelayTime(int delayTime) {
        // The delay is read each time the runnable posts itself, so a post already pending keeps
        // its old delay.
        mDelayTime = delayTime;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /**
     * urls must not be null. Each call rebuilds the dots and installs a new adapter.
     */
    public void setImages(String[] urls) {
        mImages = urls;
        mIndicators.removeAllViews();
        for (int i = 0; i < urls.length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDot, mDot);
            lp.leftMargin = mDot;
            View dot = new View(getContext());
            // Each dot gets its own drawable so showPosition can colour each one separately.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            dot.setBackground(circle);
            mIndicators.addView(dot, lp);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // For example, 3 images give 5 pages (copy of last, 3 real, copy of first); 0 or 1
                // image gives no copies.
                return mImages.length > 1 ? mImages.length + 2 : mImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                // Copy pages map to the same index as their real page, so a tap on a copy reports
                // the same 1-based position.
                final int index = index(page);
                // An empty URL leaves the light-grey background without starting a load.
                if (!TextUtils.isEmpty(mImages[index])) {
                    Glide.with(getContext()).load(new GlideUrlWithToken(mImages[index])).centerCrop().into(image);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(v, index + 1);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }
        });
        // With copies present, page 1 is the first real image, and showPosition(0) marks the first
        // dot to match.
        mPager.setCurrentItem(urls.length > 1 ? 1 : 0, false);
        showPosition(0);
        startAutoPlay();
    }

    public void setBannerTitle(String[] titles) {
        mTitles = titles;
        showPosition(index(mPager.getCurrentItem()));
    }

    private int index(int page) {
        int n = mImages.length;
        // For n=3: page 0→2, page 1→0, page 3→2, page 4→0. With fewer than two images the page is
        // already the index.
        return n > 1 ? (page - 1 + n) % n : page;
    }

    private void showPosition(int index) {
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            ((GradientDrawable) mIndicators.getChildAt(i).getBackground()).setColor(i == index ? Color.WHITE : 0x88FFFFFF);
        }
        // Titles shorter than the image list, or not set, show an empty title.
        mTitle.setText(mTitles != null && index < mTitles.length ? mTitles[index] : "");
    }

    private void startAutoPlay() {
        removeCallbacks(mAutoPlay);
        // When the view is not yet attached, onAttachedToWindow starts the loop later. Removing
        // first keeps a single pending post.
        if (mImages.length > 1 && ViewCompat.isAttachedToWindow(this)) {
            postDelayed(mAutoPlay, mDelayTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down stops paging under the user's touch; up or cancel restarts with a full
            // delay. The event still reaches the pager either way.
            removeCallbacks(mAutoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so the runnable cannot run after detachment.
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }
}
