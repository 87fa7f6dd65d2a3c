/*
 * Handles the result dialog's OK button: tells the callback which button was pressed, tags it as
 * the thank-you dialog and passes the owner's status, then dismisses the owner's dialog.
 */
package com.ralvazo.makandeal.view.widget;

import android.content.DialogInterface;

import com.ralvazo.makandeal.callback.ActivityCallback;
import com.ralvazo.makandeal.view.activity.Destination;

class ResultDialogClickListener implements DialogInterface.OnClickListener {

    final ResultDialog owner;
    final ActivityCallback callback;

    ResultDialogClickListener(ResultDialog owner, ActivityCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (this.callback != null) {
            this.callback.onDialogResult(which, Destination.THANKYOU_ONEBTN_DIALOG, this.owner.status);
        }

        this.owner.dialog.dismiss();
    }
}
