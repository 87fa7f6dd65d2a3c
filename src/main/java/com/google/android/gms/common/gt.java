/*
 * Subclass of fj that passes its constructor bytes to the superclass; b() yields i.a on a fixed
 * literal.
 */
package com.google.android.gms.common;

final class gt extends fj {
   gt(byte[] bs) {
      super(bs);
   }

   @Override
   protected byte[] b() {
      return i.a("");
   }
}
