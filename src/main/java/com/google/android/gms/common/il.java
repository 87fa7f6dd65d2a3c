/*
 * Subclass of fj whose b() returns i.a applied to a string literal; ik builds one for its array.
 */
package com.google.android.gms.common;

final class il extends fj {
    il(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
