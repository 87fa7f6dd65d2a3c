/*
 * Subclass of fj whose constructor forwards its bytes to fj and whose b override returns the
 * result of i.a.
 */
package com.google.android.gms.common;

final class go extends fj {
    go(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
