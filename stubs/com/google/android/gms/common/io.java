// Stand-in for a Play-services internal that no served package holds: an entry of table in (its data stays hidden).
package com.google.android.gms.common;

final class io extends fj {
    io(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
