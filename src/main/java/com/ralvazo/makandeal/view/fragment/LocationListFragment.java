/*
 * Lists one vendor's locations in an expandable list grouped by region, with a call button and a
 * map button on each row and a footer that opens other deals. onCreateView registers a request
 * with the host DealPage when newInstance supplied a vendor id. onSuccess passes matching results
 * to LocationHandler, which fills recordsByRegionId and calls buildRegionGroups to fill
 * regionNames and groupedChildren before notifying the adapter. The adapter was given those same
 * collections and calls back into getItemView and getView to draw headers and rows. onCreateView
 * and onStart both cast the host to DealPage, so it must be one.
 */
package com.ralvazo.makandeal.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.ExpandableAdapter;
import com.ralvazo.makandeal.adapter.RowViews;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.callback.ViewProvider;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.DealPage;
import com.ralvazo.makandeal.view.widget.BoxButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LocationListFragment extends Fragment implements ApiCallback, ViewProvider {

    /**
     * Kept so that getItemView can expand each group as its header is drawn.
     */
    private ExpandableListView listView = null;
    /**
     * Package-visible because LocationHandler calls notifyDataSetChanged on it once the groups are
     * rebuilt.
     */
    ExpandableAdapter adapter = null;
    ProgressBar progressBar = null;
    /**
     * Group list for the adapter; in buildRegionGroups, entry i is the name for the i-th region id
     * key.
     */
    List regionNames = new ArrayList();
    /**
     * Maps a region name to the list of location records shown under it.
     */
    HashMap groupedChildren = new HashMap();
    /**
     * Maps a region id string to its records; LocationHandler clears and refills it for each
     * result.
     */
    HashMap recordsByRegionId = new HashMap();
    private String vendorId = "";
    private Context context;

    /**
     * Built when the fragment is constructed, so it handles messages on that thread's looper;
     * onSuccess posts results here.
     */
    Handler handler = new LocationHandler(this);

    /**
     * The vendor id travels in the arguments under VENDOR_ID and is read back in onCreate.
     */
    public static Fragment newInstance(String vendorId) {
        LocationListFragment fragment = new LocationListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("VENDOR_ID", vendorId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds one location row; the adapter supplies the record through getChild.
     */
    @Override
    public View getView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        OrderData location = (OrderData) adapter.getChild(groupPosition, childPosition);

        RowViews locationHolder = null;
        // A row is inflated only when none is being recycled, and its views are cached in the tag
        // so findViewById runs once per row view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_location_row, parent, false);

            locationHolder = new RowViews();
            locationHolder.labelText = (TextView) convertView.findViewById(R.id.address);
            locationHolder.valueText = (TextView) convertView.findViewById(R.id.contactNumber);
            locationHolder.hintText = (TextView) convertView.findViewById(R.id.operationHour);
            locationHolder.primaryButton = (BoxButton) convertView.findViewById(R.id.contactUs_Phone);
            locationHolder.secondaryButton = (BoxButton) convertView.findViewById(R.id.map);

            convertView.setTag(locationHolder);
        } else {
            locationHolder = (RowViews) convertView.getTag();
        }

        StringBuilder sb = new StringBuilder();
        // Parts are trimmed and joined with single spaces, giving "Main St 12345 Town"; missing
        // parts count as empty, and Html.fromHtml renders any markup in them.
        if (locationHolder.labelText != null) {

            sb.append(location.getOrDefault("STREET", "").toString().trim());
            sb.append(" ").append(location.getOrDefault("ZIP", "").toString().trim());
            sb.append(" ").append(location.getOrDefault("CITY", "").toString().trim());
            locationHolder.labelText.setText(Html.fromHtml(sb.toString()));
        }

        if (locationHolder.valueText != null) {
            // The cast expects TELEPHONE to hold a String when present.
            locationHolder.valueText.setText((String) location.getOrDefault("TELEPHONE", ""));
        }

        // The hours text is emptied when BUSINESS_HOUR is absent, so a recycled row keeps no
        // hours of an earlier location.
        if (location.get("BUSINESS_HOUR") != null) {
            String businessHour = location.getOrDefault("BUSINESS_HOUR", "").toString().trim();

            if (locationHolder.hintText != null) {
                locationHolder.hintText.setText(Html.fromHtml(businessHour));
            }
        } else if (locationHolder.hintText != null) {
            locationHolder.hintText.setText("");
        }

        // New listeners are attached on every bind so that a recycled row acts on the location it
        // now shows.
        locationHolder.primaryButton.setOnClickListener(new DealCallClickListener(this, location));
        locationHolder.secondaryButton.setOnClickListener(new DealMapClickListener(this, location));

        return convertView;
    }

    @Override
    public View getItemView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group object is a region name taken from regionNames.
        String region = (String) adapter.getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_location_header, null);
        }

        TextView locationHeader = (TextView) convertView.findViewById(R.id.locationHeader);
        locationHeader.setText(region);
        // Expanding each group as its header is drawn keeps every region open.
        listView.expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_expandable_listview, container, false);
        // Footer shown below the list; clicking it opens other deals.
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.more_merchant_layout, null);
        view.setOnClickListener(new OtherDealsClickListener(this));

        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Pull-to-refresh is turned off for this list.
        swipeRefresh.setEnabled(false);
        listView = (ExpandableListView) rootView.findViewById(R.id.expandListView);
        listView.setDividerHeight(1);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loadingBar);
        adapter = new ExpandableAdapter(this);
        adapter.setChildren(groupedChildren);
        adapter.setGroups(regionNames);
        // The footer is added before setAdapter, which older Android versions require.
        listView.addFooterView(view);
        listView.setAdapter(adapter);

        Bundle bundle = new Bundle();

        // Without a vendor id nothing is requested, so the list stays empty.
        if (vendorId == null || vendorId.equals("")) {
            return rootView;
        } else {
            // FragmentName carries this class's name, which onSuccess compares so that only this
            // fragment's results are taken.
            bundle.putString("FragmentName", this.getClass().getName());
            bundle.putString("UDROPSHIP_VENDOR", vendorId);
            bundle.putBoolean("LOADING", false);
            bundle.putInt("CONTENT_ID", 1018);
            ((DealPage) getActivity()).registerFragment(bundle, this);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first context is kept; setUserVisibleHint uses it to tell whether the fragment
        // has been attached.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vendorId stays "" when no VENDOR_ID argument was given.
        if (getArguments() != null) {
            if (getArguments().get("VENDOR_ID") != null) {
                vendorId = getArguments().getString("VENDOR_ID");
            }
        }
    }

    @Override
    public void onSuccess(OrderData data, int id, Bundle bundle) {

        // The bundle must carry FragmentName; a result tagged for another fragment is ignored.
        if (bundle.getString("FragmentName").equalsIgnoreCase(this.getClass().getName())) {
            // what 0 is the case LocationHandler acts on, and sending the message moves the list
            // update onto the handler's thread.
            Message message = new Message();
            message.what = 0;
            message.obj = data;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before attach, so the screen is tracked only once a context is held.
        if (isVisibleToUser && context != null) {
            AnalyticsManager.getInstance(getActivity()).trackScreen("Locations");
        }
    }

    @Override
    public void onStart() {
        // Registers itself again on every start as the page's API callback.
        super.onStart();
        ((DealPage) getActivity()).setApiCallback(this);
    }

    // Building the Regions and adding Corresponding Records
    final void buildRegionGroups() {

        // Each key is turned into a number with Integer.valueOf, so keys must be numeric strings;
        // an id missing from the lookup adds a null name.
        SparseArray regionLookup = loadRegionNames(R.array.region);
        ArrayList keys = new ArrayList();
        // Group order follows the HashMap's key order, not the sorted record order.
        for (String key : (Set<String>) recordsByRegionId.keySet()) {
            keys.add(key);
            regionNames.add(regionLookup.get(Integer.valueOf(key)));
        }

        // For example, keys ["3","7"] with names ["North","South"] map North to region 3's records
        // and South to region 7's records.
        for (int i = 0; i < regionNames.size(); i++) {
            groupedChildren.put(regionNames.get(i), recordsByRegionId.get(keys.get(i)));
        }
    }

    /**
     * Pairs the two array resources by index, so the names array needs at least as many entries as
     * region_id.
     */
    private SparseArray loadRegionNames(int arrayResourceId) {
        String[] names = getResources().getStringArray(arrayResourceId);
        int[] regionIds = getResources().getIntArray(R.array.region_id);
        SparseArray lookup = new SparseArray(names.length);
        for (int i = 0; i < regionIds.length; ++i) {
            lookup.put(regionIds[i], names[i]);
        }
        return lookup;
    }

}
