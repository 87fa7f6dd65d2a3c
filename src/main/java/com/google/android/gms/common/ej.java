/*
 * Holds one static two-entry array a, an ek then an el, each built from i.a's bytes when the class
 * is initialized.
 */
package com.google.android.gms.common;

final class ej {
    static final i[] a = new i[]{new ek(i.a("")), new el(i.a(""))};
}
