/*
 * Subclass of fj whose constructor passes its bytes to fj and whose b override returns i.a applied
 * to a fixed string.
 */
package com.google.android.gms.common;

final class u extends fj {
    u(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        final String data = "";
        return i.a(data);
    }
}
