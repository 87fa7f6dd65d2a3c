/*
 * Subclass of fj that passes its bytes to fj and overrides b to return i.a("").
 */
package com.google.android.gms.common;

final class kn extends fj {
    kn(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
