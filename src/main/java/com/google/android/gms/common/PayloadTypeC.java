package com.google.android.gms.common;

final class PayloadTypeC extends SignedBytesBase {
  PayloadTypeC(byte[] padder) {
    super(padder);
  }

  @Override
  protected byte[] loadBytes() {
    return DecodeUtil.toLatin1Bytes("");
  }
}
