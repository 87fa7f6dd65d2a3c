/*
 * Shows the shopping cart as a refreshable list and keeps it in step with the cart held by
 * MakanDealApplication. Each change goes out as a task through startTask with a Bundle whose TYPE
 * names a CartAction, and onSuccess reads TYPE back to pick the follow-up: removals and quantity
 * changes lead to a fresh cart request (1020), and error-free results lead to a coupon request
 * (1017). onCartCountChanged rebuilds the rows from the application's cart list, then recomputes
 * the subtotal, the empty or checkout state and the coupons. Two adapters share the work:
 * cartAdapter holds the rows and the footer, and itemAdapter holds the row count and the delete
 * mode.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.CartAdapter;
import com.ralvazo.makandeal.adapter2.DealAdapter;
import com.ralvazo.makandeal.adapter2.ItemClickListener;
import com.ralvazo.makandeal.callback.BundleCallback;
import com.ralvazo.makandeal.adapter.CartFooterAdapter;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.util.PriceFormatter;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.util.ArrayList;
import java.util.List;

public class CartView extends RefreshablePage implements View.OnClickListener, ItemClickListener, BundleCallback {
    /**
     * Holds the cart rows; once createItemAdapter has run, it also carries the footer.
     */
    CartAdapter cartAdapter = null;
    MenuItem editMenuItem;
    private com.ralvazo.makandeal.adapter.CartAdapter itemAdapter = null;
    private CartFooterAdapter footerAdapter = null;
    private Button checkoutButton = null;
    /**
     * Starts true and is then set only by updateCheckoutState; it decides what the checkout button
     * does and whether the edit menu item shows.
     */
    private boolean hasItems = true;
    private TextView emptyView = null;

    /**
     * Starts the coupon task 1017 for the current quote. COUPON_REFRESH is read back in onSuccess
     * and passed to footerAdapter.bindView. With neither a user nor a cart quote id, the bundle
     * has no QUOTE_ID.
     */
    private void loadCoupons(boolean couponRefresh) {
        Bundle args = new Bundle();
        args.putBoolean("CART_COUPON", true);
        if(AuthManager.getInstance().getUserInfo() != null && AuthManager.getInstance().getUserInfo().get("QUOTE_ID") != null){
            args.putString("QUOTE_ID", AuthManager.getInstance().getUserInfo().get("QUOTE_ID").toString());
        }
        // the quote id of the cart items takes precedence over the one of the user
        if(MakanDealApplication.getInstance().getCartItems() != null && !MakanDealApplication.getInstance().getCartItems().isEmpty()){
            args.putString("QUOTE_ID", (String) ((OrderData) MakanDealApplication.getInstance().getCartItems().get(0)).get("QUOTE_ID"));
        }
        args.putBoolean("COUPON_REFRESH", couponRefresh);
        args.putString("TYPE", CartAction.REFRESH_COUPON.name());

        startTask(1017, 0, args, false);
    }

    /**
     * Sums QTY times PRICE over every row. For example, rows priced 12.50 with quantity 2 and 3.00
     * with quantity 1 give 28.0, which PriceFormatter formats for the footer. A missing PRICE
     * becomes an empty string, which Double.parseDouble rejects with NumberFormatException, and
     * QTY must be stored as an Integer.
     */
    private void updateTotal() {
        double subTotal = 0d;
        for (OrderData cartItem : (ArrayList<OrderData>) cartAdapter.getItems()) {
            double price = Double.parseDouble(cartItem.getOrDefault("PRICE", "").toString());
            subTotal = ((Integer) cartItem.get("QTY")).intValue() * price + subTotal;
        }

        // The footer is created in createItemAdapter. While it is still null the total is worked out
        // but not shown.
        if (footerAdapter != null) {
            footerAdapter.updateSubTotal(PriceFormatter.formatPrice(subTotal));
        }
    }

    /**
     * Rebuilds the list from the application's cart and not from count. It stops any
     * pull-to-refresh spinner, hides the loading view, clears the rows and re-adds each cart item,
     * then updates the total, the empty state and the coupons. A null cart list leaves the adapter
     * empty, which updateCheckoutState shows as the empty view.
     */
    @Override
    public void onCartCountChanged(int count) {
        super.onCartCountChanged(count);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        handler.sendEmptyMessage(msgHideLoading);

        if (cartAdapter.isEmpty() == false) {
            cartAdapter.clearItems();
        }

        if (MakanDealApplication.getInstance().getCartItems() != null) {
            for (OrderData cartItem : (List<OrderData>) MakanDealApplication.getInstance().getCartItems()) {
                cartAdapter.addItem(cartItem);
            }
        }

        // The item adapter's row count follows the rows, so it has to be set after the rows
        // are added.
        itemAdapter.setRowCount(cartAdapter.getCount());
        cartAdapter.notifyDataSetChanged();

        updateTotal();
        updateCheckoutState();
        // true marks this as a refresh; the value reaches footerAdapter.bindView when the coupon
        // result comes back.
        loadCoupons(true);
    }

    @Override
    public void onBundleResult(int messageWhat, Bundle parentBundle) {
        startTask(messageWhat, 0, parentBundle, true);
    }

    /**
     * Sends a quantity change as task 1014. Nothing is sent for a null item, for a quantity of
     * zero or less, or for an item without ENTITY_ID or REDEEM_LOCATION; ITEM_ID must also be
     * present. The quantity goes out as a string, so 3 becomes "3".
     */
    public void updateItemQuantity(int quantity, OrderData orderData) {
        if (orderData != null && quantity > 0) {
            if (orderData.get("ENTITY_ID") != null && orderData.get("REDEEM_LOCATION") != null) {
                Bundle args = new Bundle();
                args.putBoolean("UPDATE_QUANTITY", true);
                args.putString("QTY", String.valueOf(quantity));
                args.putString("ENTITY_ID", orderData.get("ENTITY_ID").toString());
                args.putString("REDEEM_LOCATION", orderData.get("REDEEM_LOCATION").toString());
                args.putString("TYPE", CartAction.CHANGE_QUANTITY.name());
                args.putString("ITEM_ID", orderData.get("ITEM_ID").toString());

                // An exception from startTask is printed and dropped, and the screen stays as it
                // is.
                try {
                    startTask(1014, 0, args, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * qty must be a decimal integer string, otherwise Integer.valueOf throws
     * NumberFormatException; "0" and negative values reach updateItemQuantity and are ignored
     * there.
     */
    public void updateItemQuantityText(int position, String qty) {
        OrderData orderData = (OrderData) cartAdapter.getItem(position);
        if (orderData != null) {
            updateItemQuantity(Integer.valueOf(qty).intValue(), orderData);
        }
    }

    /**
     * Only the delete button acts. It sends task 1016 to remove the row's ITEM_ID, passes the
     * position along, and logs an analytics event with the item's NAME. The row itself is removed
     * later, in onSuccess.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.deleteBtn:
                if (getAdapter().getItem(position) != null) {
                    OrderData orderData = (OrderData) getAdapter().getItem(position);
                    Bundle args = new Bundle();
                    args.putString("REQUEST_TYPE", "REMOVE");
                    args.putString("TYPE", CartAction.REMOVE_CART.name());
                    args.putString("ITEM_ID", orderData.getOrDefault("ITEM_ID", "").toString());
                    startTask(1016, position, args, true);

                    AnalyticsManager.getInstance(this).trackEvent(
                            "Add to Cart",
                            "Delete - " + orderData.get("NAME").toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Results without args are ignored. After the base class handles the loading state, TYPE picks
     * the follow-up: a removal drops the matching row and reloads the cart, a quantity change
     * reloads the cart, a coupon result goes straight on, and any other TYPE, such as INIT_CART,
     * stops here.
     */
    @Override
    public void onSuccess(OrderData result, int operation, Bundle args) {
        if (args != null) {
            super.onDataLoaded(result, operation, args, args.getBoolean("LOADING", false));

            switch (CartAction.valueOf(args.getString("TYPE"))) {
                case REMOVE_CART:
                    // Matches ITEM_ID case-insensitively and removes only the first match.
                    for (int i = 0; i < getAdapter().getCount(); i++) {
                        if (((OrderData) getAdapter().getItem(i)).get("ITEM_ID").toString().equalsIgnoreCase(args.getString("ITEM_ID"))) {
                            getAdapter().removeItem(i);
                            break;
                        }
                    }
                    sendCartRequest(CartAction.CHANGE_QUANTITY);
                    break;
                case CHANGE_QUANTITY:
                    sendCartRequest(CartAction.CHANGE_QUANTITY);
                    break;
                case REFRESH_COUPON:
                    break;
                default:
                    return;
            }

            if (result.get("MESSAGES") != null) {
                // Takes the first ERROR entry and keeps the text after its first double quote.
                // With no quote, indexOf gives -1, so the whole message is kept. For example,
                // Error "Coupon expired becomes Coupon expired.
                String errorMessage = (String) ((OrderData) ((ArrayList) ((OrderData) result.get("MESSAGES")).get("ERROR")).get(0)).get("MESSAGE");
                String msg = errorMessage.substring(errorMessage.indexOf("\"")+1, errorMessage.length());
                if (!msg.contains("Cannot get cart object"))
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                // Only the coupon task puts COUPON_REFRESH in its bundle, so for every other
                // result it counts as false.
                boolean isCouponRefresh = (args.get("COUPON_REFRESH") == null) ? false : ((Boolean) args.get("COUPON_REFRESH")).booleanValue();
                footerAdapter.bindView(result, isCouponRefresh);
                // the coupon request itself does not trigger another coupon request
                boolean reloadCoupons = true;
                // 1017 is the task id that loadCoupons starts with. Any other error-free result is
                // followed by a coupon request with COUPON_REFRESH false.
                if (operation == 1017) {
                    reloadCoupons = false;
                }

                if (reloadCoupons)
                    loadCoupons(false);
            }
        }
    }

    /**
     * Asks for the cart items as task 1020 with no loading indicator. TYPE records the action and
     * is read back by onSuccess.
     */
    public void sendCartRequest(CartAction action) {
        Bundle args = new Bundle();
        args.putBoolean("CART_ITEMS", true);
        args.putString("TYPE", action.name());
        if (action == CartAction.INIT_CART) {
        }

        args.putBoolean("LOADING", false);
        startTask(1020, 0, args, false);
    }

    @Override
    void updateList(boolean isEmpty, RecyclerView list) {
    }

    @Override
    public void onRefresh() {
        sendCartRequest(CartAction.INIT_CART);
    }

    /**
     * Ignores requestId and only loads coupons; the cart rows come from onResume and
     * setupListeners.
     */
    @Override
    void loadInitial(int requestId) {
        loadCoupons(false);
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

    @Override
    int getLayoutId() {
        return R.layout.activity_cart_page;
    }

    /**
     * A RESULT_OK result that carries QUIT_CARTVIEW, which CheckoutPage.quitWithResult sends,
     * closes the cart too. The base class sees the result only when it is not OK or has no intent,
     * so an OK result without the flag does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && intent != null) {
            if (intent.getBooleanExtra("QUIT_CARTVIEW", false)) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * When the list has rows and delete mode is on, Back leaves delete mode; only otherwise does
     * it close the screen.
     */
    @Override
    public void onBackPressed() {
        if (!getAdapter().isEmpty() && itemAdapter.isDeleteMode()) {
            itemAdapter.toggleDeleteMode();

            getAdapter().notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With items, checkout opens only for a signed-in user whose info has QUOTE_ID, and otherwise
     * the tap does nothing. It passes the quote, GET_ADDRESS and the footer's grand total, and
     * CheckoutPage.onCreate reads the quote and the total. Without items the button reads Shop Now
     * and leads home.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkoutNow:
                if (hasItems) {
                    Bundle args = new Bundle();
                    if (AuthManager.getInstance().isSignedIn()) {
                        if (AuthManager.getInstance().getUserInfo().get("QUOTE_ID") != null) {
                            args.putString("QUOTE_ID", AuthManager.getInstance().getUserInfo().get("QUOTE_ID").toString());
                            args.putBoolean("GET_ADDRESS", true);
                            args.putDouble("GRAND_TOTAL", footerAdapter.getGrandTotal());
                            navigateTo(Destination.CHECKOUT, args);
                        }
                    }
                } else {
                    navigateTo(Destination.HOMEPAGE, null);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        editMenuItem = menu.findItem(R.id.action_edit);
        return true;
    }

    /**
     * Leaves delete mode so that no row is still in it once the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemAdapter != null && itemAdapter.isDeleteMode()) {
            itemAdapter.resetDeleteMode();
        }
        // the rows' static link to this screen is let go
        if (itemAdapter != null) {
            itemAdapter.releaseCartView(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                if (!getAdapter().isEmpty()) {
                    AnalyticsManager.getInstance(this).trackEvent(
                            "Add to Cart",
                            "Edit");
                    itemAdapter.toggleDeleteMode();
                    getAdapter().notifyDataSetChanged();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * editMenuItem is set in onCreateOptionsMenu, and updateCheckoutState calls
     * supportInvalidateOptionsMenu, so this reruns whenever hasItems changes.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        editMenuItem.setVisible(hasItems);
        return true;
    }

    /**
     * Reloads the cart each time the screen comes back. The result has TYPE INIT_CART, so
     * onSuccess adds no follow-up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendCartRequest(CartAction.INIT_CART);
    }

    @Override
    DealAdapter createAdapter() {
        cartAdapter = new CartAdapter(this);
        return cartAdapter;
    }

    @Override
    String getPageTitle() {
        return "Cart";
    }

    /**
     * The footer must be attached to cartAdapter here, so cartAdapter from createAdapter has to
     * exist first.
     */
    @Override
    BaseItemAdapter createItemAdapter() {
        footerAdapter = new CartFooterAdapter(this, this, this);
        // No header factory is set; the footer is the part that updateTotal and onSuccess update.
        cartAdapter.setFactories(null, footerAdapter);
        itemAdapter = new com.ralvazo.makandeal.adapter.CartAdapter(this, this);
        return itemAdapter;
    }

    @Override
    int getInitialRequestId() {
        return -111;
    }

    @Override
    void setupListeners() {
        checkoutButton = (Button) findViewById(R.id.checkoutNow);
        checkoutButton.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.emptyView);
        // Needs checkoutButton and emptyView to be assigned first, because onCartCountChanged ends
        // in updateCheckoutState.
        onCartCountChanged(MakanDealApplication.getInstance().getCartCount());
    }

    @Override
    String getListKey() {
        return null;
    }

    /**
     * With zero rows it shows the empty view in place of the list and turns the button into Shop
     * Now; with any row it shows the list and Checkout Now. hasItems then steers onClick and the
     * edit menu.
     */
    public void updateCheckoutState() {
        if (cartAdapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            checkoutButton.setText("Shop Now");
            hasItems = false;
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            checkoutButton.setText("Checkout Now");
            hasItems = true;
        }
        supportInvalidateOptionsMenu();
    }
}
