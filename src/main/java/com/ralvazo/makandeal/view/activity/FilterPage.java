package com.ralvazo.makandeal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.util.List;

/**
 * Filter screen: one row with a check box for each price range that has deals and for each
 * region. A tick marks that filter selected in the application; Apply returns FROM_FILTER so the
 * home page refreshes its list.
 */
public class FilterPage extends NavDrawerActivity implements View.OnClickListener {
    private final String title = "Filter";

    /**
     * With showingOnly set, filters that no loaded deal has marked ISSHOWING are left out.
     */
    private void addFilterRows(LinearLayout container, List<OrderData> filters, boolean showingOnly) {
        for (OrderData filter : filters) {
            // A missing ISSHOWING counts as false, so with showingOnly a filter that was never
            // marked is hidden.
            if (showingOnly && !((boolean) filter.getOrDefault("ISSHOWING", false))) {
                continue;
            }
            // One holder per row; the row's tag holds it, so onClick can find the box.
            FilterViewHolder holder = new FilterViewHolder(this);
            holder.container = (LinearLayout) getLayoutInflater().inflate(R.layout.child_fliter_page, container, false);
            holder.checkBox = (CheckBox) holder.container.findViewById(R.id.filter_checkBox);
            holder.title = (TextView) holder.container.findViewById(R.id.filter_title);
            holder.title.setText((String) filter.get("TEXT"));
            // The row takes the taps, so the box only shows the state.
            holder.checkBox.setClickable(false);
            holder.checkBox.setChecked(filter.isSelected());
            // The box's tag is the filter object itself, so a tap toggles that same object.
            holder.checkBox.setTag(filter);
            holder.container.setTag(holder);
            holder.container.setOnClickListener(this);
            container.addView(holder.container);
        }
    }

    @Override
    void handleMessage(Message inputMessage) {}

    @Override
    public void onSuccess(OrderData result, int what, Bundle args) {}

    @Override
    int getNavMode() {
        return 1;
    }

    @Override
    SearchMode getSearchMode() {
        return SearchMode.NO_SEARCH;
    }

    @Override
    int getSelectedItemId() {
        // -1 is not one of the drawer's type codes (100 to 116).
        return -1;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.filter_applyBtn) {
            Intent intent = new Intent();
            // Only Apply sets a result; leaving any other way sets none, though toggles already
            // made stay.
            intent.putExtra("FROM_FILTER", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getTag() instanceof FilterViewHolder) {
            FilterViewHolder holder = (FilterViewHolder) view.getTag();
            // Box and filter flip together, so the box keeps showing the filter's isSelected.
            holder.checkBox.toggle();
            ((OrderData) holder.checkBox.getTag()).toggleSelected();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_page);
        getSupportActionBar().setTitle(title);
        AnalyticsManager.getInstance(this).trackScreen(title);

        // Price ranges no loaded deal falls in are left out; every region is listed.
        addFilterRows((LinearLayout) findViewById(R.id.filter_priceLinear), MakanDealApplication.getInstance().getPriceFilters(), true);
        addFilterRows((LinearLayout) findViewById(R.id.filter_regionLinear), MakanDealApplication.getInstance().getRegions(), false);
        findViewById(R.id.filter_applyBtn).setOnClickListener(this);
    }
}
