/*
 * Shows the user's vouchers in an expandable list, grouped by status. addVouchers puts each
 * voucher into an unused, used or expired list by its STATUS value. showGroups then names the
 * groups and fills groupedVouchers, the map the adapter was given in onCreateView, and notifies
 * the adapter. When vouchers arrive before the view exists, groupsPending holds them back until
 * onCreateView has built the adapter. Swipe-to-refresh and child clicks are passed to the host
 * when it is a VoucherPage.
 */
package com.ralvazo.makandeal.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.ExpandableAdapter;
import com.ralvazo.makandeal.callback.ViewProvider;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.VoucherPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoucherListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener, ViewProvider {

    /**
     * Read from SHOW_ALL_FLAG; when false, only the Unused group is shown even if the other lists
     * have entries.
     */
    private boolean showAll = false;
    private ExpandableListView expandableListView = null;
    private ExpandableAdapter adapter = null;
    private ProgressBar progressBar = null;
    /**
     * Group order for the adapter; each name is also the key of its list in groupedVouchers.
     */
    private List groupNames = new ArrayList();
    private HashMap groupedVouchers = new HashMap();
    private List unusedVouchers = new ArrayList();
    private List usedVouchers = new ArrayList();
    private List expiredVouchers = new ArrayList();
    private SwipeRefreshLayout swipeRefresh = null;
    /**
     * Set when showGroups runs before the adapter exists, and consumed in onCreateView.
     */
    private boolean groupsPending = false;

    /**
     * "Unused" always comes first, even when empty; with showAll, "Used" and then "Expired" follow
     * only if non-empty, so no used and two expired vouchers give ["Unused","Expired"].
     */
    private void showGroups() {
        // Vouchers that come before the view is made are shown by onCreateView.
        if (adapter == null) {
            groupsPending = true;
            return;
        }
        groupNames.add("Unused");
        groupedVouchers.put(groupNames.get(0), unusedVouchers);
        if (showAll) {
            if (!usedVouchers.isEmpty()) {
                groupNames.add("Used");
                groupedVouchers.put(groupNames.get(groupNames.size() - 1), usedVouchers);
            }

            if (!expiredVouchers.isEmpty()) {
                groupNames.add("Expired");
                groupedVouchers.put(groupNames.get(groupNames.size() - 1), expiredVouchers);
            }
        }

        adapter.notifyDataSetChanged();
        // The progress bar is hidden only once the adapter reports content.
        if (!adapter.isEmpty()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the three status lists and both group collections so the next showGroups starts with
     * no groups.
     */
    private void clearLists() {
        if (!unusedVouchers.isEmpty()) {
            unusedVouchers.clear();
        }

        if (!usedVouchers.isEmpty()) {
            usedVouchers.clear();
        }


        if (!expiredVouchers.isEmpty()) {
            expiredVouchers.clear();
        }

        if (!groupNames.isEmpty()) {
            groupNames.clear();
        }

        if (!groupedVouchers.isEmpty()) {
            groupedVouchers.clear();
        }


    }

    /**
     * Builds one voucher row; the adapter looks the voucher up under its group name in
     * groupedVouchers.
     */
    @Override
    public View getView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup listView) {

        OrderData voucherDetail = (OrderData) adapter.getChild(groupPosition, childPosition);
        VoucherRowHolder voucherHolder = null;
        LayoutInflater inflater = null;
        // A row is inflated only when none is being recycled, and its views are kept in a
        // VoucherRowHolder tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(getActivity());
            convertView = inflater.inflate(R.layout.child_voucher_row, listView, false);

            voucherHolder = new VoucherRowHolder(this);
            voucherHolder.productImage = (ImageView) convertView.findViewById(R.id.productImage);
            voucherHolder.productTitle = (TextView) convertView.findViewById(R.id.productTitle);
            voucherHolder.location = (TextView) convertView.findViewById(R.id.location);
            voucherHolder.expiryDate = (TextView) convertView.findViewById(R.id.expiryDate);

            convertView.setTag(voucherHolder);
        } else {
            voucherHolder = (VoucherRowHolder) convertView.getTag();
        }

        // Each field is set only when the voucher has a value for it and the row has the matching
        // view.
        if (voucherDetail.get("IMAGE_URL") != null) {
            if (voucherHolder.productImage != null) {
                AppInitializer.getInstance(getActivity()).displayImage(voucherDetail.get("IMAGE_URL").toString(), voucherHolder.productImage, ImageView.ScaleType.CENTER_CROP, false);
            }
        }


        if (voucherDetail.get("PRODUCT_NAME") != null) {
            if (voucherHolder.productTitle != null) {
                voucherHolder.productTitle.setText(voucherDetail.get("PRODUCT_NAME").toString());
            }
        }

        if (voucherDetail.get("REDEEM_LOCATION") != null) {
            if (voucherHolder.location != null) {
                voucherHolder.location.setText(voucherDetail.get("REDEEM_LOCATION").toString());
            }
        }

        if (voucherDetail.get("VALID_TO") != null) {
            if (voucherHolder.expiryDate != null) {
                voucherHolder.expiryDate.setText(voucherDetail.get("VALID_TO").toString());
            }
        }

        return convertView;
    }


    /**
     * Builds a group header showing "Unused", "Used" or "Expired".
     */
    @Override
    public View getItemView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_location_header, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.locationHeader);
        String voucherType = (String) adapter.getGroup(groupPosition);
        textView.setText(voucherType);
        // Expanding each group as its header is drawn keeps every status group open.
        expandableListView.expandGroup(groupPosition);
        return convertView;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_expandable_listview, container, false);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // A pull asks the host to reload through onRefresh.
        swipeRefresh.setOnRefreshListener(this);

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandListView);
        expandableListView.setOnChildClickListener(this);

        TextView emptyView = (TextView) rootView.findViewById(R.id.expandEmptyView);
        emptyView.setText(getResources().getString(R.string.EmptyVoucherMsg));
        // The list shows this message instead whenever the adapter has nothing to display.
        expandableListView.setEmptyView(emptyView);
        progressBar = (ProgressBar)rootView.findViewById(R.id.loadingBar);
        adapter = new ExpandableAdapter(this);
        adapter.setChildren(groupedVouchers);
        adapter.setGroups(groupNames);

        expandableListView.setAdapter(adapter);
        // Shows vouchers that addVouchers received before this view existed.
        if (groupsPending) {
            groupsPending = false;
            showGroups();
        }
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showAll stays false when the argument is absent.
        if (getArguments() != null) {
            if (getArguments().get("SHOW_ALL_FLAG") != null) {
                showAll = getArguments().getBoolean("SHOW_ALL_FLAG");
            }
        }
    }

    /**
     * Each element must be an OrderData; true replaces the current vouchers, and false adds to
     * them.
     */
    public void addVouchers(ArrayList vouchers, boolean clearLists) {

        if (clearLists) {
            /*
            After a refresh, stop the swipeRefresh indicator and clear the old data.
             */
            if (swipeRefresh != null) {
                // Stops the refresh spinner when a new list replaces the old one.
                swipeRefresh.setRefreshing(false);
            }
            clearLists();
        }

        for (int i = 0, limit = vouchers.size(); i < limit; i++) {
            OrderData voucher = (OrderData) vouchers.get(i);
            // "A" counts as unused and "R" as used; anything else, including a missing STATUS,
            // counts as expired, so statuses A, R, X and none give 1, 1 and 2.
            if ((voucher.get("STATUS") != null) && (voucher.get("STATUS").toString().equals("A"))) {
                unusedVouchers.add(voucher);
            } else if ((voucher.get("STATUS") != null) && (voucher.get("STATUS").toString().equals("R"))) {
                usedVouchers.add(voucher);
            } else {
                expiredVouchers.add(voucher);
            }
        }
        showGroups();
    }

    @Override
    public void onRefresh() {
        // Only a VoucherPage host is asked to reload its history.
        if(getActivity() instanceof VoucherPage){
            ((VoucherPage)getActivity()).loadHistory(true);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Passes the clicked voucher to the host as a bundle; returning false leaves the click
        // unconsumed.
        OrderData orderData = (OrderData) adapter.getChild(groupPosition, childPosition);
        if(getActivity() instanceof VoucherPage){
            ((VoucherPage)getActivity()).openRedeemView(orderData.toBundle());
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this, addVouchers must not be called, because the group collections are gone.
        groupNames.clear();
        groupNames = null;
        groupedVouchers.clear();
        groupedVouchers = null;
    }


}
