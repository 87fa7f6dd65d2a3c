/*
 * Holds a shared static two-element array: a ku, then a kv, each built from i.a("").
 */
package com.google.android.gms.common;

final class kt {
    static final i[] a = new i[] {
            new ku(i.a("")),
            new kv(i.a("")) };
}
