/*
 * Voucher screen with sliding tabs over a pager of VoucherListFragment pages, all fed from one
 * history list. loadHistory records the showAll flag and starts request 1008. onSuccess rebuilds
 * the list from the JSONARRAY and hands it, with that flag, to every page.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.ralvazo.library.slidingTab.SlidingTabDividerLayout;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.VoucherPagerAdapter;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.fragment.VoucherListFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class VoucherPage extends NavDrawerActivity {
	private SlidingTabDividerLayout tabLayout				= null;
	private ViewPager viewPager								= null;
	private VoucherPagerAdapter pagerAdapter   				= null;
	private boolean showAll 								= false;
	/**
	 * List of OrderData entries, refilled on each history response and passed to every tab
	 * fragment.
	 */
	private ArrayList vouchers								= new ArrayList();

	public void openRedeemView(Bundle data){
		this.navigateTo(Destination.REDEEM_VIEW, data);
	}

	@Override
	void handleMessage(Message msg) {}

	@Override
	public void onSuccess(OrderData result, int reqId, Bundle bundle) {

		// Only responses whose bundle has HISTORY set are handled.
		if(bundle.getBoolean("HISTORY")){
			// Without a JSONARRAY the old list is kept, and the loop below still sends it to the
			// tabs again.
			if(result!=null&&result.get("JSONARRAY")!=null){

				if(!this.vouchers.isEmpty()){
					this.vouchers.clear();
				}

				Iterator iterator = ((ArrayList)result.get("JSONARRAY")).iterator();

				while(iterator.hasNext()){
					this.vouchers.add((OrderData)iterator.next());
				}
			}

			// getItem is cast to VoucherListFragment, so every page the adapter returns must be of
			// that type.
			for(int i=0; i<this.pagerAdapter.getCount(); ++i){
				((VoucherListFragment)this.pagerAdapter.getItem(i)).addVouchers(this.vouchers, this.showAll);
			}

		}
	}

	@Override
	SearchMode getSearchMode() {
		return SearchMode.NO_SEARCH;
	}

	@Override
	int getSelectedItemId() {
		return -1;
	}

	@Override
	int getNavMode() {
		return 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_voucher_page);

		// set the action bar title
		this.getSupportActionBar().setTitle("Voucher");
		AnalyticsManager.getInstance(this).trackScreen("Voucher Page");

		this.tabLayout = (SlidingTabDividerLayout)this.findViewById(R.id.slidingTabLayout);
		this.tabLayout.setDistributeEvenly(true);
		this.tabLayout.setCustomTabColorizer(new VoucherTabListener(this));
		this.pagerAdapter = new VoucherPagerAdapter(this.getSupportFragmentManager());

		this.viewPager = (ViewPager)this.findViewById(R.id.viewPagerID);
		// The adapter is set first so the tab layout can read its pages when it is bound below.
		this.viewPager.setAdapter(this.pagerAdapter);

		this.tabLayout.setViewPager(this.viewPager);

		this.loadHistory(false);
	}

	public void loadHistory(boolean showAll){
		Bundle args = new Bundle();
		args.putBoolean("INIT_REQUEST", true);
		args.putBoolean("HISTORY", true);

		// Stored before the request so onSuccess applies the flag that was asked for.
		this.showAll = showAll;

		this.startTask(1008, 0, args, false);
	}
}
