/*
 * Wires a ListView, its SearchResultAdapter and a SwipeRefreshLayout into a paged listing. Pages
 * load by running the adapter's filter with the page number as text; ResultFilterListener then
 * clears the loading flag, re-enables refresh, shows the footer and may scroll to the top.
 * Scrolling to the end while not loading asks the ContentListener to refresh, and refresh()
 * reloads the current page. Callers set the loading flag themselves and must call
 * attachScrollListener before end-of-list loads can happen.
 */
package com.ralvazo.makandeal.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListView;

import com.ralvazo.adapter.ItemCollection;
import com.ralvazo.adapter.BaseItemRenderer;
import com.ralvazo.adapter.SearchResultAdapter;
import com.ralvazo.library.slideshow.SlideShowViewPager;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.callback.ContentListener;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.util.ArrayList;

public class ListingController implements AbsListView.OnScrollListener {

    private SearchResultAdapter adapter = null;
    ListView listView = null;
    private View footerView = null;
    ContentListener listener = null;
    private AdapterView.OnItemClickListener itemClickListener = null;
    SwipeRefreshLayout refreshLayout = null;
    private SlideShowViewPager headerGallery = null;

    /**
     * Gates onScroll; set through setLoading and cleared by ResultFilterListener when a filter
     * pass finishes.
     */
    private boolean loading = false;
    /**
     * Replaced by the page argument in the constructor, so this starting value is never seen.
     */
    private int page = -1002;

    public ListingController(Context context, ContentListener cl, ListView lv, SwipeRefreshLayout srl, SearchResultAdapter sra, BaseItemRenderer sr, AdapterView.OnItemClickListener icl, int page, int width) {
        this.listView = lv;
        this.adapter = sra;
        this.listener = cl;
        this.itemClickListener = icl;
        this.page = page;
        this.refreshLayout = srl;
        // The content listener also receives the pull-to-refresh gestures.
        this.refreshLayout.setOnRefreshListener(listener);

        sra.setRenderer(sr);
        this.addFooter(context);


        // A width of -1 means no header; otherwise a slideshow header of that width and 130dp
        // height is added.
        if(width != -1) {
            View header = LayoutInflater.from(context).inflate(R.layout.header_product_listing, null);
            this.headerGallery = (SlideShowViewPager)header.findViewById(R.id.galleryViewPager);

            float viewHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, context.getResources().getDisplayMetrics());

            this.headerGallery.setLayoutParams(new AbsListView.LayoutParams(width, (int)viewHeight));

            // Header and footer are both added before setAdapter, which older ListView versions
            // require.
            this.listView.addHeaderView(header, null, true);
        }

        this.listView.setAdapter(sra);
        this.listView.setOnItemClickListener(icl);

    }

    private void addFooter(Context context){
        this.footerView = LayoutInflater.from(context)
                .inflate(R.layout.listview_loading_footer, null);
        listView.addFooterView(footerView);
    }

    /**
     * Does nothing when no content listener was given.
     */
    private void loadMore(){
        if(listener!=null){
            listener.refresh();
        }
    }

    public SlideShowViewPager getHeaderGallery() {
        return this.headerGallery;
    }

    public void setPage(int page){
        this.page = page;
    }

    public void loadPage(int page, boolean clear){

        this.page = page;

        // Only a Filterable adapter loads anything; the page number becomes the filter text and
        // clear is handed on as the reload flag.
        if(adapter instanceof Filterable) {
            ((Filterable) adapter).getFilter().filter(String.valueOf(page), new ResultFilterListener(this, clear));
        }
    }

    public void addItem(OrderData item, boolean clear){
        adapter.addRecord(item);

        // Only non-clearing adds get their price code and are kept in the application-wide
        // result store.
        if(!clear) {
            AppUtils.applyPrice(item);
            MakanDealApplication.getInstance().addResult(item);
        }
    }

    public void addItems(ArrayList items, String status, boolean clear){
        adapter.addUniqueByKey(items, status);

        // As with addItem, results go into the application store only when clear is false.
        if(!clear) {
            MakanDealApplication.getInstance().addResults(items);

        }
    }

    public void setRefreshEnabled(boolean value){
        this.refreshLayout.setEnabled(value);
    }

    public void setListVisibility(int visibility){
        listView.setVisibility(visibility);
    }

    public void setLoading(boolean value){
        loading = value;
    }

    public boolean isEmpty(){
        return adapter.isEmpty();
    }

    public void attachScrollListener(){
        listView.setOnScrollListener(this);
    }

    public int getItemCount(){

        int count = 0;

        // ItemCollection adapters report the count before filtering, so items hidden by the filter
        // still count.
        if(adapter instanceof ItemCollection) {
            count = ((ItemCollection)adapter).getUnfilteredCount();
        } else {
            count = adapter.getCount();
        }

        return count;
    }

    public void flushAdapter(){
        if (adapter.getCount() > 0){
            adapter.clear();
        }
    }

    public void showFooter(){
        this.footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooter(){
        this.footerView.setVisibility(View.GONE);
    }

    public void refresh(){

        // Stops the pull-to-refresh spinner, then reloads the current page without scrolling back
        // to the top.
        if(refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        adapter.notifyDataSetChanged();

        loadPage(this.page, false);
    }

    public boolean getLoading() {
        return this.loading;
    }

    public SearchResultAdapter getAdapter() {
        return adapter;
    }

    /* SCROLL LISTENERS */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the end of the list becomes visible
        if( (firstVisibleItem + visibleItemCount == totalItemCount) && !loading ){
            // Example: firstVisibleItem 10 with 5 visible and 15 in total meets the end; loading
            // is left as it is here, so further scroll callbacks call refresh again until
            // setLoading(true) is called.
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {

    }
}
