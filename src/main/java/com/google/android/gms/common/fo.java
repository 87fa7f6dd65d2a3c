/*
 * Passes the constructor's byte array straight to fj and overrides b() to return the bytes that
 * i.a produces from a string literal.
 */
package com.google.android.gms.common;

final class fo extends fj {

    fo(byte[] values) {
        super(values);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }

}
