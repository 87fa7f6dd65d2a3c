package com.google.android.gms.common;

/**
 * Entries built from encoded byte data.
 */
final class fn {

    static final i[] a = new i[]{
            new fo(i.a(""))};
}
