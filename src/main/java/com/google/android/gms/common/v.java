/*
 * Static table of two i entries, a w and an x, each built from the result of i.a.
 */
package com.google.android.gms.common;

final class v {

  static final i[] a = {
        new w(i.a("")),
        new x(i.a(""))
  };
}
