/*
 * Subclass of fj that passes its byte array to the parent constructor and overrides b to return a
 * fixed i.a result.
 */
package com.google.android.gms.common;

final class dv extends fj {
    dv(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
