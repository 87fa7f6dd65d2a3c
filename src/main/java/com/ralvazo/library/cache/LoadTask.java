package com.ralvazo.library.cache;

import android.graphics.Bitmap;

class LoadTask
  implements Runnable
{
  final AppInitializer imageLoader;
  LoadRequest request;
  
  LoadTask(AppInitializer paramAppInitializer, LoadRequest paramLoadRequest)
  {
    this.imageLoader = paramAppInitializer;
    this.request = paramLoadRequest;
  }
  
  @Override
  public void run()
  {
    // Skips loading for rows already rebound; checked again after loading, which can wait on
    // network timeouts.
    if (this.imageLoader.isViewReused(this.request))
      return;
    Bitmap localBitmap = this.imageLoader.loadBitmap(this.request.url, this.request.isBase64);
    // Cached even when the view was rebound, so the work is not lost; a failed load is not cached,
    // so a later success can be.
    if (localBitmap != null)
      this.imageLoader.memoryCache.put(this.request.url, localBitmap);
    if (this.imageLoader.isViewReused(this.request))
      return;
    this.imageLoader.handler.post(new BitmapDisplayer(this.imageLoader, localBitmap, this.request));
  }
}
