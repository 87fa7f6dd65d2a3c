// Stand-in for a Play-services internal that no served package holds: an entry of table em (its data stays hidden).
package com.google.android.gms.common;

final class eo extends fj {
    eo(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
