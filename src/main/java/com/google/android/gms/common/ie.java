/*
 * Static table holding one if_ and one ig, each built from i.a's bytes.
 */
package com.google.android.gms.common;

final class ie {
  // Known certificate hashes.
  static final i[] a = new i[] {
      new if_(i.a("")),
      new ig(i.a(""))
  };
}
