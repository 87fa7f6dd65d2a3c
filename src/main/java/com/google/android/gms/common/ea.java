/*
 * Builds a shared two-element i array when the class loads, holding one eb and one ec instance,
 * each made from a fixed i.a result.
 */
package com.google.android.gms.common;

final class ea {
    static final i[] a;

    static {
        i[] entries = {new eb(i.a("")), new ec(i.a(""))};

        a = entries;
    }
}
