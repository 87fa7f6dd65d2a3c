// Stand-in for a Play-services internal that no served package holds: an entry of table fd (its data stays hidden).
package com.google.android.gms.common;

final class fe extends fj {

    fe(byte[] values) {
        super(values);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }

}
