/*
 * Base type for objects that build the row view for a given position of an item list, given a
 * context and the shared image loader; setClickListener keeps one click listener per renderer.
 */
package com.ralvazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralvazo.library.cache.AppInitializer;

import java.util.ArrayList;

public abstract class BaseItemRenderer
{
  private View.OnClickListener clickListener = null;
  
  public abstract View getView(int paramInt, View paramView, ViewGroup paramViewGroup, Context paramContext, ArrayList paramArrayList, AppInitializer paramAppInitializer);
  
  public void setClickListener(View.OnClickListener paramOnClickListener)
  {
    this.clickListener = paramOnClickListener;
  }
}
