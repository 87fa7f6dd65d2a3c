/*
 * Collects the buyer's billing details for checkout, reading and writing them in the order object
 * that the hosting CheckoutPage supplies. onCreate, which the fragment lifecycle runs before
 * onCreateView, fetches that order so onCreateView can prefill the fields from any values already
 * in it. When the next button is pressed, validateAndSave checks the fields and, if the required
 * ones are filled, copies them into the same order. That order is then merged into the signed-in
 * user's info, and the page moves on to its checkout fragment.
 */
package com.ralvazo.makandeal.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.CheckoutPage;

import java.util.ArrayList;

/**
 * The fragment deal with entering billing information.
 */
public class BillingInfoFragment extends Fragment implements View.OnClickListener {

    private Button nextButton = null;

    // Text input boxes
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText addressInput;
    private EditText address2Input;
    private EditText cityInput;
    private EditText postcodeInput;
    private TextView countryText;
    private Spinner stateSpinner;

    /**
     * The order object fetched from CheckoutPage in onCreate; both prefilling and saving go
     * through it, and it stays null when the host is not a CheckoutPage.
     */
    private OrderData billingData = null;
    private CheckoutPage checkoutPage;

    /**
     * Check if billing info input is valid. If so, the information inputted
     * is transferred to Order object
     *
     * @param save true if save is needed
     * @return true if info is valid
     */
    private boolean validateAndSave(boolean save) {
        // The second address line and the state spinner are not checked, so an empty address2
        // passes. A field holding only spaces has a length above zero and also passes.
        boolean status = true;


        if (firstNameInput.getText().toString().length() <= 0
                || lastNameInput.getText().toString().length() <= 0
                || emailInput.getText().toString().length() <= 0
                || phoneInput.getText().toString().length() <= 0
                || addressInput.getText().toString().length() <= 0
                || cityInput.getText().toString().length() <= 0
                || postcodeInput.getText().toString().length() <= 0
                || countryText.getText().length()<=0) {
            status = false;
        }

        // With save false the method only reports validity and leaves the order untouched.
        if (status && save) {
            billingData.put("FIRSTNAME", firstNameInput.getText().toString());
            billingData.put("LASTNAME", lastNameInput.getText().toString());
            billingData.put("EMAIL", emailInput.getText().toString());
            billingData.put("TELEPHONE", phoneInput.getText().toString());
            billingData.put("STREET", addressInput.getText().toString());
            billingData.put("STREET2", address2Input.getText().toString());
            billingData.put("CITY", cityInput.getText().toString());
            billingData.put("POSTCODE", postcodeInput.getText().toString());
            // REGION stores the spinner's display text, which onCreateView later matches by name
            // to restore the selection.
            String state = stateSpinner.getSelectedItem().toString();
            billingData.put("REGION", state);

            // Finds the numeric region ID by position, reading R.array.region and
            // R.array.region_id as parallel arrays. If the chosen state is the third name, i is 2
            // and REGION_ID gets the third number. With no match REGION_ID keeps whatever the
            // order already held. The loop does not stop at a match, so with duplicate names the
            // last one wins.
            for (int i = 0; i < getResources().getStringArray(R.array.region).length; i++) {
                if (getResources().getStringArray(R.array.region)[i]
                        .equalsIgnoreCase(state))
                    billingData.put("REGION_ID", getResources().getIntArray(R.array.region_id)[i]);
            }
            // The country ID is a fixed value, whatever countryText shows.
            billingData.put("COUNTRY_ID", "MY");

        }

        return status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_billing_infor,
                container, false);

        nextButton = (Button) rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        //initialize text boxes
        firstNameInput = (EditText) rootView.findViewById(R.id.firstName);
        lastNameInput = (EditText) rootView.findViewById(R.id.lastName);
        emailInput = (EditText) rootView.findViewById(R.id.email);
        phoneInput = (EditText) rootView.findViewById(R.id.contactNum);
        addressInput = (EditText) rootView.findViewById(R.id.address);
        address2Input = (EditText) rootView.findViewById(R.id.address2);
        cityInput = (EditText) rootView.findViewById(R.id.city);
        postcodeInput = (EditText) rootView.findViewById(R.id.zipcode);
        stateSpinner = (Spinner) rootView.findViewById(R.id.state);
        countryText = (TextView) rootView.findViewById(R.id.country);
        // The country is fixed text the user cannot change, so its check in validateAndSave passes
        // once this view exists.
        countryText.setClickable(false);
        countryText.setFocusable(false);
        countryText.setText("Malaysia");

        //set up text box content
        if (billingData != null) {
            firstNameInput.setText(billingData.getOrDefault("FIRSTNAME", "").toString());
            lastNameInput.setText(billingData.getOrDefault("LASTNAME", "").toString());
            emailInput.setText(billingData.getOrDefault("EMAIL", "").toString());
            phoneInput.setText(billingData.getOrDefault("TELEPHONE", "").toString());

            // STREET may be a list of lines or a single string. A list fills the two address boxes
            // from its first two entries and ignores any further entries.
            if (billingData.get("STREET") != null) {
                if (billingData.get("STREET") instanceof ArrayList) {
                    ArrayList<String> addressList = (ArrayList<String>) billingData.get("STREET");
                    if (addressList.size() >= 1)
                        addressInput.setText(addressList.get(0));
                    if (addressList.size() >= 2)
                        address2Input.setText(addressList.get(1));
                } else if (billingData.get("STREET") instanceof String) {
                    // a saved STREET comes with its second line in STREET2
                    addressInput.setText(billingData.get("STREET").toString());
                    address2Input.setText(billingData.getOrDefault("STREET2", "").toString());
                }
            }

            cityInput.setText(billingData.getOrDefault("CITY", "").toString());
            postcodeInput.setText(billingData.getOrDefault("POSTCODE", "").toString());

            // Selects the spinner entry whose name matches the saved REGION, ignoring case. With
            // no match the spinner keeps its default selection.
            String[] stateList = getResources().getStringArray(R.array.region);
            for (int i = 0; i < stateList.length; i++) {
                if (stateList[i].equalsIgnoreCase(billingData.
                        getOrDefault("REGION", "").toString())) {
                    stateSpinner.setSelection(i);
                    break;
                }
            }


        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.getInstance(getActivity()).trackScreen("Billing Info");

        if (getActivity() instanceof CheckoutPage) {
            checkoutPage = (CheckoutPage) getActivity();
            billingData = checkoutPage.getOrder();
        }

        checkoutPage.setTitleText("Billing Information");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The order is saved before the merge, so the user info receives the values just
                // entered. On failure nothing is saved and a toast is shown instead.
                if (validateAndSave(true)) {
                    AuthManager.getInstance().getUserInfo().mergeFrom(billingData);
                    checkoutPage.showCheckoutFragment();
                } else {
                    Toast.makeText(getActivity(),
                            "All fields are compulsory.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
