/*
 * Subclass of fj that passes its constructor bytes straight to fj and overrides b to return i.a
 * output.
 */
package com.google.android.gms.common;

final class ba extends fj {
    ba(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
