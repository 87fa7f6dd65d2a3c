/*
 * Builds one two-entry i array when the class is initialized, holding an ar then an as, each made
 * from i.a output.
 */
package com.google.android.gms.common;

final class aq {
    static final i[] a = new i[]{new ar(i.a("")), new as(i.a(""))};
}
