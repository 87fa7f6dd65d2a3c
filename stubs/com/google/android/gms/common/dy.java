// Stand-in for a Play-services internal that no served package holds: an entry of table dx (its data stays hidden).
package com.google.android.gms.common;

final class dy extends fj {
    @Override
    protected byte[] b() {
        return i.a("");
    }

    dy(byte[] byteStr) {
        super(byteStr);
    }
}
