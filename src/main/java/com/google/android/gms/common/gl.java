/*
 * Subclass of fj whose constructor forwards its byte array to fj and whose b override returns the
 * result of i.a.
 */
package com.google.android.gms.common;

final class gl extends fj {
    gl(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
