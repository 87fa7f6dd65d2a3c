/*
 * Filter screen that shows a grid of filter options from MakanDealApplication and, below it, one
 * tappable row per campaign, with recent items first. Tapping All Deals opens the home page when
 * the intent's VIEWNAME extra is HomePage, and otherwise returns the choice to the caller as a
 * RESULT_OK result. Tapping a campaign row returns the intent built by buildCampaignIntent, and
 * both paths finish the page. onCreate finds filterContainer before running setupFilterGrid and
 * setupCampaignList.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.FilterAdapter;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.widget.GridViewScrollable;

import java.util.ArrayList;

public class CategoryPage extends NavDrawerActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Filled from the recent items and then the items each time setupCampaignList runs; every row
     * is tagged with its OrderData.
     */
    private ArrayList campaigns = new ArrayList();
    private LinearLayout filterContainer;
    /**
     * True only when the opening intent's VIEWNAME extra equals HomePage; it makes All Deals
     * navigate rather than return a result.
     */
    boolean fromHomePage = false;

    private void setupFilterGrid() {
        GridViewScrollable gv = (GridViewScrollable) findViewById(R.id.gridViewId);
        FilterAdapter adapter = new FilterAdapter(this,
                R.layout.child_grideview_home_page, MakanDealApplication.getInstance().getFilterOptions(), false);
        adapter.setViewType(2);
        gv.setAdapter(adapter);
        gv.setExpanded(true);
        // Grid taps go to CategoryItemClickListener, not to this activity's onItemClick, which
        // does nothing.
        gv.setOnItemClickListener(new CategoryItemClickListener(this, adapter));
    }

    private void setupCampaignList() {
        if (!campaigns.isEmpty()) {
            campaigns.clear();
        }

        MakanDealApplication instance = MakanDealApplication.getInstance();
        campaigns.addAll(instance.getRecentItems());
        campaigns.addAll(instance.getItems());

        for (OrderData campaign : (ArrayList<OrderData>) campaigns) {
            TextView view = new TextView(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arrow), null);
            view.setTag(campaign);
            // Each campaign needs a CAMPAIGN_NAME.
            String campaignName = campaign.get("CAMPAIGN_NAME").toString();
            view.setText(campaignName);
            view.setBackgroundColor(getResources().getColor(R.color.white));

            // Converts 10dp to pixels for the padding; at a display density of 2.0 this gives 20
            // pixels.
            int dp10 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, getResources().getDisplayMetrics());
            view.setPadding(dp10, dp10, dp10, dp10);
            view.setOnClickListener(this);
            View divider = new View(this);
            // A grey line one pixel high follows each row.
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            divider.setBackgroundColor(getResources().getColor(R.color.grey_03));
            filterContainer.addView(view);
            filterContainer.addView(divider);
        }
    }

    @Override
    void handleMessage(Message inputMessage) {}

    @Override
    public void onSuccess(OrderData result, int what, Bundle args) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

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
        return 103;
    }

    @Override
    public void onClick(View view) {
        // All Deals carries FILTERNAME "All Deals" and FLITERBY -1000, plus ISCAMPAIGN false when
        // it is returned as a result.
        if (view.getId() == R.id.filter_allDeal) {
            Bundle bundle = new Bundle();
            bundle.putString("FILTERNAME","All Deals");
            bundle.putInt("FLITERBY",-1000);

            if(fromHomePage){
                navigateTo(Destination.HOMEPAGE, bundle);
            }else{
                Intent intent = new Intent();
                bundle.putBoolean("ISCAMPAIGN",false);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }

            finish();
        } else {
            // Campaign rows are the only other views with this listener, and each carries its
            // OrderData tag. If buildCampaignIntent gives null, the page finishes without setting
            // a result.
            if (view.getTag() != null && view.getTag() instanceof OrderData) {
                Intent intent = buildCampaignIntent((OrderData) view.getTag());

                if (intent != null) {
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_page);
        AnalyticsManager.getInstance(this).trackScreen("Filter Page");

        // The intent, its extras and VIEWNAME are each checked before the comparison, so a page
        // opened without extras keeps fromHomePage false.
        if(getIntent()!= null && getIntent().getExtras() !=null && getIntent().getExtras().get("VIEWNAME") != null && getIntent().getExtras().getString("VIEWNAME").equals("HomePage"))
            fromHomePage = true;

        filterContainer = (LinearLayout) findViewById(R.id.filter_eventLinear);
        findViewById(R.id.filter_allDeal).setOnClickListener(this);
        setupFilterGrid();
        setupCampaignList();
    }
}
