// Stand-in for a Play-services internal that no served package holds: an entry of table ev (its data stays hidden).
package com.google.android.gms.common;

final class ew extends fj {
    ew(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
