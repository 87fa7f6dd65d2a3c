/*
 * Pager that shows the adapter's images and advances by itself on a timer. Callers add images and
 * then call startSlideShow, which notifies the adapter, jumps deep into the looping page range and
 * posts a SlideShowAutoSlideTask that keeps reposting through the shared handler. A drag pauses
 * that chain, and lifting the finger restarts it after a longer delay. Detaching from the window
 * stops it and attaching restarts it.
 */
package com.ralvazo.library.slideshow;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlideShowViewPager extends ViewPager implements View.OnTouchListener {

    private float downX;
    private float upX;

    private SlideShowPagerAdapter adapter = null;
    protected Handler handler;
    protected Runnable slideRunnable;
    boolean userTouching = false;
    /**
     * Wrap point for scrollPage; it equals the adapter's count whenever there is more than one
     * image.
     */
    private int pageLimit = Integer.MAX_VALUE;

    public SlideShowViewPager(Context context) {
        super(context);
        initialize(context);
    }

    public SlideShowViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        initialize(context);
    }

    private void initialize(Context context) {
        if (adapter == null) {
            adapter = new SlideShowPagerAdapter(context);
        }

        setAdapter(adapter);
        setClipToPadding(false);

        setOnTouchListener(this);
    }

    /**
     * Scroll a page in passed in direction forward if reverse is false and
     * backward if true
     */
    void scrollPage(boolean reverse) {
        if (!reverse) {
            if (getCurrentItem() == pageLimit - 1)
                setCurrentItem(0);
            else
                setCurrentItem(getCurrentItem() + 1, true);
        } else {
            if (getCurrentItem() == 0)
                setCurrentItem(pageLimit - 1);
            else
                setCurrentItem(getCurrentItem() - 1, true);
        }
    }

    public void addImage(String imageUrl) {
        adapter.addImage(imageUrl);
    }

    /**
     * Replaces the handler and runnable; a run already posted on the previous handler is
     * cancelled first, so only one chain of advances runs.
     */
    public void initTimer(int period) {
        if (handler != null)
            handler.removeCallbacks(slideRunnable);
        // A Handler created here is bound to the calling thread's Looper, so this must run on a
        // thread that has one, normally the UI thread.
        handler = new Handler();
        slideRunnable = new SlideShowAutoSlideTask(this);
    }

    public int getDataSize() {
        return adapter.getImageCount();
    }

    public int getmAdapterSize() {
        return adapter.getImageCount();
    }

    public void clearSlides() {
        // The pager only sees the removal once the adapter is notified, which startSlideShow does.
        if (!adapter.isEmpty()) {
            adapter.clearImages();
        }
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    public void startSlideShow() {
        initTimer(pageLimit);
        adapter.notifyDataSetChanged();

        if (adapter.getImageCount() > 1) {
            // start far into the virtually endless page range so both directions can scroll
            setCurrentItem(adapter.getImageCount() * 100);
            handler.postDelayed(slideRunnable, 5000);
        } else {
            // With one image or none the timer never runs, and dropping the listener keeps touches
            // from starting it.
            this.setOnTouchListener(null);
        }

    }

    /**
     * A pager taken off its window, as when its screen closes, stops advancing; it starts again
     * when it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null)
            handler.removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if initTimer has set up a chain; removing first avoids queuing a second
        // copy.
        if (handler != null && adapter.getImageCount() > 1) {
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, 5000);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps parent views from taking over the gesture, so horizontal drags reach the pager.
        v.getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
            }
            break;
            case MotionEvent.ACTION_UP: {
                v.performClick();
                upX = event.getX();
                if (Math.abs(upX - downX) > 100) {
                    if (upX > downX) {

                    } else {

                    }
                }

                // Lifting the finger clears the pause and restarts the chain with a fresh handler,
                // after a ten-second delay instead of five.
                if (adapter != null && this.pageLimit != 0) {
                    userTouching = false;
                    if (handler != null) {
                        handler.removeCallbacks(slideRunnable);
                    }
                    initTimer(this.pageLimit);
                    if (adapter.getImageCount() > 1) {
                        handler.postDelayed(slideRunnable, 10000);
                    }
                }
            }
            break;
            // The first move of a drag pauses the chain; later moves find userTouching already set
            // and do nothing.
            case MotionEvent.ACTION_MOVE: {
                if (handler != null) {
                    if (!userTouching) {
                        userTouching = true;
                        handler.removeCallbacks(slideRunnable);
                    }
                }
            }
            break;
        }

        // Returning false lets ViewPager's own touch handling still run, so swiping works.
        return false;
    }

    public void setOnSlideShowItemClickListener(SlideShowItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }

}
