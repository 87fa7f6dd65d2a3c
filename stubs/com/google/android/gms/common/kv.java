// Stand-in for a Play-services internal that no served package holds: an entry of table kt (its data stays hidden).
package com.google.android.gms.common;

final class kv extends fj {
    kv(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
