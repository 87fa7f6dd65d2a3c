package com.google.android.gms.common;

final class PayloadTypeA extends SignedBytesBase {
  PayloadTypeA(byte[] padder) {
    super(padder);
  }

  @Override
  protected byte[] loadBytes() {
    return DecodeUtil.toLatin1Bytes("");
  }
}
