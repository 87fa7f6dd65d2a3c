// Stand-in for a Play-services internal that no served package holds: fj under the name the Payload types use.
package com.google.android.gms.common;

abstract class SignedBytesBase extends fj {
    SignedBytesBase(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return loadBytes();
    }

    protected abstract byte[] loadBytes();
}
