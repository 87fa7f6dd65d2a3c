/*
 * Builds, once at class load, a static two-element table of i from a gz and an ha instance.
 */
package com.google.android.gms.common;

final class gy {
   static final i[] a;

   static {
      i[] table = new i[]{new gz(i.a("")), new ha(i.a(""))};
      a = table;
   }
}
