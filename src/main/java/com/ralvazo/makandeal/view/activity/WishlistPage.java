/*
 * Wish list screen built on RefreshablePage, which calls back here to create adapters, load the
 * list with request 1010 and report whether it is empty. Clicking an item opens its deal page. The
 * edit menu toggles a delete mode on the wishlist adapter, in which a delete button sends removal
 * request 1011 and drops the row at once. Back leaves delete mode before leaving the screen.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.DealAdapter;
import com.ralvazo.makandeal.adapter2.ItemClickListener;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.adapter.WishlistAdapter;
import com.ralvazo.makandeal.model.OrderData;

public class WishlistPage extends RefreshablePage implements ItemClickListener {
	private final String title				   	  		 = "Wish List";
	private final int requestId						= 1010;
	private TextView emptyView						= null;
	/**
	 * Set in createItemAdapter. onBackPressed and the edit menu use it, so they depend on that
	 * method having run.
	 */
	private WishlistAdapter wishlistAdapter			= null;

	@Override
	public void onItemClick(View v, int pos) {
		switch(v.getId()){
		case R.id.deleteBtn:
			if(this.getAdapter().getItem(pos)!=null){
				OrderData data = (OrderData)this.getAdapter().getItem(pos);

				Bundle args = new Bundle();
				args.putString("REQUEST_TYPE", "REMOVE");
				// A missing WISHLIST_ITEM_ID is sent as an empty string.
				args.putString("ENTITY_ID", data.getOrDefault("WISHLIST_ITEM_ID", "").toString());

				this.startTask(1011, pos, args, true);

				// The row is removed right away, without waiting for the removal request; its
				// position is also passed as the task's second argument.
				this.getAdapter().removeItem(pos);
			}

			break;
		default:
			OrderData orderData = (OrderData)this.getAdapter().getItem(pos);
			String dealId = null;

			// Items without an ENTITY_ID do nothing on click.
			if(orderData.get("ENTITY_ID")!=null){
				dealId = orderData.get("ENTITY_ID").toString();

				Bundle bundle = new Bundle();
				bundle.putString("ENTITY_ID", dealId);

				this.navigateTo(Destination.DEAL_PAGE, bundle);
			}

			break;
		}
	}

	@Override
	public void onSuccess(OrderData result, int reqId, Bundle bundle) {
		super.onDataLoaded(result, reqId, bundle, true);
	}

	@Override
	void updateList(boolean isEmpty, RecyclerView list) {
		// Only the empty case is handled here; a non-empty list keeps its current visibility.
		if(isEmpty){
			list.setVisibility(View.GONE);

			if(this.emptyView!=null){
				this.emptyView.setText("You have not added any services into wishlist.");
				this.emptyView.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onRefresh() {
		if(this.requestId!=-1){
			Bundle args = new Bundle();
			// Sends the same INITIAL request as loadInitial, only with false as the last startTask
			// argument.
			args.putString("REQUEST_TYPE", "INITIAL");

			this.startTask(this.requestId, 0, args, false);
		}
	}

	@Override
	void loadInitial(int requestId) {
		Bundle args = new Bundle();
		args.putString("REQUEST_TYPE", "INITIAL");

		this.startTask(requestId, 0, args, true);
	}

	@Override
	int getNavMode() {
		return 0;
	}

	@Override
	SearchMode getSearchMode() {
		return SearchMode.EDIT_HEADER;
	}

	@Override
	int getSelectedItemId() {
		return 105;
	}

	@Override
	int getLayoutId() {
		return R.layout.recycler_listview;
	}

	@Override
	public void onBackPressed() {
		// Back first leaves delete mode when the list has items, refreshing the rows, and only
		// otherwise closes the page.
		if(!this.getAdapter().isEmpty()&&this.wishlistAdapter.isDeleteMode()){
			this.wishlistAdapter.toggleDeleteMode();
			this.getAdapter().notifyDataSetChanged();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.action_edit:

			// On an empty list the edit action does nothing but still consumes the menu event.
			if(!this.getAdapter().isEmpty()){
				this.wishlistAdapter.toggleDeleteMode();
				this.getAdapter().notifyDataSetChanged();
			}

			return true;
		default: return super.onOptionsItemSelected(item);
		}
	}

	@Override DealAdapter createAdapter() { return new DealAdapter(this); }

	@Override String getListKey() { return null; }

	@Override
	String getPageTitle() {
		return this.title;
	}

	@Override BaseItemAdapter createItemAdapter() {
		this.wishlistAdapter = new WishlistAdapter(this, this);

		return this.wishlistAdapter;
	}

	@Override
	int getInitialRequestId() { return this.requestId; }

	@Override
	void setupListeners() {
		// The empty view is looked up here, and updateList checks it for null before using it.
		this.emptyView = (TextView)this.findViewById(R.id.emptyView);

		// report the screen to analytics
		AnalyticsManager.getInstance(this).trackScreen(this.title);
	}


}
