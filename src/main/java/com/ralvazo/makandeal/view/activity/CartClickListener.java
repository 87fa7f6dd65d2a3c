/*
 * Opens the cart page when the toolbar's cart action view is tapped; taps on any other view id do
 * nothing.
 */
package com.ralvazo.makandeal.view.activity;

import android.view.View;

import com.ralvazo.makandeal.R;

class CartClickListener
        implements View.OnClickListener {
    final NavDrawerActivity activity;

    CartClickListener(NavDrawerActivity navdraweractivity) {
        activity = navdraweractivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_cart:
                // The destination needs no extras, so navigateTo starts it with request code 1.
                activity.navigateTo(Destination.CART_VIEW, null);
                break;
        }
    }
}
