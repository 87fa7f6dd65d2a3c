package com.google.android.gms.common;

/**
 * Entries built from encoded byte data.
 */
final class fa {

    static final i[] a = new i[]{
            new fb(i.a("")),
            new fc(i.a(""))};
}
