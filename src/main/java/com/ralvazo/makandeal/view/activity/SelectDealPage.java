/*
 * Lists the deals for one vendor and adds a tapped deal to the cart. The list request carries the
 * intent extras. When request 1005 returns, its deals are added to the adapter and request 1018
 * fetches the vendor's branches, whose names are copied onto matching deals along with the type
 * and vendor name from the intent. A tap by a signed-in user starts a cart check (1020); then
 * pendingAdd and cartPending order two onCartCountChanged callbacks, the first sending the add
 * (1042) and the second opening the cart view. Signed-out users are sent to sign in.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.DealAdapter;
import com.ralvazo.makandeal.adapter2.ItemClickListener;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;

import java.util.ArrayList;

public class SelectDealPage extends RefreshablePage implements ItemClickListener {

    /**
     * Set by onItemClick; the next cart count callback consumes it and sends the add for
     * selectedDeal.
     */
    private boolean pendingAdd = false;
    /**
     * Set by addToCart; the cart count callback after it hides the loading indicator and opens the
     * cart view.
     */
    private boolean cartPending = false;
    private OrderData selectedDeal = null;
    private BaseItemAdapter dealPresenter = null;
    private DealAdapter dealAdapter;
    /**
     * These three default to empty and are filled in onCreate from intent extras of the same
     * names, each only when present.
     */
    private String vendorId = "";
    private String typeId = "";
    private String vendorName = "";


    private void addToCart(OrderData deal) {

        Bundle bundle = new Bundle();
        // ENTITY_ID, BRANCH_ID and NAME must be present on the deal, since each is read with
        // toString.
        bundle.putString("ENTITY_ID", deal.get("ENTITY_ID").toString());
        // One unit per tap; the deal's branch becomes the redeem location.
        bundle.putString("QTY", "1");
        bundle.putString("REDEEM_LOCATION", deal.get("BRANCH_ID").toString());
        bundle.putBoolean("CHECK_CART_NUM", true);
        // Set before the request so the next onCartCountChanged opens the cart view.
        cartPending = true;
        startTask(1042, 0, bundle, true);

        AnalyticsManager.getInstance(this).trackEvent("Add to Cart", deal.get("NAME").toString());

    }

    @Override
    public void onCartCountChanged(int count) {
        super.onCartCountChanged(count);
        // pendingAdd is checked first, so the callback after the cart check sends the add and
        // returns without opening the cart.
        if (pendingAdd) {
            pendingAdd = false;
            // With no selected deal the flag is still cleared, and the method falls through to the
            // cartPending check.
            if (selectedDeal != null) {
                addToCart(selectedDeal);
                return;
            }

        }
        if (cartPending) {
            // Hides the loading indicator through the handler before leaving for the cart view.
            handler.sendEmptyMessage(msgHideLoading);
            navigateTo(Destination.CART_VIEW, null);
            cartPending = false;
        }
    }
    @Override
    void handleMessage(Message msg) {

    }


    @Override
    public void onItemClick(View view, int position) {
        if(AuthManager.getInstance().isSignedIn()){
            selectedDeal = (OrderData)getAdapter().getItem(position);
            // The add waits for the 1020 cart check, which finishes in onCartCountChanged.
            pendingAdd = true;
            Bundle bundle = new Bundle();
            bundle.putBoolean("CART_ITEMS", true);
            startTask(1020, 0, bundle, true);
        }else{
            navigateTo(Destination.SIGN_IN, null);
        }
    }
    @Override
    public void onSuccess(OrderData responseData, int requestCode, Bundle bundle) {
            // The deal list arrives as request 1005. The branch request is sent only after these
            // deals are added, so the branch names have deals to attach to.
            if(responseData.get("JSONARRAY")!= null && requestCode == 1005) {
                for (OrderData rec : (ArrayList<OrderData>) responseData.get("JSONARRAY")) {
                    getAdapter().addItem(rec);
                }

                getAdapter().notifyDataSetChanged();
                Bundle branchArgs = new Bundle();
                branchArgs.putString("UDROPSHIP_VENDOR", vendorId);
                // UDROPSHIP_VENDOR carries the vendor id from the intent; without a VENDOR_ID
                // extra it is empty.
                startTask(1018, 0, branchArgs, true);
            }else if(requestCode == 1018){
                if (responseData.get("JSONARRAY") != null) {

                    for (OrderData branch : (ArrayList<OrderData>)responseData.get("JSONARRAY")){
                        for (OrderData deal : (ArrayList<OrderData>) dealAdapter.getItems()){
                            // Deals are matched to branches by BRANCH_ID equal to
                            // VENDOR_BRANCH_ID; a deal with no match gets no BRANCH_NAME.
                            if(deal.get("BRANCH_ID").equals(branch.get("VENDOR_BRANCH_ID"))){
                                deal.put("BRANCH_NAME", branch.get("BRANCH_NAME"));
                            }
                        }
                    }
                    // Every deal gets its type and vendor, whether the vendor lists branches or not.
                    for (OrderData deal : (ArrayList<OrderData>) dealAdapter.getItems()){
                        deal.put("TYPE_ID", typeId);
                        deal.put("VENDOR_NAME", vendorName);
                    }
                    dealAdapter.notifyDataSetChanged();
                }


                // onDataLoaded is called only for the branch reply, not for the 1005 list reply.
                super.onDataLoaded(responseData, requestCode, bundle, true);
            }

    }


    @Override
    void updateList(boolean isEmpty, RecyclerView listView) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    void loadInitial(int requestId) {

        if(this.getIntent()!= null && this.getIntent().getExtras()!= null && this.getIntent().getExtras().getString("ENTITY_ID")!= null){
            // The list request id is passed in as requestId, and the whole intent extras bundle is
            // sent as the request; nothing is sent without ENTITY_ID.
            startTask(requestId, 0, this.getIntent().getExtras(), true);
        }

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
     return R.layout.select_deal_recycler_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        if(this.getIntent()!= null && this.getIntent().getStringExtra("VENDOR_ID")!= null) {
            vendorId = this.getIntent().getStringExtra("VENDOR_ID");
        }
        if(this.getIntent()!= null && this.getIntent().getStringExtra("TYPE_ID")!= null) {
            typeId = this.getIntent().getStringExtra("TYPE_ID");
        }
        if(this.getIntent()!= null && this.getIntent().getStringExtra("VENDOR_NAME")!= null) {
            vendorName = this.getIntent().getStringExtra("VENDOR_NAME");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are cleared on resume, so a cart callback after returning to this page does
        // not repeat an add or reopen the cart.
        pendingAdd = false;
        cartPending = false;
        if(dealPresenter != null)
            dealPresenter.setClickListener(this);
    }

    @Override
    String getPageTitle() {
        return "Select Deal";
    }

    @Override
    BaseItemAdapter createItemAdapter() {
        // This adapter comes from the adapter package, while createAdapter builds the adapter2
        // DealAdapter; onResume wires clicks to this one.
        dealPresenter = new com.ralvazo.makandeal.adapter.DealAdapter(this);
        return dealPresenter;
    }


    @Override
    String getListKey() {
        return null;
    }

    @Override
    int getInitialRequestId() {
        return 1005;
    }

    @Override
    DealAdapter createAdapter() {
        dealAdapter = new DealAdapter(this);
        return dealAdapter;
    }

    @Override
    void setupListeners() {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives the list full width, its content's height and a top margin of 50 pixels.
        layout.setMargins(0, 50, 0, 0);
        recyclerView.setLayoutParams(layout);
    }
}
