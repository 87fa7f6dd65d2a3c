/*
 * A full-screen translucent, untitled dialog that shows the loading_view layout and stays open
 * when the user touches outside it.
 */
package com.ralvazo.makandeal.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ralvazo.makandeal.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.loading_view);
        this.setCanceledOnTouchOutside(false);
    }
}
