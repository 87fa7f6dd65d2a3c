/*
 * Holds one static two-entry array a, an en then an eo, each built from i.a's bytes when the class
 * is initialized.
 */
package com.google.android.gms.common;

final class em {
    static final i[] a = new i[]{new en(i.a("")), new eo(i.a(""))};
}
