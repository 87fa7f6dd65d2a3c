// Stand-in for a Play-services internal that no served package holds: an entry of table kq (its data stays hidden).
package com.google.android.gms.common;

final class kr extends fj {
    kr(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
