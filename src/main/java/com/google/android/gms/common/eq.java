/*
 * Wraps a byte array in fj and overrides b to supply bytes from i.a.
 */
package com.google.android.gms.common;

final class eq extends fj {
    eq(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
