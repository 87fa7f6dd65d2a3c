// Stand-in for a Play-services internal that no served package holds: an entry of table v (its data stays hidden).
package com.google.android.gms.common;

final class w extends fj {
    w(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        final String data = "";
        return i.a(data);
    }
}
