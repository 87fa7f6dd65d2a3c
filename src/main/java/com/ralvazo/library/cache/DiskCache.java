/*
 * Uses the external cache directory when external storage reports mounted, else the internal one,
 * and maps each key to a file named by its hashCode, so keys with equal hashes share a file.
 */
package com.ralvazo.library.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache
{
  private File cacheDir;
  
  public DiskCache(Context paramContext)
  {
    if (Environment.getExternalStorageState().equals("mounted"))
      this.cacheDir = paramContext.getExternalCacheDir();
    else
      this.cacheDir = paramContext.getCacheDir();
    if (!this.cacheDir.exists())
      this.cacheDir.mkdirs();
  }
  
  public File getCacheFile(String paramString)
  {
    return new File(this.cacheDir, String.valueOf(paramString.hashCode()));
  }
}
