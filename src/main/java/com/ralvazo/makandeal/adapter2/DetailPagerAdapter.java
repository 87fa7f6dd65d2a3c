/*
 * Supplies three swipeable pages for a deal. The first two are deal details and vendor details,
 * both keyed by the entity id, and the third is a location list keyed by the vendor id, with fixed
 * tab titles.
 */
package com.ralvazo.makandeal.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvazo.makandeal.view.fragment.DealDetailFragment;
import com.ralvazo.makandeal.view.fragment.LocationListFragment;
import com.ralvazo.makandeal.view.fragment.VendorDetailFragment;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both ids start as empty strings, but the constructor overwrites them with whatever it is
     * given, null included.
     */
    private String entityId = "";
    private String vendorId = "";

    public DetailPagerAdapter(FragmentManager fm, String entityId, String vendorId) {
        super(fm);
        this.entityId = entityId;
        this.vendorId = vendorId;
    }

    /**
     * Builds a new fragment on each call. FragmentPagerAdapter calls this only when its
     * FragmentManager holds no fragment for that position yet.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 and 1 both take entityId; every other position gets LocationListFragment
        // with vendorId.
        switch (position) {
            case 0:
                fragment = DealDetailFragment.newInstance(entityId);
                break;
            case 1:
                fragment = VendorDetailFragment.newInstance(entityId);
                break;
            default:
                fragment = LocationListFragment.newInstance(vendorId);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Three pages, matching positions 0 to 2 handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;

        switch (position) {
            case 0:
                title = "About";
                break;
            case 1:
                title = "Details";
                break;
            case 2:
                title = "Locations";
                break;
            default:
                // Positions beyond 2 fall back to PagerAdapter's default title, which is null.
                title = super.getPageTitle(position);
                break;
        }

        return title;
    }
}
