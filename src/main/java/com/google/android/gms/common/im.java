/*
 * Subclass of fj that hands its byte array to the parent constructor and overrides b to return the
 * result of i.a.
 */
package com.google.android.gms.common;

final class im extends fj {
    im(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
