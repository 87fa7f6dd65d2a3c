/*
 * Follows a branch's map button into MapPage from two places, the deal page's locations tab and
 * the merchant micro site's branches tab, and checks the marker the map shows. Both tests reach
 * the deal through DealDetailTest's helpers. They then read the markers and camera from the
 * GoogleMap that mapOf takes from the page's map fragment.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;

/** A branch's map button on DealPage opens MapPage with one marker at that branch. */
@RunWith(RobolectricTestRunner.class)
public class MapOfBranchesTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    static GoogleMap mapOf(MapPage page) {
        // A one-element array lets the lambda set the result, since a lambda may only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Holds the map only if getMapAsync ran the callback before returning; otherwise null
        // comes back.
        return map[0];
    }

    @Test
    public void branchMapShowsOneMarkerAtTheBranch() {
        DealPage deal = DealDetailTest.openDeal(1);
        ExpandableListView list = DealDetailTest.locations(deal);
        ExpandableListAdapter branches = list.getExpandableListAdapter();
        // the second region's branch: 8 Jalan SS2/24, 47300 Petaling Jaya (seed: 3.1186, 101.6226)
        View row = branches.getChildView(1, 0, false, null, list);
        row.findViewById(R.id.map).performClick();
        MapPage page = AppRun.follow(deal);
        GoogleMap map = mapOf(page);
        // The test waits for any marker before asserting exactly one, so a second marker would
        // still fail the count.
        AppRun.waitFor(() -> map.getMarkers().size() > 0);
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Nasi Lemak House", marker.getTitle());
        assertEquals("8 Jalan SS2/24 47300 Petaling Jaya", marker.getSnippet());
        // A 1e-9 tolerance makes the check exact for the seed coordinates.
        assertEquals(3.1186, marker.getPosition().latitude, 1e-9);
        assertEquals(101.6226, marker.getPosition().longitude, 1e-9);
        // The camera is centred on the branch: its target has the marker's latitude.
        assertEquals(3.1186, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void microSiteBranchMapIsTitledWithTheMerchant() {
        DealPage deal = DealDetailTest.openDeal(1);
        // showOtherDeals opens the merchant micro site directly, without tapping the footer row.
        deal.showOtherDeals();
        MerchantMicroSite site = AppRun.follow(deal);
        ViewPager pager = site.findViewById(R.id.viewPagerID);
        DealDetailTest.tapTab(site, 1);
        // The second pager page must exist, and the vendor must have loaded, before its list is
        // looked up.
        AppRun.waitFor(() -> pager.getChildCount() > 1 && "Nasi Lemak House".equals(DealDetailTest.text(site, R.id.vendorName)));
        // The list is taken from the pager's second child view, not from the whole activity.
        ExpandableListView list = pager.getChildAt(1).findViewById(R.id.expandListView);
        AppRun.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        // the third region's branch: 45 Lebuh Chulia, 10200 George Town (seed: 5.417, 100.337)
        list.getExpandableListAdapter().getChildView(2, 0, false, null, list).findViewById(R.id.map).performClick();
        MapPage page = AppRun.follow(site);
        GoogleMap map = mapOf(page);
        AppRun.waitFor(() -> map.getMarkers().size() > 0);
        assertEquals("Nasi Lemak House", map.getMarkers().get(0).getTitle());
        assertEquals(5.417, map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }
}
