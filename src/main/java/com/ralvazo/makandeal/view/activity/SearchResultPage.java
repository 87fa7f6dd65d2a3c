/*
 * Runs a text search and lists the matches. The query comes from an ACTION_SEARCH intent, both at
 * launch through onCreate and when a new intent arrives through onNewIntent. performSearch sends
 * it as request 1026, and pull to refresh repeats the same request. onSuccess replaces the
 * adapter's contents with the reply's JSONARRAY records, and tapping a row opens the deal page for
 * that record's ENTITY_ID.
 */
package com.ralvazo.makandeal.view.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvazo.adapter.ItemRenderer;
import com.ralvazo.adapter.SearchResultAdapter;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;

import java.util.ArrayList;

public class SearchResultPage extends NavDrawerActivity implements SwipeRefreshLayout.OnRefreshListener,ListView.OnItemClickListener {

    /**
     * Last query taken from an ACTION_SEARCH intent; onRefresh reuses it.
     */
    private String query;
    private final String pageTitle = "Search Page";
    private SwipeRefreshLayout swipeRefresh = null;
	private ListView resultList = null;
	private TextView emptyText = null;
	private ProgressBar loadingBar = null;
    /**
     * Backing list handed to the adapter in onCreate through setItems.
     */
    private ArrayList results = new ArrayList();
    private SearchResultAdapter resultAdapter = null;


	@Override
    void handleMessage(Message msg) {
    }

    @Override
    public void onSuccess(OrderData responseData, int requestCode, Bundle bundle) {
        // Every reply passes true as the loading flag to onDataLoaded.
        super.onDataLoaded(responseData, requestCode, bundle, true);
        // a pull to refresh ends with the reply
        swipeRefresh.setRefreshing(false);

        // Old results are cleared on every reply, so a reply without JSONARRAY leaves the list
        // empty.
        if(!resultAdapter.isEmpty()){
            resultAdapter.clear();
        }

        if (responseData != null && responseData.get("JSONARRAY") != null) {
            for (OrderData rec : (ArrayList<OrderData>) responseData.get("JSONARRAY")) {
                resultAdapter.addRecord(rec);
            }
            resultAdapter.notifyDataSetChanged();
        }

        // The empty view is attached only after a reply leaves the list empty.
        if(resultAdapter.isEmpty()){
            resultList.setEmptyView(emptyText);
        }
    }
	
	@Override
    int getNavMode() {
        return 1; 
    }
	
	@Override
	SearchMode getSearchMode()  {
	    return SearchMode.IS_SEARCHVIEW;
	}
	
	@Override
	int getSelectedItemId(){
		return 0;
	}
	
	private void handleSearchIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
		      // Only ACTION_SEARCH intents set the query; any other intent keeps the previous one,
		      // which may be null, and performSearch then does nothing.
		      query = intent.getStringExtra(SearchManager.QUERY);
		      // The action bar title becomes the query text.
		      getSupportActionBar().setTitle(query);
            AnalyticsManager.getInstance(this).trackScreen(pageTitle);
            AnalyticsManager.getInstance(this).trackEvent("Search", query);
        }
	}
	
	private void performSearch(){
        // A launch without ACTION_SEARCH leaves the query unset, and nothing is searched.
        if(query != null && query.length() > 0 && !query.equals("")){
            Bundle bundle = new Bundle();
            // The request encodes the text; "thai food" is sent as "thai%20food".
            bundle.putString("SEARCH_TEXT", query);
            startTask(1026, 0, bundle, true);
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView, so the query is already set when performSearch is called at
		// the end of onCreate.
		handleSearchIntent(getIntent());

        setContentView(R.layout.activity_search_page);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

		emptyText = (TextView) findViewById(R.id.noContentMsg);
        loadingBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        // Hidden from the start; nothing on this page shows it again.
        loadingBar.setVisibility(View.GONE);
        resultList = (ListView) findViewById(R.id.pullToRefreshID);
        resultAdapter = new SearchResultAdapter(this, null);
        resultAdapter.setItems(results);
        resultAdapter.setRenderer(new ItemRenderer());
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        performSearch();
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // A new search intent replaces the query and searches again; any other intent repeats the
	    // last search.
	    handleSearchIntent(intent);
        performSearch();
	}

    @Override
    public void onRefresh() {
        // Repeats the last query; if none is set, no request goes out.
        performSearch();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        OrderData record = (OrderData) resultAdapter.getItem(position);
        // Rows without ENTITY_ID do nothing when tapped.
        if (record.get("ENTITY_ID") != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ENTITY_ID", record.get("ENTITY_ID").toString());
            navigateTo(Destination.DEAL_PAGE, bundle);
        }
    }
}
