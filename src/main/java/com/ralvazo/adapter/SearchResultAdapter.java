package com.ralvazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.model.Bounds;
import com.ralvazo.makandeal.model.OrderData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter over OrderData rows; row views come from a BaseItemRenderer and row clicks reach
 * OnItemClickListener.
 */
public class SearchResultAdapter extends BaseAdapter
  implements View.OnClickListener
{
  Context context = null;
  private ArrayList items = new ArrayList();
  private OnItemClickListener listener = null;
  BaseItemRenderer renderer = null;
  
  public SearchResultAdapter(Context paramContext, OnItemClickListener paramOnItemClickListener)
  {
    this.context = paramContext;
    this.listener = paramOnItemClickListener;
  }
  
  /**
   * Skips a record whose ENTITY_ID matches one already held; records without ENTITY_ID are always
   * appended.
   */
  private void addUnique(OrderData paramOrderData)
  {
    if (paramOrderData.get("ENTITY_ID") != null)
    {
      int i = 0;
      while (i < this.items.size())
      {
        // the new record's id is known; a held record may have none
        if (paramOrderData.get("ENTITY_ID").equals(((OrderData)this.items.get(i)).get("ENTITY_ID")))
          return;
        i += 1;
      }
    }
    this.items.add(paramOrderData);
  }
  
  /**
   * Returns the live list; ProductFilter iterates it on its worker thread while holding this
   * adapter's lock, which the methods that change the list take too.
   */
  public ArrayList getItems()
  {
    return this.items;
  }
  
  public void setRenderer(BaseItemRenderer paramBaseItemRenderer)
  {
    this.renderer = paramBaseItemRenderer;
    if (this.renderer != null)
      this.renderer.setClickListener(this);
  }
  
  /**
   * A record holding JSONARRAY is a batch: each element is added on its own, with one notify at
   * the end.
   */
  public synchronized void addRecord(OrderData paramOrderData)
  {
    if (paramOrderData.get("JSONARRAY") != null)
    {
      Iterator localIterator = ((ArrayList)paramOrderData.get("JSONARRAY")).iterator();
      while (localIterator.hasNext())
        addUnique((OrderData)localIterator.next());
    }
    else
    {
      addUnique(paramOrderData);
    }
    notifyDataSetChanged();
  }
  
  /**
   * Adopts the list without notifying; null is ignored.
   */
  public void setItems(ArrayList paramArrayList)
  {
    if (paramArrayList != null)
      this.items = paramArrayList;
  }
  
  /**
   * A null key means ENTITY_ID; unlike addUnique, records lacking the key are not added. A record
   * whose key is already held is skipped, and the rest of the list is still added.
   */
  public synchronized void addUniqueByKey(ArrayList paramArrayList, String paramString)
  {
    Iterator localIterator = paramArrayList.iterator();
    while (localIterator.hasNext())
    {
      OrderData localOrderData = (OrderData)localIterator.next();
      if (localOrderData.get(paramString != null ? paramString : "ENTITY_ID") != null)
      {
        int i = 0;
        while (i < this.items.size())
        {
          if (localOrderData.get(paramString != null ? paramString : "ENTITY_ID").equals(((OrderData)this.items.get(i)).get(paramString != null ? paramString : "ENTITY_ID")))
            break;
          i += 1;
        }
        if (i < this.items.size())
          continue;
        this.items.add(localOrderData);
        notifyDataSetChanged();
      }
    }
  }
  
  public synchronized void clear()
  {
    this.items.clear();
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  /**
   * A renderer must be set before rows are drawn.
   */
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    return this.renderer.getView(paramInt, paramView, paramViewGroup, this.context, this.items, AppInitializer.getInstance(this.context));
  }
  
  /**
   * The clicked view's tag must be a Bounds; max then min go to the listener.
   */
  @Override
  public void onClick(View paramView)
  {
    if (this.listener != null)
      this.listener.onItemClick(((Bounds)paramView.getTag()).getMax(), ((Bounds)paramView.getTag()).getMin());
  }
}
