/*
 * Carries one image request from displayImage to the worker and display tasks: the source string,
 * its target view, the scale type, and whether the string is Base64 data.
 */
package com.ralvazo.library.cache;

import android.widget.ImageView;

class LoadRequest
{
  public boolean isBase64;
  final AppInitializer imageLoader;
  public ImageView imageView;
  public ImageView.ScaleType scaleType;
  public String url;
  
  public LoadRequest(AppInitializer paramAppInitializer, String paramString, ImageView paramImageView, ImageView.ScaleType paramScaleType, boolean paramBoolean)
  {
    this.imageLoader = paramAppInitializer;
    this.url = paramString;
    this.imageView = paramImageView;
    this.scaleType = paramScaleType;
    this.isBase64 = paramBoolean;
  }
}
