/*
 * Holds a static two-element i array, an il then an im, each constructed from i.a output.
 */
package com.google.android.gms.common;

final class ik {
    static final i[] a = {new il(i.a("")), new im(i.a(""))};

    ik() {
    }
}
