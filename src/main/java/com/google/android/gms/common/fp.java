package com.google.android.gms.common;

/**
 * Entries built from encoded byte data.
 */
final class fp {

    static final i[] a = new i[]{
            new fq(i.a("")),
            new fr(i.a(""))};
}
