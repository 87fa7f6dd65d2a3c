/*
 * Holds a shared static array with one kp, built from i.a("").
 */
package com.google.android.gms.common;

final class ko {
    static final i[] a = new i[] { new kp(i.a("")) };
}
