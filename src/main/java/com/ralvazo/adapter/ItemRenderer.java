/*
 * Builds list rows from OrderData records in two layouts, a cross-promo banner and a product card.
 * getView stores the caller's context, picks the layout by whether the record has a campaign name,
 * and hands off to one bind method; each reuses a recycled view when its tag holds the matching
 * holder, or inflates a new one, then fills the holder's views and asks the shared image loader
 * for the picture. Prices carry an RM prefix, and a special price adds a struck-out original price
 * and a discount percentage.
 */
package com.ralvazo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.util.PriceFormatter;
import com.ralvazo.makandeal.view.widget.ProductImageView;

import java.util.ArrayList;

public class ItemRenderer extends BaseItemRenderer
{
  /**
   * Set on every getView call and read by both bind methods to get the layout inflater, so it must
   * be assigned before either runs.
   */
  private Context context = null;
  
  private View bindCrossPromo(View paramView, ViewGroup paramViewGroup, ArrayList paramArrayList, AppInitializer paramAppInitializer, OrderData paramOrderData)
  {
    CrossPromoHolder localCrossPromoHolder;
    // a recycled view may carry the other layout, so only reuse views holding a cross-promo holder
    if (paramView == null || !(paramView.getTag() instanceof CrossPromoHolder))
    {
      localCrossPromoHolder = new CrossPromoHolder(this);
      paramView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.child_crosspromo, paramViewGroup, false);
      // findViewById returns null when the layout lacks this id, which the check below allows for.
      localCrossPromoHolder.image = ((ImageView)paramView.findViewById(R.id.crossPromoImageView));
      paramView.setTag(localCrossPromoHolder);
    }
    else
    {
      localCrossPromoHolder = (CrossPromoHolder)paramView.getTag();
    }
    // Unlike the product path, IMAGE_URL is read without a default and cast to String, and the
    // false flag marks it as a URL, not Base64 data.
    if (localCrossPromoHolder.image != null)
      paramAppInitializer.displayImage((String)paramOrderData.get("IMAGE_URL"), localCrossPromoHolder.image, ImageView.ScaleType.CENTER_CROP, false);
    return paramView;
  }
  
  private View bindProduct(View paramView, ViewGroup paramViewGroup, ArrayList paramArrayList, AppInitializer paramAppInitializer, OrderData paramOrderData)
  {
    ProductHolder localProductHolder;
    // a recycled view may carry the other layout, so only reuse views holding a product holder
    if (paramView == null || !(paramView.getTag() instanceof ProductHolder))
    {
      localProductHolder = new ProductHolder(this);
      paramView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.child_category, paramViewGroup, false);
      localProductHolder.image = ((ProductImageView)paramView.findViewById(R.id.productImage));
      localProductHolder.productTitle = ((TextView)paramView.findViewById(R.id.productTitle));
      localProductHolder.currentPrice = ((TextView)paramView.findViewById(R.id.currentPrice));
      localProductHolder.location = ((TextView)paramView.findViewById(R.id.location));
      localProductHolder.discount = ((TextView)paramView.findViewById(R.id.discount));
      localProductHolder.originalPrice = ((TextView)paramView.findViewById(R.id.originalPrice));
      localProductHolder.totalSold = ((TextView)paramView.findViewById(R.id.totalSold));
      localProductHolder.discountLayout = ((LinearLayout)paramView.findViewById(R.id.discountLinearLayout));
      localProductHolder.dotLine = ((ImageView)paramView.findViewById(R.id.dotLine));
      paramView.setTag(localProductHolder);
    }
    else
    {
      localProductHolder = (ProductHolder)paramView.getTag();
    }
    // Missing keys fall back to an empty URL and an empty title rather than null.
    if (localProductHolder.image != null)
      paramAppInitializer.displayImage(paramOrderData.getOrDefault("IMAGE_URL", "").toString(), localProductHolder.image, ImageView.ScaleType.CENTER_CROP, false);
    if (localProductHolder.productTitle != null)
      localProductHolder.productTitle.setText(paramOrderData.getOrDefault("NAME", "").toString());
    // PRICE defaults to 0.00; text that is not a decimal number makes parseDouble throw
    // NumberFormatException, which propagates out of getView.
    double price = Double.parseDouble(paramOrderData.getOrDefault("PRICE", "0.00").toString());
    double specialPrice;
    if (AppUtils.isOnSpecial(paramOrderData))
    {
      specialPrice = Double.parseDouble(paramOrderData.getOrDefault("SPECIAL_PRICE", "0.00").toString());
      // Strikes through the original price.
      localProductHolder.originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | localProductHolder.originalPrice.getPaintFlags());
      localProductHolder.originalPrice.setVisibility(View.VISIBLE);
      // Percentage saved, truncated toward zero by the cast: price 30 and special 20 give 100 -
      // 66.67 = 33.33, shown as 33%OFF; price 20 and special 15 give 25. A price of 0 divides to
      // infinity or NaN, which the cast turns into Integer.MIN_VALUE or 0.
      int discountPercent = (int)(100.0D - specialPrice / price * 100.0D);
      if (localProductHolder.currentPrice != null)
        localProductHolder.currentPrice.setText("RM " + PriceFormatter.formatPrice(specialPrice));
      if (localProductHolder.originalPrice != null)
        localProductHolder.originalPrice.setText("RM " + PriceFormatter.formatPrice(price));
      if (localProductHolder.discount != null)
      {
        localProductHolder.discount.setVisibility(View.VISIBLE);
        localProductHolder.discount.setText(discountPercent + "%OFF");
      }
      // On special the sold count follows the price with a leading slash, e.g. FSF 12 gives "/ 12
      // sold"; otherwise it reads "12 sold". A missing FSF shows 0.
      if (localProductHolder.totalSold != null)
        localProductHolder.totalSold.setText("/ " + paramOrderData.getOrDefault("FSF", "0").toString() + " sold");
      // Set back to VISIBLE because a recycled card may have had them hidden.
      localProductHolder.discountLayout.setVisibility(View.VISIBLE);
      localProductHolder.dotLine.setVisibility(View.VISIBLE);
    }
    else
    {
      if (localProductHolder.currentPrice != null)
        localProductHolder.currentPrice.setText("RM " + PriceFormatter.formatPrice(price));
      if (localProductHolder.totalSold != null)
        localProductHolder.totalSold.setText(paramOrderData.getOrDefault("FSF", "0").toString() + " sold");
      // Without a special price the discount row and dot line are removed, or a
      // recycled card would keep them from its last binding.
      localProductHolder.discountLayout.setVisibility(View.GONE);
      localProductHolder.dotLine.setVisibility(View.GONE);
    }
    // A record without LOCATION shows 0, the same default as the sold count.
    if (localProductHolder.location != null)
      localProductHolder.location.setText(paramOrderData.getOrDefault("LOCATION", "0").toString());
    return paramView;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup, Context paramContext, ArrayList paramArrayList, AppInitializer paramAppInitializer)
  {
    this.context = paramContext;
    // The list is whatever the adapter passes, its full or its filtered items, so the position
    // must index that same list.
    OrderData localOrderData = (OrderData)paramArrayList.get(paramInt);
    // items carrying a campaign name are cross-promotion banners
    if (localOrderData.get("CAMPAIGN_NAME") != null)
      return bindCrossPromo(paramView, paramViewGroup, paramArrayList, paramAppInitializer, localOrderData);
    return bindProduct(paramView, paramViewGroup, paramArrayList, paramAppInitializer, localOrderData);
  }
}
