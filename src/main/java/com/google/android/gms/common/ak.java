/*
 * Builds one two-entry i array when the class is initialized, holding an al then an am, each made
 * from i.a output.
 */
package com.google.android.gms.common;

final class ak {
    static final i[] a = new i[]{new al(i.a("")), new am(i.a(""))};
}
