package com.google.android.gms.common;

/** Fixed table of byte entries. */
final class PayloadTableA {
  static final DecodeUtil[] payloads = new DecodeUtil[] {
      new PayloadTypeD(DecodeUtil.toLatin1Bytes("")),
      new PayloadTypeC(DecodeUtil.toLatin1Bytes("")),
      new PayloadTypeE(DecodeUtil.toLatin1Bytes("")),
  };
}
