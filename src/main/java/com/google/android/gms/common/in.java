/*
 * Holds a static one-element i array made from an io instance.
 */
package com.google.android.gms.common;

final class in {

    static final i[] a = new i[]{new io(i.a(""))};

}
