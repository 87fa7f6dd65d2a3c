/*
 * Passes the constructor's byte array straight to fj and overrides b() to return the bytes that
 * i.a produces from a string literal.
 */
package com.google.android.gms.common;

final class ez extends fj {

    ez(byte[] values) {
        super(values);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }

}
