/*
 * Builds, once at class load, a static two-element table of i from a gw and a gx instance.
 */
package com.google.android.gms.common;

final class gv {
   static final i[] a;

   static {
      i[] table = new i[]{new gw(i.a("")), new gx(i.a(""))};
      a = table;
   }
}
