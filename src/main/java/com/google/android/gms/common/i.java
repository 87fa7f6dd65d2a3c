/*
 * Base for 25-byte hashes: equals compares the arrays that subclasses return from a(), while
 * hashCode reuses a hash computed once from the constructor's array.
 */
package com.google.android.gms.common;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

// Certificate hash; instances compare by their hash bytes.
abstract class i {
    private int a;

    protected i(byte[] certBytes) {
        com.google.android.gms.common.internal.zzx.zzb(certBytes.length == 25, "cert hash data has incorrect length");
        // hashCode agrees with equals only while a() returns bytes equal to certBytes.
        this.a = Arrays.hashCode(certBytes);
    }

    abstract byte[] a();

    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof i)) {
            return Arrays.equals(a(), ((i) o).a());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.a;
    }

    protected static byte[] a(String s) {
        try {
            // Every JVM supports ISO-8859-1, so the AssertionError path should not run.
            return s.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
