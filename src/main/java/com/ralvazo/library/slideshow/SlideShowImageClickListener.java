/*
 * Forwards a tap on a slide image to whichever listener the adapter holds at tap time, along with
 * the image index fixed when the page was built; with no listener set, the tap is ignored.
 */
package com.ralvazo.library.slideshow;

import android.view.View;

class SlideShowImageClickListener implements View.OnClickListener
{
    final int position;
    final SlideShowPagerAdapter adapter;

    SlideShowImageClickListener(SlideShowPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(adapter.itemClickListener != null){
            adapter.itemClickListener.onItemClick(view, position);
        }
    }
}
