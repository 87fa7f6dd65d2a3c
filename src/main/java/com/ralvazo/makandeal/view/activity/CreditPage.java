/*
 * Loading is driven by RefreshablePage. Both loadInitial and onRefresh start request 1013 with
 * REQUEST_TYPE set to INITIAL, and the reply returns through onSuccess to onDataLoaded. When
 * nothing came back, updateList swaps the list for a message. createAdapter gives a DealAdapter
 * and createItemAdapter a CreditAdapter, and rows are keyed by CODE. The empty-state view is
 * looked up in setupListeners.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter.CreditAdapter;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.DealAdapter;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;

/**
 * My Credit: lists the user's credit entries (request 1013), one child_credit_item row each.
 */
public class CreditPage extends RefreshablePage {
	private final String title						= "My Credit";
	private final int requestId						= 1013;
	private TextView emptyView						= null;

	@Override
	public void onSuccess(OrderData result, int reqId, Bundle bundle) {
		super.onDataLoaded(result, reqId, bundle, true);
	}

	@Override
	void updateList(boolean isEmpty, RecyclerView list) {
		// Only the empty case is handled here; a reply with entries leaves the list and the empty
		// view as they were.
		if(isEmpty){
			list.setVisibility(View.GONE);

			// emptyView stays null until setupListeners has run, or when the layout has no
			// emptyView id, so the message is skipped then.
			if(this.emptyView!=null){
				this.emptyView.setText("You do not have any credit yet.");
				this.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {
		Bundle args = new Bundle();
		args.putString("REQUEST_TYPE", "INITIAL");

		// Sends the same request as loadInitial, but passes false as the last flag where
		// loadInitial passes true.
		this.startTask(this.requestId, 0, args, false);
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
		return SearchMode.ALL;
	}

	@Override
	int getSelectedItemId() {
		return 106;
	}

	@Override
	int getLayoutId() {
		return R.layout.recycler_listview;
	}

	@Override DealAdapter createAdapter() { return new DealAdapter(this); }

	/**
	 * Credit entries have no ENTITY_ID; each is told apart by its code.
	 */
	@Override String getListKey() { return "CODE"; }

	@Override
	String getPageTitle() {
		return this.title;
	}

	@Override BaseItemAdapter createItemAdapter() { return new CreditAdapter(null); }

	@Override
	int getInitialRequestId() { return this.requestId; }

	@Override
	void setupListeners() {
		this.emptyView = (TextView)this.findViewById(R.id.emptyView);

		// report the screen to analytics
		AnalyticsManager.getInstance(this).trackScreen(this.title);
	}
}
