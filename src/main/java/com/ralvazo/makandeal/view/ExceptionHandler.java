/*
 * Handler that, for any message it receives, shows a short toast with the exceptionMsg string;
 * MakanDealApplication.onError sends it an empty message whenever a request fails.
 */
package com.ralvazo.makandeal.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralvazo.makandeal.R;

/**
 * Shows a generic error toast when a request fails.
 */
class ExceptionHandler extends Handler {
    final MakanDealApplication application;

    ExceptionHandler(MakanDealApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(application, application.getString(R.string.exceptionMsg), Toast.LENGTH_SHORT)
                .show();
    }
}
