/*
 * Subclass of fj whose constructor passes its bytes to fj and whose b override returns i.a applied
 * to a fixed string.
 */
package com.google.android.gms.common;

final class t extends fj {
    t(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        final String data = "";
        return i.a(data);
    }
}
