// Stand-in for a Play-services internal that no served package holds: an entry of table hy (its data stays hidden).
package com.google.android.gms.common;

final class hz extends fj {
  hz(byte[] keySignatureBytes) {
    super(keySignatureBytes);
  }

  @Override
  protected byte[] b() {
    return a("");
  }
}
