package com.google.android.gms.common;

/**
 * Entries built from encoded byte data.
 */
final class fg {
    static final i[] a = new i[]{
            new fh(i.a("")),
            new fi(i.a(""))};
}
