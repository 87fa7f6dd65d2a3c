/*
 * Supplies two pages for a merchant, categories and locations, both built from the vendor id.
 * Besides page titles it offers tab icons drawn from the given Resources. The second title puts a
 * map icon ahead of its text through an ImageSpan.
 */
package com.ralvazo.makandeal.adapter2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.view.fragment.MerchantCategoriesFragment;
import com.ralvazo.makandeal.view.fragment.MerchantLocationFragment;

public class MerchantPagerAdapter extends FragmentPagerAdapter {
    private Resources resources = null;
    private String vendorId = "";
    private String entityId = "";

    /**
     * res must be non-null; getTabIcon and getPageTitle read drawables from it.
     */
    public MerchantPagerAdapter(FragmentManager fm, Resources res, String vendorId, String entityId) {
        super(fm);
        this.resources = res;
        this.vendorId = vendorId;
        this.entityId = entityId;

    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = MerchantCategoriesFragment.newInstance(vendorId);
                break;
            case 1:
                fragment = MerchantLocationFragment.newInstance(vendorId);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Two pages, matching positions 0 and 1 handled in getItem, getTabIcon and getPageTitle.
        return 2;
    }

    /**
     * Gives the tab icon for each page, and null outside positions 0 and 1, as getItem does.
     */
    public Drawable getTabIcon(int position) {
        Drawable dr = null;

        switch (position) {
            case 0:
                dr = resources.getDrawable(R.drawable.microsite_categories);
                break;
            case 1:
                dr = resources.getDrawable(R.drawable.microsite_information);
                break;
        }

        return dr;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;

        switch (position) {
            case 0:
                title = "Categories";
                break;
            case 1:
                Drawable drawable = resources.getDrawable(R.drawable.icon_map);
                // A drawable from Resources starts with empty bounds, and ImageSpan draws within
                // them, so they are set to its natural size or the icon would take no space.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The icon replaces the first of five leading spaces (span 0 to 1), leaving four
                // spaces between icon and text.
                SpannableString img = new SpannableString("     Information");
                img.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title = img;
                break;
            default:
                // Other positions get PagerAdapter's default title, which is null.
                title = super.getPageTitle(position);
                break;
        }

        return title;
    }
}
