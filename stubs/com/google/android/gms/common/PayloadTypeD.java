// Stand-in for a Play-services internal that no served package holds: an entry of table PayloadTableA (its data stays hidden).
package com.google.android.gms.common;

final class PayloadTypeD extends SignedBytesBase {
  PayloadTypeD(byte[] padder) {
    super(padder);
  }

  @Override
  protected byte[] loadBytes() {
    return DecodeUtil.toLatin1Bytes("");
  }
}
