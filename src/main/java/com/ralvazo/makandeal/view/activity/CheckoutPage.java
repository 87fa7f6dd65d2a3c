/*
 * Gathers the buyer's details, then hands over to a billing or payment fragment and runs the
 * payment. For a signed-in user, onCreate seeds order from the user info plus the QUOTE_ID and
 * GRAND_TOTAL extras. It then asks for the address directly when ID is known, or asks for the user
 * first. onSuccess chains the replies: the user reply leads to requestAddress, and the address
 * reply merges the first address and calls showCheckoutFragment. checkout starts task 1053, whose
 * reply either shows its first error and closes or starts the payment 500 ms later; the outcome
 * arrives as handler messages that open the success or failure dialog.
 */
package com.ralvazo.makandeal.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.api.PaymentManager;

import java.util.ArrayList;
import java.util.Set;

public class CheckoutPage extends NavDrawerActivity {
    // handler messages for the payment outcome
    private final int successWhat = 1050;
    private final int failureWhat = 1051;

    /**
     * Limits the failure dialog to one per page instance; the success dialog has no such guard.
     */
    boolean failureShown = false;
    boolean checkoutStarted = false;
    /**
     * The order built up across the replies, exposed through getOrder.
     */
    private OrderData order = new OrderData();

    /**
     * Asks for the addresses of order's ID as task 1021 with the loading indicator on; the reply
     * reaches onSuccess with GET_ADDRESS set.
     */
    private void requestAddress() {
        if (order == null || order.get("ID") != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("GET_ADDRESS", true);
            bundle.putString("USER_ID", order.get("ID").toString());
            bundle.putBoolean("LOADING", true);
            startTask(1021, 0, bundle, true);
        }
    }

    /**
     * Requests the user (task 1015). onSuccess answers it by calling requestAddress for the
     * address.
     */
    private void requestUser() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("GET_USER", true);
        bundle.putBoolean("LOADING", true);
        startTask(1015, 0, bundle, true);
    }

    private void showPaymentSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutPage.this);
        builder.setMessage(
                "Payment successful, please check your email. Earn RM2?")
                .setPositiveButton("Sure!", new EarnCreditDialogListener(CheckoutPage.this))
                .setNegativeButton("No, thanks.", new VoucherDialogListener(CheckoutPage.this))
                .setCancelable(false);
        builder.create().show();
    }

    private void showPaymentFailure() {
        if (!failureShown) {
            failureShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutPage.this);
            builder.setMessage("Sorry, payment has failed. Continue shopping?")
                    .setPositiveButton("Yes", new HomePageDialogListener(CheckoutPage.this))
                    .setNegativeButton("Exit", new ExitAppDialogListener(CheckoutPage.this))
                    .setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * Closes with RESULT_OK and QUIT_CARTVIEW true, which CartView.onActivityResult treats as its
     * cue to close as well.
     */
    final void quitWithResult() {
        Intent intent = new Intent()
                .putExtra("QUIT_CARTVIEW", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Logs the checkout event and loads task 1053 with the given bundle and order; onSuccess acts
     * on the reply only if that bundle has CHECKOUT true.
     */
    public void checkout(Bundle checkoutBundle, OrderData checkoutOrder) {
        AnalyticsManager.getInstance(this).trackEvent("Checkout Now", null);
        loadContent(1053, checkoutBundle, true, checkoutOrder);
    }

    @Override
    void handleMessage(Message inputMessage) {
        if (inputMessage.what == successWhat) {
            showPaymentSuccess();
        } else if (inputMessage.what == failureWhat) {
            showPaymentFailure();
        }
    }

    @Override
    public void onSuccess(OrderData result, int what, Bundle args) {
        super.onDataLoaded(result, what, args, args.getBoolean("LOADING", false));

        if(args != null && result != null){
            if(what == 1053 && args.get("CHECKOUT") != null && args.getBoolean("CHECKOUT",false)){
                if (result != null) {
                    if (result.get("MESSAGES") != null) {
                        String errMsg = (String) ((OrderData) ((ArrayList) ((OrderData) result.get("MESSAGES")).get("ERROR")).get(0)).get("MESSAGE");
                        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        // The listener is registered with PaymentManager before the runnable
                        // carrying the merged order is posted with a 500 ms delay.
                        OrderData mergedOrder = result.mergeFrom(order);

                        PaymentManager.getInstance().setListener(new CheckoutPaymentListener(CheckoutPage.this));
                        handler.postDelayed(new PaymentRunnable(CheckoutPage.this, mergedOrder), 500L);
                    }
                }
            }else {
                if(args.getBoolean("GET_USER",false)){
                    // Each key in the user reply maps to an OrderData that receives its own key as
                    // ID.
                    for (String key : (Set<String>) result.keys()) {
                        ((OrderData) result.get(key)).put("ID", key);
                    }
                    order.mergeFrom(AuthManager.getInstance().getUserInfo());
                    requestAddress();
                }else if(args.getBoolean("GET_ADDRESS",false) && result.get("JSONARRAY") != null){
                    // Only the first address is used. An empty list leaves order unchanged, but
                    // the fragment is still shown.
                    if(((ArrayList) result.get("JSONARRAY")).size() >0)
                        order.mergeFrom((OrderData) (((ArrayList) result.get("JSONARRAY")).get(0)));
                    // Writes the gathered details back into the shared user info held by
                    // AuthManager.
                    AuthManager.getInstance().getUserInfo().mergeFrom(order);
                    showCheckoutFragment();
                }
            }
        }
    }

    @Override
    public void navigateTo(Destination destination, Bundle args) {
        super.navigateTo(destination, args);
    }

    public void setTitleText(String text) {
        getSupportActionBar().setTitle(text);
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
        return -1;
    }

    public OrderData getOrder() {
        return order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_page);

        if (AuthManager.getInstance().isSignedIn() && AuthManager.getInstance().getUserInfo() != null) {
            order.mergeFrom(AuthManager.getInstance().getUserInfo());
            order.put("QUOTE_ID",getIntent().getExtras().getString("QUOTE_ID"));
            order.put("GRAND_TOTAL", Double.valueOf(getIntent().getExtras().getDouble("GRAND_TOTAL")));

            if (order.get("ID") != null) {
                requestAddress();
            }else {
                requestUser();
            }
        }
    }

    /**
     * When AuthManager reports the profile incomplete, the billing info form is shown; otherwise
     * the payment method choice is shown. Either one replaces what R.id.container held, and the
     * transaction is committed at once.
     */
    public void showCheckoutFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!AuthManager.getInstance().hasRequiredProfile()) {
            transaction.replace(R.id.container, new com.ralvazo.makandeal.view.fragment.BillingInfoFragment());
        } else {
            transaction.replace(R.id.container, new com.ralvazo.makandeal.view.fragment.PaymentMethodFragment());
        }

        transaction.commit();
    }
}
