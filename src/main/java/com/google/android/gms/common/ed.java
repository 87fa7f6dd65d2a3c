/*
 * Holds one static two-entry array a, an ee then an ef, each built from i.a's bytes when the class
 * is initialized.
 */
package com.google.android.gms.common;

final class ed {
    static final i[] a = new i[]{new ee(i.a("")), new ef(i.a(""))};
}
