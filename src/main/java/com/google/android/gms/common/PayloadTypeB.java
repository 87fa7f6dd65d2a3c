package com.google.android.gms.common;

final class PayloadTypeB extends SignedBytesBase {
  PayloadTypeB(byte[] padder) {
    super(padder);
  }

  @Override
  protected byte[] loadBytes() {
    return DecodeUtil.toLatin1Bytes("");
  }
}
