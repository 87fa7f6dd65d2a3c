/*
 * Static table holding one ic and one id, each built from i.a's bytes.
 */
package com.google.android.gms.common;

final class ib {
  // Known certificate hashes.
  static final i[] a = new i[] {
      new ic(i.a("")),
      new id(i.a(""))
  };
}
