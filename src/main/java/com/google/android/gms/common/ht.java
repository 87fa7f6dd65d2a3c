/*
 * Subclass of fj, and so usable as an i in hs.a, that hands its bytes to fj and returns i.a output
 * from b().
 */
package com.google.android.gms.common;

final class ht extends fj {
    ht(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
