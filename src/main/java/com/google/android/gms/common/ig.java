/*
 * Subclass of fj whose b() returns i.a applied to a string literal, without using the
 * constructor's array.
 */
package com.google.android.gms.common;

final class ig extends fj {
    ig(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
