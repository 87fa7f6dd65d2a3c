/*
 * Builds, once at class load, a one-element static table of i holding a gr made from i.a.
 */
package com.google.android.gms.common;

final class gq {
   static final i[] a;

   static {
      i[] table = new i[]{new gr(i.a(""))};
      a = table;
   }
}
