package com.ralvazo.makandeal.view.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvazo.makandeal.model.OrderData;

/**
 *  Small class used for intermediate transfer of 
 *  thread object to UIThread (handler is required to allow UI update)
 *
 */

class DetailResultHandler extends Handler {

    /**
     * Holds the fragment strongly for as long as the handler exists, so queued messages still
     * reach it after its view is gone.
     */
    final DealDetailFragment fragment;

    DetailResultHandler(DealDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what carries the download stage and msg.obj the deal, as set in onSuccess.
        fragment.updateSection((OrderData) msg.obj,
                msg.what);
        super.handleMessage(msg);
    }
}
