// Stand-in for a Play-services internal that no served package holds: an entry of table ed (its data stays hidden).
package com.google.android.gms.common;

final class ef extends fj {
    ef(byte[] decodedPublicKeyBytes) {
        super(decodedPublicKeyBytes);
    }

    @Override // com.google.android.gms.common.fj
    protected byte[] b() {
        return i.a("");
    }
}
