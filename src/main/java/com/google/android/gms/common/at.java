/*
 * Builds one two-entry i array when the class is initialized, holding an au then an av, each made
 * from i.a output.
 */
package com.google.android.gms.common;

final class at {
    static final i[] a = new i[]{new au(i.a("")), new av(i.a(""))};
}
