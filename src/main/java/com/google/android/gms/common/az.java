/*
 * Builds one two-entry i array when the class is initialized, holding a ba then a bb, each made
 * from i.a output.
 */
package com.google.android.gms.common;

final class az {
    static final i[] a = new i[]{new ba(i.a("")), new bb(i.a(""))};
}
