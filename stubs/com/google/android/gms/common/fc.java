// Stand-in for a Play-services internal that no served package holds: an entry of table fa (its data stays hidden).
package com.google.android.gms.common;

final class fc extends fj {

    fc(byte[] values) {
        super(values);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }

}
