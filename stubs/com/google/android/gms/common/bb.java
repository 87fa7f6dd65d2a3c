// Stand-in for a Play-services internal that no served package holds: an entry of table az (its data stays hidden).
package com.google.android.gms.common;

final class bb extends fj {
    bb(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
