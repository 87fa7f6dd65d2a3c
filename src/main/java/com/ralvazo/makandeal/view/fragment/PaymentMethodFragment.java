/*
 * Lets the user choose a payment method and start the purchase on the checkout screen. onCreate
 * takes the host CheckoutPage and its order, and onCreateView builds one radio button for each
 * PaymentMethod constant. onClick either maps the checked button back to its constant and passes
 * the order to CheckoutPage.checkout, or opens the terms page. Each radio button's id is its enum
 * ordinal, which is what ties a selection back to a constant.
 */
package com.ralvazo.makandeal.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.PaymentMethod;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.CheckoutPage;
import com.ralvazo.makandeal.view.activity.Destination;

public class PaymentMethodFragment extends Fragment implements View.OnClickListener {

    /**
     * Shown on the host page through setTitleText.
     */
    private final String title = "Payment Method";
    private Button checkoutButton = null;
    private TextView termsView = null;
    private RadioGroup paymentGroup = null;
    private OrderData order;
    private CheckoutPage checkoutPage;

    public PaymentMethodFragment() {
    }

    /**
     * Adds each constant as a radio button followed by a divider line.
     */
    private void addPaymentOptions() {
        PaymentMethod[] paymentArray = PaymentMethod.values();
        // Clearing first keeps a re-created view from getting a second set of buttons.
        paymentGroup.removeAllViews();
        for (PaymentMethod pm : paymentArray) {

            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(pm.getLabel());
            radioButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), pm.getIconResId()), null, null, null);
            RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // These margin and padding values are in pixels.
            param.setMargins(20, 0, 0, 0);
            radioButton.setPadding(30, 15, 15, 15);
            radioButton.setLayoutParams(param);
            // With ids equal to ordinals, the third constant gets id 2 and onClick reads
            // values()[2]; the dividers are plain Views, so they cannot be checked.
            radioButton.setId(pm.ordinal());
            View view = new View(getActivity());
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_05));
            view.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1));

            paymentGroup.addView(radioButton);
            paymentGroup.addView(view);
        }
    }

    /**
     * Sets the chosen constant on the order taken from CheckoutPage in onCreate, so the host's
     * order carries the payment type into checkout.
     */
    private void startPayment(PaymentMethod paymentMethod) {
        order.put("PAYMENT_TYPE", paymentMethod);
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECKOUT", true);
        bundle.putBoolean("LOADING", true);
        checkoutPage.checkout(bundle, order);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        checkoutButton = (Button) view.findViewById(R.id.checkoutNow);
        checkoutButton.setOnClickListener(this);
        paymentGroup = (RadioGroup) view.findViewById(R.id.paymentGroup);
        termsView = (TextView) view.findViewById(R.id.terms);
        termsView.setOnClickListener(this);
        addPaymentOptions();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked once for each fragment creation, not each time the view is rebuilt.
        AnalyticsManager.getInstance(getActivity()).trackScreen("Payment Method");

        // With any other host, checkoutPage and order stay null; the checkout and terms actions
        // both depend on a CheckoutPage host.
        if (getActivity() instanceof CheckoutPage) {
            checkoutPage = (CheckoutPage) getActivity();
            checkoutPage.setTitleText(title);
            order = checkoutPage.getOrder();
        }

    }

    @Override
    public void onClick(View v) {
        // The checkout button and the terms text share this listener and are told apart by view
        // id.
        switch (v.getId()) {
            case R.id.checkoutNow:
                // -1 means no payment method has been selected
                int checkedId = paymentGroup.getCheckedRadioButtonId();
                // For example, a checked id of 1 selects values()[1], while -1 leads to the toast.
                PaymentMethod paymentMethod = checkedId >= 0 ? PaymentMethod.values()[checkedId] : null;
                if (paymentMethod != null) {
                    AnalyticsManager.getInstance(getActivity()).trackEvent("Confirm Purchase", paymentMethod.getLabel());
                    startPayment(paymentMethod);
                } else {
                    Toast.makeText(getActivity(), "Please select your payment method.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.terms:
                // The title and the message are passed as string resource ids for the terms page
                // to load.
                Bundle bundle = new Bundle();
                bundle.putInt("TITLE_ID", R.string.TermNCondtionTitle);
                bundle.putInt("MSG_ID", R.string.tncLink);
                bundle.putInt("PAGE_ID", 110);
                checkoutPage.navigateTo(Destination.TERM_CONDITION, bundle);
                break;
        }
    }
}
