// Stand-in for a Play-services internal that no served package holds: an entry of table dx (its data stays hidden).
package com.google.android.gms.common;

final class dz extends fj {
    @Override
    protected byte[] b() {
        return i.a("");
    }

    dz(byte[] byteStr) {
        super(byteStr);
    }
}
