/*
 * Holds a static one-entry i table, built once when the class loads.
 */
package com.google.android.gms.common;

final class ev {
    static final i[] a = new i[]{new ew(i.a(""))};
}
