/*
 * Holds a static i array of two elements, an iq and then an ir.
 */
package com.google.android.gms.common;

final class ip {

    static final i[] a = new i[]{
            new iq(i.a("")),
            new ir(i.a(""))
    };

}
