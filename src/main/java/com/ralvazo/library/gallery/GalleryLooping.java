package com.ralvazo.library.gallery;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvazo.library.slideshow.SlideShowViewPager;

/**
 * The looping image gallery of the layouts: a SlideShowViewPager that can be restarted after
 * images were added.
 */
public class GalleryLooping extends SlideShowViewPager {

    public GalleryLooping(Context context) {
        super(context);
    }

    public GalleryLooping(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Shows the images from the first one again and restarts the timer; the images are kept.
     */
    public void reset() {
        // handler can be null here. Pending slideRunnable posts are dropped before the show starts
        // again, so no earlier post stays queued.
        if (handler != null)
            handler.removeCallbacks(slideRunnable);
        setOnTouchListener(this);
        startSlideShow();
    }
}
