/*
 * Holds one static two-entry array a, an eq then an er, each built from i.a's bytes when the class
 * is initialized.
 */
package com.google.android.gms.common;

final class ep {
    static final i[] a = new i[]{new eq(i.a("")), new er(i.a(""))};
}
