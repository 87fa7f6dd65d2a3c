/*
 * Builds one two-entry i array when the class is initialized, holding a bd then a be, each made
 * from i.a output.
 */
package com.google.android.gms.common;

final class bc {
    static final i[] a = new i[]{new bd(i.a("")), new be(i.a(""))};
}
