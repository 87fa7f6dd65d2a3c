/*
 * Supplies the slide pages for SlideShowViewPager from a list of image URL strings. With more than
 * one image it reports a practically endless page count and maps each page number back onto the
 * list by remainder, which lets the pager loop. Each page is a fresh ImageView whose tap goes
 * through SlideShowImageClickListener; the pager adds or clears images and then notifies the
 * adapter.
 */
package com.ralvazo.library.slideshow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;

import java.util.ArrayList;
import java.util.List;

public class SlideShowPagerAdapter extends PagerAdapter {
    private List images = null;
    /**
     * Package-visible so SlideShowImageClickListener can read it at tap time.
     */
    SlideShowItemClickListener itemClickListener = null;
    private Context context;

    public SlideShowPagerAdapter(Context context) {
        this.context = context;
        images = new ArrayList();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == ((ImageView) object);
    }

    @Override
    public int getCount() {
        // more than one image: virtually endless pages for looping
        return images.size() > 1 ? Integer.MAX_VALUE : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.child_slideshow,
                container, false);

        // The ImageView is added to the container directly below, and ViewGroup.addView rejects a
        // view that already has a parent, so slideshowImage must be the inflated root.
        imageView = (ImageView) viewLayout
                .findViewById(R.id.slideshowImage);

        // Maps the virtual page to an image index; for example, page 301 with 3 images gives 1.
        position = position % getImageCount();
        imageView.setOnClickListener(new SlideShowImageClickListener(this, position));

        if (!images.isEmpty()) {
            AppInitializer.getInstance(context).displayImage((String) images.get(position),
                    imageView, ImageView.ScaleType.CENTER_CROP, false);
        }

        ((ViewPager) container).addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View view = (View) object;
        ((ViewPager) container).removeView(view);

    }

    public int getImageCount() {
        return images.size();
    }

    public void setItemClickListener(SlideShowItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addImage(String imageUrl) {
        images.add(imageUrl);
    }

    public void clearImages() {
        images.clear();
    }

    public boolean isEmpty() {
        return images.isEmpty();
    }

}
