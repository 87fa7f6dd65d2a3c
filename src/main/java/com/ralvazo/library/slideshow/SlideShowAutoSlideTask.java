/*
 * Moves the pager one page forward and reposts itself after five seconds, repeating until a touch
 * sets userTouching.
 */
package com.ralvazo.library.slideshow;

class SlideShowAutoSlideTask implements Runnable {

    final SlideShowViewPager pager;

    SlideShowAutoSlideTask(SlideShowViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (!pager.userTouching) {
            pager.scrollPage(false);
            pager.handler.postDelayed(pager.slideRunnable, 5000);
        }
    }
}
