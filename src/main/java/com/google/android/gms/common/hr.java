/*
 * Subclass of fj that passes its constructor bytes up to fj and overrides b() to return the result
 * of i.a on a literal.
 */
package com.google.android.gms.common;

final class hr extends fj {
    hr(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
