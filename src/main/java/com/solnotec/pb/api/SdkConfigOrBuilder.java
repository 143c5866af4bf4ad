/*
 * Read-only accessor interface for a protobuf SDK config message: platform, app and slot ids, bid
 * price, render method, extension text, three keywords, audit flag and timeout. Each string field
 * also has a raw ByteString getter, and the platform has both enum and raw-number getters.
 */
package com.solnotec.pb.api;

public interface SdkConfigOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  int getPlatformIdValue();

  SdkConfig.Platform getPlatformId();

  String getAppId();

  com.google.protobuf.ByteString
      getAppIdBytes();

  String getSlotId();

  com.google.protobuf.ByteString
      getSlotIdBytes();

  long getBidPrice();

  int getRenderMethod();

  String getExt();

  com.google.protobuf.ByteString
      getExtBytes();

  String getKeywords1();

  com.google.protobuf.ByteString
      getKeywords1Bytes();

  String getKeywords2();

  com.google.protobuf.ByteString
      getKeywords2Bytes();

  String getKeywords3();

  com.google.protobuf.ByteString
      getKeywords3Bytes();

  int getNeedAudit();

  int getTimeout();
}
