// Stand-in for a Play-services internal that no served package holds: an entry of table PayloadTableB (its data stays hidden).
package com.google.android.gms.common;

final class PayloadTypeF extends SignedBytesBase {
  PayloadTypeF(byte[] padder) {
    super(padder);
  }

  @Override
  protected byte[] loadBytes() {
    return DecodeUtil.toLatin1Bytes("");
  }
}
