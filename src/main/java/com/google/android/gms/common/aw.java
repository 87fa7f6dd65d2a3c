/*
 * Builds one two-entry i array when the class is initialized, holding an ax then an ay, each made
 * from i.a output.
 */
package com.google.android.gms.common;

final class aw {
    static final i[] a = new i[]{new ax(i.a("")), new ay(i.a(""))};
}
