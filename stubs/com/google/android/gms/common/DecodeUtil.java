// Stand-in for a Play-services internal that no served package holds: the hash base i under the name the Payload tables use.
package com.google.android.gms.common;

abstract class DecodeUtil extends i {
    DecodeUtil(byte[] bytes) {
        super(bytes);
    }

    // Keeps the bytes as they are (opaque); decodes nothing.
    static byte[] toLatin1Bytes(String s) {
        return a(s);
    }
}
