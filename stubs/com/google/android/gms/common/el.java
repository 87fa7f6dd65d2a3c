// Stand-in for a Play-services internal that no served package holds: an entry of table ej (its data stays hidden).
package com.google.android.gms.common;

final class el extends fj {
    el(byte[] decodedPublicKeyBytes) {
        super(decodedPublicKeyBytes);
    }

    @Override // com.google.android.gms.common.fj
    protected byte[] b() {
        return i.a("");
    }
}
