// Stand-in for a Play-services internal that no served package holds: a hash entry whose bytes come from b().
package com.google.android.gms.common;

abstract class fj extends DecodeUtil {
    fj(byte[] bytes) {
        super(bytes);
    }

    @Override
    byte[] a() {
        return b();
    }

    protected abstract byte[] b();
}
