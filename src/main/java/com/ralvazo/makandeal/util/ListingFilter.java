package com.ralvazo.makandeal.util;

import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.util.List;

/**
 * Decides whether a deal shows in the listing. Mode 99 narrows to the category filterBy (the
 * deal's CATEGORY_IDS list); -1000 (all deals) and -111 keep every category. In every mode the
 * price ranges and regions ticked in the filter page (selected entries of the application's price
 * filters and regions) narrow further; with none ticked in a group, that group keeps all deals.
 */
public class ListingFilter {

    public static boolean shouldDisplay(int mode, int filterBy, OrderData item) {
        if (mode == 99) {
            boolean inCategory = false;
            if (item.get("CATEGORY_IDS") instanceof List) {
                for (Object id : (List) item.get("CATEGORY_IDS")) {
                    inCategory |= String.valueOf(filterBy).equals(String.valueOf(id));
                }
            }
            if (!inCategory) {
                return false;
            }
        }
        // AppUtils.applyPrice keeps the price code in the item count
        AppUtils.applyPrice(item);
        return matches(MakanDealApplication.getInstance().getPriceFilters(), String.valueOf(item.getItemCount()))
                && matches(MakanDealApplication.getInstance().getRegions(), String.valueOf(item.get("REGION_ID")));
    }

    // true when nothing in the group is ticked or a ticked entry's id (its item count) is the value
    private static boolean matches(List<OrderData> group, String value) {
        boolean ticked = false;
        for (OrderData entry : group) {
            if (entry.isSelected()) {
                ticked = true;
                if (String.valueOf(entry.getItemCount()).equals(value)) {
                    return true;
                }
            }
        }
        return !ticked;
    }
}
