/*
 * Static table holding one hz and one ia, each built from i.a's bytes.
 */
package com.google.android.gms.common;

final class hy {
  // Known certificate hashes.
  static final i[] a = new i[] {
      new hz(i.a("")),
      new ia(i.a(""))
  };
}
