package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.DealAdapter;
import com.ralvazo.makandeal.model.OrderData;

import java.util.ArrayList;

/**
 * Base class for list pages with swipe-to-refresh; subclasses supply the layout, the adapter and
 * the list updates.
 */
public abstract class RefreshablePage extends NavDrawerActivity implements SwipeRefreshLayout.OnRefreshListener
{

	/**
	 * Set in onCreate from createAdapter(), so it stays null until onCreate has run.
	 */
	private DealAdapter adapter = null;	
	private int initialRequestId = 0;	
	protected SwipeRefreshLayout refreshLayout = null;
	protected RecyclerView recyclerView = null;	
	/**
	 * Reset to false after every handled message, whatever its code.
	 */
	protected boolean listLoading = false;	
	protected LinearLayoutManager layoutManager = null;	

	/**
	 * Applies loaded data to the list: an initial load clears it first, an additional
	 * load appends to it, and every case updates the list afterwards.
	 */
	@Override
	void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// 2001 is an initial load, 2002 an additional load and 2003 a removal, matching the
		// REQUEST_TYPE values in onDataLoaded.
		case 2001:
			adapter.clearItems();
			// falls through
		case 2002:
			// Holds the JSONARRAY list; a null or other object adds nothing, and the list is still
			// refreshed.
			if(msg.obj instanceof OrderData)
			{
				if(((OrderData)msg.obj).get("JSONARRAY") != null)
				{
					for(OrderData inputData : (ArrayList<OrderData>) ((OrderData)msg.obj).get("JSONARRAY"))
					{
						adapter.addItem(inputData);						
					}
				}				
			}		
			else if(msg.obj instanceof ArrayList)
			{
				adapter.addUniqueItems((ArrayList)msg.obj, getListKey());
			}	
			adapter.notifyDataSetChanged();
			// falls through
		case 2003:
			updateList(adapter.isEmpty(), recyclerView);
			break;
		default:
			break;
		}

		listLoading = false;
	}

	/**
	 * Posts the loaded list to the handler according to the request type.
	 */
	@Override
	public void onDataLoaded(OrderData data, int requestActionCode, Bundle bundle, boolean blockUi)
	{
		super.onDataLoaded(data, requestActionCode, bundle, blockUi);
		// Requests without a REQUEST_TYPE post no message; an unknown type posts one with what 0,
		// which handleMessage ignores.
		if(bundle.getString("REQUEST_TYPE") != null)
		{
			Message message = new Message();
			// The array is taken out of data here, and handleMessage reads it as an ArrayList.
			message.obj = data.get("JSONARRAY");
			if(bundle.getString("REQUEST_TYPE").equals("INITIAL"))
			{
				message.what = 2001;				
			}
			else if(bundle.getString("REQUEST_TYPE").equals("ADDITIONAL"))
			{
				message.what = 2002;
			}
			else if(bundle.getString("REQUEST_TYPE").equals("REMOVE"))
			{
				message.what = 2003;				
			}
			handler.sendMessage(message);
		}

		// The refresh spinner is stopped whatever the request type.
		if (refreshLayout.isRefreshing())
		{
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Updates the list in this instance.  Specifics left to subclasses.
	 */
	abstract void updateList(boolean isEmpty, RecyclerView listView);
	
	/**
	 * Starts the first load of the list, with the request id from getInitialRequestId.
	 */
	abstract void loadInitial(int requestId);
	
	/**
	 * Returns the layout resource used as this page's content view.
	 */
	abstract int getLayoutId();

	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// The content view has to be set before the findViewById lookups below.
		setContentView(getLayoutId());

		// Lookup the swipe container view
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// Setup refresh listener
		refreshLayout.setOnRefreshListener(this);

		recyclerView =(RecyclerView) findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);		
		adapter =  createAdapter();
		// The item adapter and an empty list are set before the adapter is attached to the
		// RecyclerView.
		adapter.setItemFactory(createItemAdapter());
		adapter.setItems(new ArrayList());
		recyclerView.setAdapter(adapter);
		setupListeners();
		initialRequestId = getInitialRequestId();	
		getSupportActionBar().setTitle(getPageTitle());

		if (initialRequestId != -1)
		{
			loadInitial(initialRequestId);
		}
	}

	/**
	 * Creates the adapter for this page.
	 */
	abstract DealAdapter createAdapter();

	abstract String getPageTitle();

	abstract BaseItemAdapter createItemAdapter();

	/**
	 * Returns the request id of the first load; -1 means none.
	 */
	abstract int getInitialRequestId();

	abstract void setupListeners();	

	/**
	 * Returns the key used when adding a list of items to the adapter.
	 */
	abstract String getListKey();

	/**
	 * Returns the adapter.
	 */
	public DealAdapter getAdapter()
	{
		return adapter;
	}
}
