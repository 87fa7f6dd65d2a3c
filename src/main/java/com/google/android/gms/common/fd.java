package com.google.android.gms.common;

/**
 * Entries built from encoded byte data.
 */
final class fd {

    static final i[] a = new i[]{
            new fe(i.a("")),
            new ff(i.a(""))};
}
