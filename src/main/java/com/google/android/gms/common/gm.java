/*
 * Built the same way as gl: the bytes go to fj, and b returns the result of i.a.
 */
package com.google.android.gms.common;

final class gm extends fj {
    gm(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
