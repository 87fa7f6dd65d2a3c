/*
 * Holds one static array of two i entries, an ht and an hu, each built from bytes returned by i.a.
 */
package com.google.android.gms.common;

final class hs {
    static final i[] a = new i[]{new ht(i.a("")), new hu(i.a(""))};
}
