/*
 * Lists one vendor's deals in the RecyclerView that RefreshablePage sets up. setupListeners takes
 * the launch extras as the request arguments and tracks the vendor name as a screen. loadInitial
 * and onRefresh both send operation 1030 through requestStoreDeals, the first with a progress
 * dialog and the second without. Results go to the base class's onDataLoaded, and a tapped deal
 * opens the deal page by its ENTITY_ID.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter.CategoryAdapter;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.DealAdapter;
import com.ralvazo.makandeal.adapter2.ItemClickListener;

public class MerchantStorePage extends  RefreshablePage implements ItemClickListener{

	private String vendorName = "";
	/**
	 * Replaced by the launch extras in setupListeners when they exist; requestStoreDeals writes
	 * into whichever bundle it holds.
	 */
	private Bundle arguments = new Bundle();
	 private TextView emptyView = null;

	@Override
	int getNavMode() {
		return 1;
	}

	@Override
	SearchMode getSearchMode() {
		return SearchMode.ALL;
	}

	@Override
	int getSelectedItemId() {
		return -1;
	}

	@Override
	public void onSuccess(OrderData result, int operation,
			Bundle originalArguments) {
		// The LOADING flag written by requestStoreDeals comes back with the arguments and is
		// passed on, so only the dialog-backed first load gets true.
		super.onDataLoaded(result, operation, originalArguments, originalArguments.getBoolean("LOADING",false));
	}
	

	@Override
	public void onRefresh() {

		requestStoreDeals(false);
	}

	
	private void requestStoreDeals(boolean showDialog){
	    // The shared arguments bundle is changed in place, so every request carries the latest
	    // LOADING flag. It is empty when the screen was launched without extras, and then the
	    // request, which needs VENDOR_ID, sends nothing.
	    arguments.putBoolean("LOADING", showDialog);
	    arguments.putString("REQUEST_TYPE", "INITIAL");
		startTask(1030, 0, arguments, showDialog);
	}

	@Override
	void setupListeners() {

		// emptyView is looked up here for updateList, which null-checks it.
		recyclerView.setPadding(0, 0, 0, 10);
		emptyView =(TextView) findViewById(R.id.emptyView);

		if(getIntent()!=null && getIntent().getExtras()!=null){
			arguments = getIntent().getExtras();
		}

		if(arguments!=null && arguments.get("VENDOR_ID")!=null){
			if(arguments.get("VENDOR_NAME")!=null){
				vendorName = arguments.getString("VENDOR_NAME");
			}
			// The screen is tracked under vendorName, which keeps its initial value when
			// VENDOR_NAME is absent.
			AnalyticsManager.getInstance(this).trackScreen(vendorName);
		}
	}

	@Override
	void loadInitial(int requestId) {
		// The first load shows a progress dialog, while pull-to-refresh in onRefresh does not.
		requestStoreDeals(true);

	}

	@Override
	BaseItemAdapter createItemAdapter() {
		return new CategoryAdapter(this);
	}

	@Override
	int getInitialRequestId() {
		return 0;
	}

	@Override
	DealAdapter createAdapter() {
		return new DealAdapter(this);
	}

	@Override
	String getPageTitle() {
		return vendorName;
	}

	@Override
	String getListKey() {
		return null;
	}

	@Override
	int getLayoutId() {
		return R.layout.recycler_listview;
	}

	@Override
	void updateList(boolean isEmpty,RecyclerView recyclerView) {

		// A true isEmpty hides the list and shows the empty text; false shows the list again.
		if(isEmpty){
			recyclerView.setVisibility(View.GONE);
			if(emptyView!=null){
				emptyView.setText("You have not added any services into wishlist.");
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			if(emptyView!=null)
				emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(View view, int position) {

		// The item comes from the adapter at the clicked position, and only an item with ENTITY_ID
		// opens the deal page.
		OrderData itemCollectionItem = (OrderData) getAdapter().getItem(position);
		if (itemCollectionItem.get("ENTITY_ID") != null) {

			Bundle arguments = new Bundle();
			arguments.putString("ENTITY_ID", itemCollectionItem.get("ENTITY_ID").toString());
			navigateTo(Destination.DEAL_PAGE, arguments);
		}
	}

}
