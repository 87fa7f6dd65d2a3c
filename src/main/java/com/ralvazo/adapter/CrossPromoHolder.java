/*
 * Caches the image view of an inflated cross-promo row between bindings.
 */
package com.ralvazo.adapter;

import android.widget.ImageView;

class CrossPromoHolder
{
  ImageView image;
  final ItemRenderer renderer;
  
  CrossPromoHolder(ItemRenderer paramItemRenderer)
  {
    this.renderer = paramItemRenderer;
  }
}
