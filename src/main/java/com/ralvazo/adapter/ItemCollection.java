/*
 * Extends the search adapter with a filtered view of its items: ProductFilter fills filteredItems,
 * and getCount, getItem and getView read only that list, while the full list stays in the parent.
 * Until a filter has published results the adapter reports zero rows, even when records were
 * added; clear empties both lists.
 */
package com.ralvazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.ralvazo.library.cache.AppInitializer;

import java.util.ArrayList;

public class ItemCollection extends SearchResultAdapter
  implements Filterable
{
  ArrayList filteredItems = new ArrayList();
  private Filter filter = new ProductFilter(this);
  
  public ItemCollection(Context paramContext)
  {
    super(paramContext, null);
  }
  
  @Override
  public void clear()
  {
    super.clear();
    this.filteredItems.clear();
  }
  
  public int getUnfilteredCount()
  {
    return super.getCount();
  }
  
  @Override
  public int getCount()
  {
    return this.filteredItems.size();
  }
  
  @Override
  public Filter getFilter()
  {
    return this.filter;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.filteredItems.get(paramInt);
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    return this.renderer.getView(paramInt, paramView, paramViewGroup, this.context, this.filteredItems, AppInitializer.getInstance(this.context));
  }
}
