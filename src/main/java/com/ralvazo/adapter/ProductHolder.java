/*
 * Caches the views of an inflated product card, so a recycled row is rebound without looking each
 * view up again; views the layout lacks stay null.
 */
package com.ralvazo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.makandeal.view.widget.ProductImageView;

class ProductHolder
{
  ProductImageView image;
  TextView currentPrice;
  TextView productTitle;
  TextView discount;
  LinearLayout discountLayout;
  ImageView dotLine;
  TextView location;
  TextView originalPrice;
  final ItemRenderer renderer;
  TextView totalSold;
  
  ProductHolder(ItemRenderer paramItemRenderer)
  {
    this.renderer = paramItemRenderer;
  }
}
