/*
 * Turns the pager into a self-advancing carousel: a main-thread Handler posts a Runnable that
 * moves one page on and re-posts itself, started on attach or on a new adapter while attached and
 * cancelled on detach. The constructor swaps ViewPager's private Scroller for a SlowScroller by
 * reflection, so each automatic or manual page change animates through it.
 */
package com.prirenia.kgl_2020.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.golf.SlowScroller;

/**
 * A ViewPager that moves on to the next page by itself every few seconds while it is attached
 * to a window, from the last page back to the first. Pages slide through a SlowScroller. With
 * fewer than two pages it stays still.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay between page changes, in milliseconds.
     */
    private static final long INTERVAL_MS = 4000;
    /**
     * Passed to SlowScroller.setScrollFactor.
     */
    private static final double SCROLL_FACTOR = 3;

    /**
     * Bound to the main looper because setCurrentItem must run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // Only re-posted while there is somewhere to move to.
            if (count > 1) {
                // Wraps around: with 3 pages on index 2, (2 + 1) % 3 moves to page 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
                // Re-posting from inside run keeps the cycle going without a loop; it stops on its
                // own when the adapter drops below two pages.
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    /**
     * The two-argument constructor is the one used when the pager is inflated from XML.
     */
    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        useSlowScroller();
    }

    /** ViewPager keeps its Scroller in the private field mScroller. */
    private void useSlowScroller() {
        try {
            // Found by name on ViewPager itself; if the field is absent or cannot be set, the
            // exception is printed and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            SlowScroller scroller = new SlowScroller(getContext(), new DecelerateInterpolator());
            scroller.setScrollFactor(SCROLL_FACTOR);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAutoScroll() {
        // Removing first means repeated starts, from attach and setAdapter, never leave two
        // runnables posted.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL_MS);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(nextPage);
    }

    /** A new adapter restarts the countdown when the pager is already on screen. */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (isAttachedToWindow()) {
            startAutoScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before the parent detaches so no page change is posted to a pager off screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
