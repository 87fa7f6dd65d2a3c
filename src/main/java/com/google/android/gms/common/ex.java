/*
 * Holds a static two-entry i table from ey and ez, built at class load.
 */
package com.google.android.gms.common;

final class ex {
    static final i[] a = new i[]{new ey(i.a("")), new ez(i.a(""))};
}
