/*
 * Shows a dark one-button message dialog from a two-element response: element 0 is the message and
 * element 1 the status. Any status other than ERROR adds a "Thank you" title; the OK button's
 * listener reads the status and dialog fields back through this object. After showing, the title
 * is turned white, the divider restyled and the message centred.
 */
package com.ralvazo.makandeal.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.callback.ActivityCallback;

public class ResultDialog {

    AlertDialog dialog = null;
    /**
     * Kept across calls: a null response[1] leaves the last status, starting from empty.
     */
    String status = "";

    public ResultDialog(){}

    public void show(Context context, ActivityCallback callback, String[] response){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);

        if(response[1] != null){
            status = response[1];
        }
        if(!status.equals("ERROR")) {
            alertDialog.setTitle("Thank you");
        }
        alertDialog.setMessage(response[0]);
        alertDialog.setNeutralButton("OK", new ResultDialogClickListener(this, callback));

        dialog = alertDialog.create();
        dialog.show();

        // Title and divider are looked up by name and skipped when the platform lacks them.
        int titleId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);

        if (titleId != 0) {
            TextView title = (TextView) dialog.findViewById(titleId);
            title.setTextColor(Color.WHITE);
        }

        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        if(dividerId != 0) {
            View view = dialog.findViewById(dividerId);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 2);
            view.setLayoutParams(dividerParams);
            view.setBackgroundColor(context.getResources().getColor(R.color.grey_03));
        }

        // The message view exists only after show(), so its styling follows it; the margins are in
        // pixels.
        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(15, 10, 15, 10);
        messageText.setLayoutParams(messageParams);
        messageText.setTextSize(14f);
        messageText.setGravity(Gravity.CENTER);
    }
}
