/*
 * Subclass of fj that hands its constructor bytes to the superclass and whose b() returns i.a
 * applied to a fixed literal.
 */
package com.google.android.gms.common;

final class gp extends fj {
   gp(byte[] bs) {
      super(bs);
   }

   @Override
   protected byte[] b() {
      return i.a("");
   }
}
