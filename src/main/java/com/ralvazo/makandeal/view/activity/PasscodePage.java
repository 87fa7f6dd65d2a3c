/*
 * Collects a four-digit passcode from a ten-key pad and either checks it against the one kept in
 * the app's preferences or stores a new one after it has been typed twice. onCreate wires the keys
 * and reads PASS_OPTION from the intent to pick the mode. Every key press goes through onClick,
 * which appends a digit, hands off to verifyPasscode and redraws the four dots. verifyPasscode
 * acts only once four digits are in, and in set mode passes control to savePasscode, whose
 * passcodeStep moves from 1 to 2 between the first entry and the confirmation.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.widget.PasscodeButton;

public class PasscodePage extends NavDrawerActivity implements View.OnClickListener {

    /**
     * Four dot images, one per digit; onClick redraws them from the length of enteredPasscode.
     */
    private ImageView[] passcodeIcons = new ImageView[4];
    private PasscodeButton[] numberButtons = null;
    private TextView titleText = null;
    private TextView errorText = null;
    /**
     * Digits typed so far, at most four characters. It is reset to empty after a wrong entry, a
     * mismatch, the delete key, or the first entry in set mode.
     */
    private String enteredPasscode = "";
    /**
     * Key order matters: onCreate tags index 0 to 8 with the digits 1 to 9 and index 9 with 0.
     */
    private int[] numberButtonIds = { R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9, R.id.number0};
    private boolean settingPasscode = false;
    private String savedPasscode = "";
    private String firstEntry = "";
    /**
     * 0 means no passcode is being set; 1 waits for the first entry and 2 for the confirmation.
     */
    private int passcodeStep = 0;
    private Bundle extras;



    @Override
    void handleMessage(Message msg) {

    }

    @Override
    public void onSuccess(OrderData responseData, int requestCode, Bundle bundle) {

    }

    @Override
    int getNavMode() {
        return 1;
    }
    @Override
    SearchMode getSearchMode() {
        return SearchMode.HIDE_ALL;
    }
    @Override
    int getSelectedItemId() {
        return 108;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.number1:
            case R.id.number2:
            case R.id.number3:
            case R.id.number4:
            case R.id.number5:
            case R.id.number6:
            case R.id.number7:
            case R.id.number8:
            case R.id.number9:
            case R.id.number0:

                // Digits past the fourth are dropped. The tag is an Integer, so string
                // concatenation appends its decimal digit: "12" plus a tag of 3 gives "123".
                if (enteredPasscode.length() < 4) {
                    enteredPasscode += (Integer) v.getTag();
                }
                verifyPasscode();
                break;

            case R.id.deleteBtn:
                // The delete key clears the whole entry, not just the last digit.
                enteredPasscode = "";
                break;

        }

        // Runs after every click, so the dots also empty when verifyPasscode or savePasscode has
        // just reset the entry.
        for (int i = 0; i < 4; i++) {
            passcodeIcons[i].setImageResource(i < enteredPasscode.length() ? R.drawable.passcode_icon2 : R.drawable.passcode_icon1);
        }


    }

    private void verifyPasscode() {
        // With fewer than four digits nothing happens yet.
        if (enteredPasscode.length() >= 4) {
            if (settingPasscode) {
                savePasscode();
            } else {
                if (enteredPasscode.equals(savedPasscode)) {

                    // Extras with GCM_MESSAGE set are forwarded whole to the deal page; otherwise
                    // the home page opens with FROM_SPALSH set.
                    if (extras != null && extras.getBoolean("GCM_MESSAGE", false)) {
                        navigateTo(Destination.DEAL_PAGE, extras);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("FROM_SPALSH", true);
                        navigateTo(Destination.HOMEPAGE, bundle);
                    }

                    // Closes the passcode page so Back does not return to it.
                    finish();
                } else {
                    errorText.setText("Incorrect passcode");
                    errorText.setVisibility(View.VISIBLE);
                    enteredPasscode = "";
                }
            }
        }
    }


    private void savePasscode() {

        // Step 1 keeps the first entry and asks again. On a mismatch at step 2 the first entry is
        // kept, so only the confirmation must be retyped.
        if (passcodeStep == 1) {
            firstEntry = enteredPasscode;
            enteredPasscode = "";
            passcodeStep = 2;
            titleText.setText("Re-Enter Passcode");
        } else if (passcodeStep == 2) {
            if (firstEntry.equals(enteredPasscode)) {
                // commit writes the preference synchronously, before the toast and finish.
                MakanDealApplication.getInstance().getPreferences().edit().putString("PASSCODE", enteredPasscode).commit();
                Toast.makeText(this, "Successful set passcode.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                errorText.setText("Passcode does not match");
                errorText.setVisibility(View.VISIBLE);
                enteredPasscode = "";
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Passcode");
        setContentView(R.layout.activity_passcode_page);

        titleText = (TextView) findViewById(R.id.passcodeTitle);
        errorText = (TextView) findViewById(R.id.incorrectPass);

        passcodeIcons[0] = (ImageView) findViewById(R.id.passcode1);
        passcodeIcons[1] = (ImageView) findViewById(R.id.passcode2);
        passcodeIcons[2] = (ImageView) findViewById(R.id.passcode3);
        passcodeIcons[3] = (ImageView) findViewById(R.id.passcode4);

        findViewById(R.id.deleteBtn).setOnClickListener(this);


        numberButtons = new PasscodeButton[numberButtonIds.length];
        for (int i = 0; i < numberButtonIds.length; i++) {

            numberButtons[i] = (PasscodeButton) findViewById(numberButtonIds[i]);
            numberButtons[i].setOnClickListener(this);
            if (i == 9)
                numberButtons[i].setTag(0);
            else
                numberButtons[i].setTag(i + 1);

        }
        extras = getIntent().getExtras();
        // With no PASS_OPTION, or a value other than 1 or 2, the page stays in check mode with
        // savedPasscode empty, so no four-digit entry can match.
        if (extras != null && extras.getInt("PASS_OPTION", -1) != -1) {
            switch (extras.getInt("PASS_OPTION")) {
                // check against the stored passcode
                case 1:
                    settingPasscode = false;
                    // When nothing is stored, the empty default has the same effect: every entry
                    // is reported incorrect.
                    savedPasscode = MakanDealApplication.getInstance().getPreferences().getString("PASSCODE", "");
                    break;
                // set a new passcode
                case 2:
                    settingPasscode = true;
                    passcodeStep = 1;
                    break;

            }
        }

    }
}
