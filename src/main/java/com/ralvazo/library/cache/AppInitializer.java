/*
 * Loads images into ImageViews through a memory cache, a disk cache and a pool of worker threads,
 * with one instance kept in a static field. displayImage records which URL each view last asked
 * for, shows a cached bitmap at once or queues a LoadTask and shows a placeholder; the task reads
 * the disk file, downloads it or decodes Base64 data, caches the bitmap in memory and posts a
 * BitmapDisplayer to the handler's thread. Both the task and the displayer check isViewReused, so
 * a view rebound to another URL does not get the older image.
 */
package com.ralvazo.library.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.widget.ImageView;

import com.ralvazo.makandeal.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInitializer
{
  private static AppInitializer instance = null;
  DiskCache diskCache;
  ExecutorService executor;
  Handler handler;
  /**
   * Maps each view to the last URL requested for it; weak keys let views be garbage collected, and
   * the map is synchronized because worker threads read it.
   */
  private Map imageViews = Collections.synchronizedMap(new WeakHashMap());
  MemoryCache memoryCache = new MemoryCache();
  final int placeholderRes;
  boolean showPlaceholder;
  
  private AppInitializer(Context paramContext)
  {
    // A Handler bound to the constructing thread, so the loader must first be built on the main
    // thread for results to be shown there.
    this.handler = new Handler();
    this.placeholderRes = R.drawable.img_preload;
    this.showPlaceholder = true;
    this.diskCache = new DiskCache(paramContext);
    // Five threads, so at most five images load at once; further requests wait in the queue.
    this.executor = Executors.newFixedThreadPool(5);
  }
  
  private Bitmap decodeFile(File paramFile)
  {
    try
    {
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      // The first pass reads only the dimensions; the options are then replaced with defaults, so
      // the second pass decodes the full-size bitmap.
      localOptions.inJustDecodeBounds = true;
      FileInputStream localFileInputStream = new FileInputStream(paramFile);
      BitmapFactory.decodeStream(localFileInputStream, null, localOptions);
      localFileInputStream.close();
      localOptions = new BitmapFactory.Options();
      localFileInputStream = new FileInputStream(paramFile);
      Bitmap localBitmap = BitmapFactory.decodeStream(localFileInputStream, null, localOptions);
      localFileInputStream.close();
      return localBitmap;
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      // Running out of memory empties the memory cache and yields null, as a missing or unreadable
      // file does.
      localOutOfMemoryError.printStackTrace();
      this.memoryCache.clear();
      return null;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
      return null;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return null;
  }
  
  // when the flag is set the string holds Base64 image data instead of a URL
  Bitmap loadBitmap(String paramString, boolean paramBoolean)
  {
    // The cache file is named from the string's hash, so Base64 data gets a file name too, though
    // only downloads are written to it.
    File localFile = this.diskCache.getCacheFile(paramString);
    Bitmap localBitmap = decodeFile(localFile);
    if (localBitmap == null)
    {
      if (!paramBoolean)
      {
        try
        {
          HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(paramString).openConnection();
          localHttpURLConnection.setConnectTimeout(30000);
          localHttpURLConnection.setReadTimeout(30000);
          localHttpURLConnection.setInstanceFollowRedirects(true);
          InputStream localInputStream = localHttpURLConnection.getInputStream();
          // The download is written to the cache file first and decoded from there, so the next
          // request hits the disk copy.
          OutputStream localOutputStream = new FileOutputStream(localFile);
          copyStream(localInputStream, localOutputStream);
          localOutputStream.close();
          localHttpURLConnection.disconnect();
          localBitmap = decodeFile(localFile);
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
          if ((localThrowable instanceof OutOfMemoryError))
            this.memoryCache.clear();
          // A failed transfer deletes the partly written file so it is not decoded later.
          if ((localThrowable instanceof IOException) && (localFile.isFile()))
            localFile.delete();
          localBitmap = null;
        }
      }
      else
      {
        // Base64 data is decoded on every miss and never saved to disk; bytes that are not an
        // image make decodeByteArray return null.
        byte[] imageBytes = Base64.decode(paramString, Base64.DEFAULT);
        localBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
      }
    }
    return localBitmap;
  }
  
  /**
   * The first caller's context builds the loader; later calls return the same object and ignore
   * their context.
   */
  public static AppInitializer getInstance(Context paramContext)
  {
    AppInitializer localAppInitializer;
    if (instance == null)
      localAppInitializer = new AppInitializer(paramContext);
    else
      localAppInitializer = instance;
    instance = localAppInitializer;
    return localAppInitializer;
  }
  
  /**
   * Copies in 1024-byte chunks until read returns -1; being synchronized on the loader, one copy
   * runs at a time across all worker threads.
   */
  private synchronized void copyStream(InputStream paramInputStream, OutputStream paramOutputStream) throws IOException
  {
    byte[] buffer = new byte[1024];
    while (true)
    {
      int bytesRead = paramInputStream.read(buffer, 0, 1024);
      if (bytesRead == -1)
        return;
      paramOutputStream.write(buffer, 0, bytesRead);
    }
  }
  
  private void submitLoad(String paramString, ImageView paramImageView, ImageView.ScaleType paramScaleType, boolean paramBoolean)
  {
    LoadRequest localLoadRequest = new LoadRequest(this, paramString, paramImageView, paramScaleType, paramBoolean);
    this.executor.submit(new LoadTask(this, localLoadRequest));
  }
  
  public void displayImage(String paramString, ImageView paramImageView, ImageView.ScaleType paramScaleType, boolean paramBoolean)
  {
    // Recorded first, so any earlier task for this view now sees it as reused and drops its
    // result.
    this.imageViews.put(paramImageView, paramString);
    Bitmap localBitmap = this.memoryCache.get(paramString);
    if (localBitmap != null)
    {
      paramImageView.setImageBitmap(localBitmap);
      if (paramBoolean)
        paramImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      else
        paramImageView.setScaleType(paramScaleType);
      paramImageView.setAnimation(null);
    }
    else
    {
      // While loading, the placeholder shows with FIT_CENTER; the requested scale type is applied
      // only when the bitmap arrives.
      submitLoad(paramString, paramImageView, paramScaleType, paramBoolean);
      paramImageView.setAnimation(null);
      paramImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      paramImageView.setImageResource(this.showPlaceholder ? R.drawable.img_preload : 0);
    }
  }
  
  // true when the view has since been bound to another URL (or to none)
  boolean isViewReused(LoadRequest paramLoadRequest)
  {
    String boundUrl = (String)this.imageViews.get(paramLoadRequest.imageView);
    return (boundUrl == null) || (!boundUrl.equals(paramLoadRequest.url));
  }
}
