/*
 * Keeps bitmaps by key in access order and evicts the least recently used once their estimated
 * bytes exceed a quarter of the VM's maximum heap. put and clear hold the map's lock while
 * changing the map and the running byte total.
 */
package com.ralvazo.library.cache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache
{
  /**
   * The third argument, true, orders entries by access, so get moves a key to the end and
   * iteration starts at the least recently used.
   */
  private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5F, true));
  private long currentSize = 0L;
  private long maxSize = 1000000L;
  
  public MemoryCache()
  {
    setMaxSize(Runtime.getRuntime().maxMemory() / 4L);
  }
  
  /**
   * Called with the map's lock held, so no other thread reorders or changes the map, or the size,
   * while it is walked.
   */
  private void trimToSize()
  {
    if (this.currentSize > this.maxSize)
    {
      Iterator localIterator = this.cache.entrySet().iterator();
      do
      {
        if (!localIterator.hasNext())
          break;
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        this.currentSize -= sizeOf((Bitmap)localEntry.getValue());
        localIterator.remove();
      }
      while (this.currentSize > this.maxSize);
    }
  }
  
  long sizeOf(Bitmap paramBitmap)
  {
    if (paramBitmap == null)
      return 0L;
    // Bytes per row times height, e.g. 100 rows of 400 bytes give 40000.
    return paramBitmap.getRowBytes() * paramBitmap.getHeight();
  }
  
  public Bitmap get(String paramString)
  {
    try
    {
      Bitmap localBitmap = null;
      if (this.cache.containsKey(paramString))
        localBitmap = (Bitmap)this.cache.get(paramString);
      return localBitmap;
    }
    catch (NullPointerException localNullPointerException)
    {
      localNullPointerException.printStackTrace();
    }
    return null;
  }
  
  public void clear()
  {
    try
    {
      synchronized (this.cache)
      {
        this.cache.clear();
        this.currentSize = 0L;
      }
      return;
    }
    catch (NullPointerException localNullPointerException)
    {
      localNullPointerException.printStackTrace();
    }
  }
  
  public void setMaxSize(long paramLong)
  {
    this.maxSize = paramLong;
  }
  
  public void put(String paramString, Bitmap paramBitmap)
  {
    try
    {
      synchronized (this.cache)
      {
        // A key already present keeps its first bitmap and the total is unchanged; a single bitmap
        // larger than the limit is evicted at once, since trimming removes entries until the total
        // fits.
        if (!this.cache.containsKey(paramString))
        {
          this.cache.put(paramString, paramBitmap);
          this.currentSize += sizeOf(paramBitmap);
        }
        trimToSize();
      }
      return;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
