/*
 * Builds a shared two-element i array when the class loads, holding one dy and one dz instance,
 * each made from a fixed i.a result.
 */
package com.google.android.gms.common;

final class dx {
    static final i[] a;

    static {
        i[] entries = {new dy(i.a("")), new dz(i.a(""))};

        a = entries;
    }

}
