/*
 * Shows a dark dialog asking for an email address to reset a password, and reports a valid address
 * to an ActivityCallback along with the Destination passed to show(). The OK and Cancel buttons
 * get this object as their view click listener after the dialog is shown, so OK can keep the
 * dialog open: empty input does nothing, an invalid address shows a toast, and only a valid one
 * reaches the callback and closes the dialog. Back and outside touches cannot cancel it, so Cancel
 * is the only other way out.
 */
package com.ralvazo.makandeal.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.callback.ActivityCallback;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.activity.Destination;

public class ResetPasswordHelper implements DialogInterface.OnClickListener, View.OnClickListener {
    private Context context = null;
    private EditText emailInput = null;
    private AlertDialog dialog = null;
    private ActivityCallback callback = null;
    private Destination origin = null;

    public ResetPasswordHelper(Context context){
        this.context = context;
    }


    public void show(Destination origin, ActivityCallback callback) {

        this.callback = callback;
        this.origin = origin;
        // Each call builds a new dialog and replaces the stored callback, origin, input field and
        // dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        alertDialog.setTitle("Reset Password");

        View customLayout = LayoutInflater.from(context).inflate(R.layout.dialog_reset_password, null);

        emailInput = (EditText)customLayout.findViewById(R.id.resetPasswordEditText);



        // Null listeners here; the real ones are attached after show() below.
        alertDialog.setPositiveButton("OK", null);
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.setView(customLayout);

        dialog = alertDialog.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        // getButton returns the buttons only once the dialog is shown, and a view listener does
        // not dismiss the dialog by itself, unlike a builder listener.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(this);


        // Looks up the platform title view by resource name; 0 means the platform has none, and
        // the styling is skipped.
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
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same checks as the OK branch of the view listener, but passes on which instead of
        // BUTTON_POSITIVE.
        if(emailInput.getText()!=null && emailInput.getText().toString().length()>0 && !emailInput.getText().toString().equals("") ) {
            if (AppUtils.isValidEmail(emailInput.getText().toString())) {

                if(this.callback!=null) {
                    this.callback.onDialogResult(which, this.origin, emailInput.getText().toString());
                }
                this.dialog.dismiss();
            } else {
                Toast.makeText(this.context, "Please enter a valid email address.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            // button1 is the positive button and button2 the negative one.
            case android.R.id.button1: //OK
                if(emailInput.getText()!=null && emailInput.getText().toString().length()>0 && !emailInput.getText().toString().equals("") ) {
                    if (AppUtils.isValidEmail(emailInput.getText().toString())) {

                        if (this.callback != null) {
                            this.callback.onDialogResult(DialogInterface.BUTTON_POSITIVE, this.origin, emailInput.getText().toString());
                        }
                        this.dialog.dismiss();
                    } else {
                        Toast.makeText(this.context, "Please enter a valid email address.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case android.R.id.button2:
                this.dialog.dismiss();
                break;

            default:
                break;

        }
    }
}
