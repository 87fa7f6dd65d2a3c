/*
 * Builds, once at class load, a static two-element table of i from a gt and a gu instance.
 */
package com.google.android.gms.common;

final class gs {
   static final i[] a;

   static {
      i[] table = new i[]{new gt(i.a("")), new gu(i.a(""))};
      a = table;
   }
}
