/*
 * Supplies two voucher list pages, Unused and All. Each is a VoucherListFragment, and they differ
 * only in the SHOW_ALL_FLAG argument, which is false at position 0 and true at position 1.
 */
package com.ralvazo.makandeal.adapter2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvazo.makandeal.view.fragment.VoucherListFragment;

public class VoucherPagerAdapter extends FragmentPagerAdapter {

    Fragment unusedFragment = null;
    Fragment allFragment = null;

    /**
     * Both fragments are created once here and returned on every getItem call.
     */
    public VoucherPagerAdapter(FragmentManager fm) {
        super(fm);

        Bundle args = null;
        unusedFragment = new VoucherListFragment();
        // A fresh Bundle for each fragment, so the two keep separate arguments.
        args = new Bundle();
        args.putBoolean("SHOW_ALL_FLAG", false);
        unusedFragment.setArguments(args);

        allFragment = new VoucherListFragment();
        args = new Bundle();
        args.putBoolean("SHOW_ALL_FLAG", true);
        allFragment.setArguments(args);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = unusedFragment;
                break;
            // Every position but 0 maps to the All fragment, and getCount limits positions to 0
            // and 1.
            default:
                fragment = allFragment;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;

        switch (position) {
            case 0:
                title = "Unused";
                break;
            case 1:
                title = "All";
                break;
            default:
                // Positions past 1 fall back to PagerAdapter's default title, which is null.
                title = super.getPageTitle(position);
                break;
        }

        return title;
    }
}
