package com.ralvazo.makandeal.util;

import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.util.Collections;
import java.util.List;

/**
 * Decides whether a deal shows in the listing. Mode 99 narrows to the category filterBy (the
 * deal's CATEGORY_ID); -1000 (all deals) and -111 keep every category. In every mode the price
 * ranges and regions ticked in the filter page (selected entries of the application's price
 * filters and regions) narrow further; with none ticked in a group, that group keeps all deals.
 */
public class ListingFilter {

    public static boolean shouldDisplay(int mode, int filterBy, OrderData item) {
        // Compared as strings, so a CATEGORY_ID stored as "12" or as 12 both match filterBy 12. A
        // missing CATEGORY_ID becomes "null" and never matches.
        if (mode == 99 && !String.valueOf(filterBy).equals(String.valueOf(item.get("CATEGORY_ID")))) {
            return false;
        }
        // AppUtils.applyPrice keeps the price code in the filter id
        AppUtils.applyPrice(item);
        // a deal with branches in several regions lists them all in REGIONS
        List regions = item.get("REGIONS") instanceof List ? (List) item.get("REGIONS") : Collections.singletonList(item.get("REGION_ID"));
        // Both groups must pass. For example, with a price ticked and no region ticked, only the
        // price narrows the deals.
        return matches(MakanDealApplication.getInstance().getPriceFilters(), Collections.singletonList(item.getFilterId()))
                && matches(MakanDealApplication.getInstance().getRegions(), regions);
    }

    // true when nothing in the group is ticked or a ticked entry's filter id is one of the values
    private static boolean matches(List<OrderData> group, List values) {
        boolean ticked = false;
        for (OrderData entry : group) {
            // Unticked entries are ignored even when their id matches.
            if (entry.isSelected()) {
                ticked = true;
                for (Object value : values) {
                    if (String.valueOf(entry.getFilterId()).equals(String.valueOf(value))) {
                        return true;
                    }
                }
            }
        }
        return !ticked;
    }
}
