/*
 * Builds one two-entry i array when the class is initialized, holding an ao then an ap, each made
 * from i.a output.
 */
package com.google.android.gms.common;

final class an {
    static final i[] a = new i[]{new ao(i.a("")), new ap(i.a(""))};
}
