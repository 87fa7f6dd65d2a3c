/*
 * Holds a static one-element i array made from an it instance.
 */
package com.google.android.gms.common;

final class is {

    static final i[] a = new i[]{
            new it(i.a(""))
    };

}
