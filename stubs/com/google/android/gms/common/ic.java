// Stand-in for a Play-services internal that no served package holds: an entry of table ib (its data stays hidden).
package com.google.android.gms.common;

final class ic extends fj {
  ic(byte[] keySignatureBytes) {
    super(keySignatureBytes);
  }

  @Override
  protected byte[] b() {
    return a("");
  }
}
