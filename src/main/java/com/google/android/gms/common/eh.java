/*
 * Subclass of fj that hands its constructor's byte array straight to fj and overrides b to return
 * the bytes that i.a produces.
 */
package com.google.android.gms.common;

final class eh extends fj {
    eh(byte[] decodedPublicKeyBytes) {
        super(decodedPublicKeyBytes);
    }

    @Override // com.google.android.gms.common.fj
    protected byte[] b() {
        return i.a("");
    }
}
