/*
 * Subclass of fj that passes its bytes to the parent and overrides b to return i.a's result.
 */
package com.google.android.gms.common;

final class iq extends fj {
    iq(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
