/*
 * Keeps one shared static array holding two i values, a go and a gp, each built from i.a bytes.
 */
package com.google.android.gms.common;

final class gn {
    static final i[] a = {new go(i.a("")), new gp(i.a(""))};
}
