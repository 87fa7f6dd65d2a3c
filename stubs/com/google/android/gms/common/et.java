// Stand-in for a Play-services internal that no served package holds: an entry of table es (its data stays hidden).
package com.google.android.gms.common;

final class et extends fj {
    et(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
