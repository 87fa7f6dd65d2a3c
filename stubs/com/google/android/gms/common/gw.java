// Stand-in for a Play-services internal that no served package holds: an entry of table gv (its data stays hidden).
package com.google.android.gms.common;

final class gw extends fj {
   gw(byte[] bs) {
      super(bs);
   }

   @Override
   protected byte[] b() {
      return i.a("");
   }
}
