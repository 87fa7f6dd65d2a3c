/*
 * Holds a shared static two-element array: a kr, then a ks, each built from i.a("").
 */
package com.google.android.gms.common;

final class kq {
    static final i[] a = new i[] {
            new kr(i.a("")),
            new ks(i.a("")) };
}
