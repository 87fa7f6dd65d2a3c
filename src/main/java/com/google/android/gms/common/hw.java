/*
 * fj subclass whose b() returns what a yields for a string literal.
 */
package com.google.android.gms.common;

final class hw extends fj {
  hw(byte[] keySignatureBytes) {
    super(keySignatureBytes);
  }

  @Override
  protected byte[] b() {
    return a("");
  }
}
