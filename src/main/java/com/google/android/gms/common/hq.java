/*
 * Subclass of fj that passes its constructor bytes up to fj and overrides b() to return what i.a
 * makes from a fixed literal.
 */
package com.google.android.gms.common;

final class hq extends fj {
    hq(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
