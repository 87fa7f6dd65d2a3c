/*
 * Holds one static two-entry array a, an eh then an ei, each built from i.a's bytes when the class
 * is initialized.
 */
package com.google.android.gms.common;

final class eg {
    static final i[] a = new i[]{new eh(i.a("")), new ei(i.a(""))};
}
