/*
 * fj subclass whose b() returns what a yields for a string literal.
 */
package com.google.android.gms.common;

final class hu extends fj {
  hu(byte[] keySignatureBytes) {
    super(keySignatureBytes);
  }

  @Override
  protected byte[] b() {
    return a("");
  }
}
