/*
 * Subclass of fj that passes its byte array to the parent constructor and overrides b to return a
 * fixed i.a result.
 */
package com.google.android.gms.common;

final class dw extends fj {
    @Override
    protected byte[] b() {
        return i.a("");
    }

    dw(byte[] byteStr) {
        super(byteStr);
    }
}
