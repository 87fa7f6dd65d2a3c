/*
 * Callback for a tapped slide, given the view and its image index.
 */
package com.ralvazo.library.slideshow;

import android.view.View;

public interface SlideShowItemClickListener {

    void onItemClick(View v, int position);
}
