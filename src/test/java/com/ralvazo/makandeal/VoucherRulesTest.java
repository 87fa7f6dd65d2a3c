/*
 * Exercises OrderData's three comparators and VoucherListFragment's grouping by STATUS, with
 * hand-built vouchers and no server. voucher makes one map with a NAME and an optional key, and
 * names reads the NAMEs back in list order for the assertions. tab hosts a new fragment in a
 * throwaway activity, feeds it the vouchers and returns the adapter of its expandable list.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.fragment.VoucherListFragment;

/** The rules vouchers rest on: sorting by status, valid-to date and region, and the tabs' status groups. */
@RunWith(RobolectricTestRunner.class)
public class VoucherRulesTest {

    /**
     * A null value leaves the key unset, which is how vouchers with no date, region or status are
     * made.
     */
    static OrderData voucher(String key, String value, String name) {
        OrderData v = new OrderData();
        v.put("NAME", name);
        if (value != null) v.put(key, value);
        return v;
    }

    static List<Object> names(List<OrderData> vouchers) {
        List<Object> out = new ArrayList<>();
        for (OrderData v : vouchers) out.add(v.get("NAME"));
        return out;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sortsByStatusDateAndRegion() {
        // status rank A, E, R, L, S; an unknown code keeps the rank it had
        OrderData unknown = voucher("STATUS", "R", "was R");
        // Built as R and switched to X after creation; the expected order A, E, was R, S holds
        // only if the comparator keeps the rank fixed while the status was R.
        unknown.put("STATUS", "X");
        List<OrderData> list = new ArrayList<>(Arrays.asList(voucher("STATUS", "S", "S"), unknown, voucher("STATUS", "E", "E"), voucher("STATUS", "A", "A")));
        list.sort(OrderData.statusComparator);
        assertEquals(Arrays.asList("A", "E", "was R", "S"), names(list));

        // latest valid-to first; one without a date ties with every other and keeps its place
        list = new ArrayList<>(Arrays.asList(voucher("VALID_TO", "2030-01-05", "jan"), voucher("VALID_TO", "2030-03-01", "mar"), voucher("VALID_TO", "2029-12-31", "dec")));
        list.sort(OrderData.dateComparator);
        assertEquals(Arrays.asList("mar", "jan", "dec"), names(list));
        // Inserted at index 1, between mar and jan; since it ties with each voucher, the stable
        // List.sort leaves it there.
        list.add(1, voucher("VALID_TO", null, "none"));
        list.sort(OrderData.dateComparator);
        assertEquals(Arrays.asList("mar", "none", "jan", "dec"), names(list));

        // regions by number, not text; no region sorts first
        list = new ArrayList<>(Arrays.asList(voucher("REGION_ID", "10", "10"), voucher("REGION_ID", "2", "2"), voucher("REGION_ID", null, "none")));
        list.sort(OrderData.regionComparator);
        // 2 before 10 shows a numeric comparison; compared as text, 10 would come first.
        assertEquals(Arrays.asList("none", "2", "10"), names(list));
    }

    static ExpandableListAdapter tab(boolean showAll, ArrayList<OrderData> vouchers) {
        // setup runs the activity through create, start, resume and visible, so a fragment can be
        // added and laid out in it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoucherListFragment tab = new VoucherListFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_ALL_FLAG", showAll);
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Forces the commit to run now; without it getView below would still be null.
        host.getSupportFragmentManager().executePendingTransactions();
        // Vouchers go in only after the fragment's view exists.
        tab.addVouchers(vouchers, false);
        return ((ExpandableListView) tab.getView().findViewById(R.id.expandListView)).getExpandableListAdapter();
    }

    @Test
    public void unusedTabShowsStatusAAndAllTabGroupsUsedAndExpired() {
        ArrayList<OrderData> vouchers = new ArrayList<>(Arrays.asList(voucher("STATUS", "E", "e"), voucher("STATUS", "A", "a"),
                voucher("STATUS", "R", "r"), voucher("STATUS", null, "none")));
        ExpandableListAdapter unused = tab(false, vouchers);
        // With SHOW_ALL_FLAG false there is one group holding only the STATUS A voucher; E, R and
        // the one with no status are all left out.
        assertEquals(1, unused.getGroupCount());
        assertEquals("a", ((OrderData) unused.getChild(0, 0)).get("NAME"));

        ExpandableListAdapter all = tab(true, vouchers);
        // With SHOW_ALL_FLAG true the groups come in this order: R goes to Used, while E and the
        // status-less voucher both go to Expired in input order.
        assertEquals(Arrays.asList("Unused", "Used", "Expired"), Arrays.asList(all.getGroup(0), all.getGroup(1), all.getGroup(2)));
        assertEquals("r", ((OrderData) all.getChild(1, 0)).get("NAME"));
        assertEquals(Arrays.asList("e", "none"), Arrays.asList(((OrderData) all.getChild(2, 0)).get("NAME"), ((OrderData) all.getChild(2, 1)).get("NAME")));
    }
}
