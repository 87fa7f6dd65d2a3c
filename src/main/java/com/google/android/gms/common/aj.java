/*
 * Subclass of fj that passes its constructor bytes straight to fj and overrides b to return i.a
 * output.
 */
package com.google.android.gms.common;

final class aj extends fj {
    aj(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
