package com.ralvazo.makandeal.adapter2;

import android.os.Bundle;
import android.support.v4.app.ab;
import android.support.v4.app.al;
import android.support.v4.app.aw;

import com.ralvazo.makandeal.view.fragment.VoucherListFragment;

public class VoucherPagerAdapter extends aw {

    ab unusedFragment = null;
    ab allFragment = null;

    /**
     * Both fragments are created once here and returned on every a(int) call.
     */
    public VoucherPagerAdapter(al fm) {
        super(fm);

        Bundle args = null;
        unusedFragment = new VoucherListFragment();
        args = new Bundle();
        args.putBoolean("SHOW_ALL_FLAG", false);
        unusedFragment.g(args);

        allFragment = new VoucherListFragment();
        // A fresh Bundle per fragment keeps the two SHOW_ALL_FLAG values apart.
        args = new Bundle();
        args.putBoolean("SHOW_ALL_FLAG", true);
        allFragment.g(args);
    }

    @Override
    public ab a(int position) {
        ab fragment;
        // Position 0 gets the SHOW_ALL_FLAG false fragment; every other position gets the true
        // one.
        switch (position) {
            case 0:
                fragment = unusedFragment;
                break;
            default:
                fragment = allFragment;
                break;
        }

        return fragment;
    }

    @Override
    public int b() {
        return 2;
    }

    @Override
    public CharSequence c(int position) {
        CharSequence title;

        switch (position) {
            case 0:
                title = "Unused";
                break;
            case 1:
                title = "All";
                break;
            default:
                title = super.c(position);
                break;
        }

        return title;
    }
}
