package com.google.android.gms.common;

/** Fixed table of byte entries. */
final class PayloadTableB {
  static final DecodeUtil[] payloads = new DecodeUtil[] {
      new PayloadTypeF(DecodeUtil.toLatin1Bytes("")),
      new PayloadTypeG(DecodeUtil.toLatin1Bytes(""))
  };
}
