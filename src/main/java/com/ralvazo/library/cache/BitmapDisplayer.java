/*
 * Runs on the handler's thread after a load finishes and puts the result into the view, unless the
 * view has been bound to another URL since; it shows the bitmap, or the placeholder when the load
 * returned null.
 */
package com.ralvazo.library.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralvazo.makandeal.R;

class BitmapDisplayer
  implements Runnable
{
  Bitmap bitmap;
  boolean done;
  final AppInitializer imageLoader;
  LoadRequest request;
  
  public BitmapDisplayer(AppInitializer paramAppInitializer, Bitmap paramBitmap, LoadRequest paramLoadRequest)
  {
    this.imageLoader = paramAppInitializer;
    this.done = false;
    this.bitmap = paramBitmap;
    this.request = paramLoadRequest;
  }
  
  @Override
  public void run()
  {
    // The reuse check is repeated here because the view can be rebound between posting and
    // running.
    if ((this.request != null) && (this.request.imageView != null) && (!this.imageLoader.isViewReused(this.request)))
    {
      if (this.bitmap != null)
      {
        this.request.imageView.setAnimation(null);
        this.request.imageView.setImageBitmap(this.bitmap);
        // The flag that marked Base64 data also picks FIT_CENTER; otherwise the requested type,
        // as a bitmap already in memory gets it.
        if (!this.request.isBase64)
          this.request.imageView.setScaleType(this.request.scaleType);
        else
          this.request.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      }
      else
      {
        // Any exception while setting the placeholder is logged and swallowed.
        try
        {
          this.request.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          this.request.imageView.setImageResource(this.imageLoader.showPlaceholder ? R.drawable.img_preload : 0);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
  }
}
