package com.google.android.gms.common;

/** Fixed table of byte entries. */
final class PayloadTableC {
  static final DecodeUtil[] payloads = new DecodeUtil[] {
      new FixedBytesOne(DecodeUtil.toLatin1Bytes("")),
      new FixedBytesTwo(DecodeUtil.toLatin1Bytes(""))
  };
}
