/*
 * Static table holding one hw and one hx, each built from i.a's bytes.
 */
package com.google.android.gms.common;

final class hv {
  // Known certificate hashes.
  static final i[] a = new i[] {
      new hw(i.a("")),
      new hx(i.a(""))
  };
}
