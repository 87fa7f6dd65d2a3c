/*
 * Holds a static two-entry i table, built once when the class loads.
 */
package com.google.android.gms.common;

final class es {
    static final i[] a = new i[]{new et(i.a("")), new eu(i.a(""))};
}
