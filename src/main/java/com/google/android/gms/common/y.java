/*
 * Static table of two i entries, a z and an aa, each built from the result of i.a.
 */
package com.google.android.gms.common;

final class y {
  static final i[] a = {
          new z(i.a("")),
          new aa(i.a(""))
  };
}
