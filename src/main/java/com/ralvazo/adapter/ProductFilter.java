/*
 * Filters the adapter's full item list by an integer code given as text on the filter's worker
 * thread, then copies the kept records into filteredItems on the UI thread and tells the list to
 * redraw.
 */
package com.ralvazo.adapter;

import android.widget.Filter;

import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.ListingFilter;

import java.util.ArrayList;
import java.util.Iterator;

class ProductFilter extends Filter
{
  final ItemCollection adapter;
  Filter.FilterResults results = new Filter.FilterResults();
  
  ProductFilter(ItemCollection paramItemCollection)
  {
    this.adapter = paramItemCollection;
  }
  
  @Override
  protected Filter.FilterResults performFiltering(CharSequence paramCharSequence)
  {
    ArrayList localArrayList = new ArrayList();
    // The adapter's lock keeps the UI thread from changing the list while it is walked here.
    synchronized (this.adapter)
    {
      Iterator localIterator = this.adapter.getItems().iterator();
      while (localIterator.hasNext())
      {
        OrderData localOrderData = (OrderData)localIterator.next();
        // The constraint is parsed again for each item and must be a String holding an integer;
        // otherwise the cast or parse throws, but only when the list is not empty.
        int filterBy = Integer.valueOf((String)paramCharSequence).intValue();
        // Codes -1000 and -111 are passed as their own mode; any other code uses mode 99, e.g.
        // code 5 calls shouldDisplay(99, 5, item).
        if (ListingFilter.shouldDisplay(filterBy == -1000 ? -1000 : filterBy != -111 ? 99 : -111, filterBy, localOrderData))
          localArrayList.add(localOrderData);
      }
    }
    this.results.values = localArrayList;
    this.results.count = localArrayList.size();
    return this.results;
  }
  
  @Override
  protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
  {
    if (!this.adapter.filteredItems.isEmpty())
      this.adapter.filteredItems.clear();
    this.adapter.filteredItems.addAll((ArrayList)paramFilterResults.values);
    if (this.adapter.filteredItems.size() > 0)
      this.adapter.notifyDataSetChanged();
    else
      this.adapter.notifyDataSetInvalidated();
  }
}
