// Stand-in for a Play-services internal that no served package holds: an entry of table ak (its data stays hidden).
package com.google.android.gms.common;

final class am extends fj {
    am(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
