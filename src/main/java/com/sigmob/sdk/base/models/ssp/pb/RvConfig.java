/*
 * Immutable Wire protobuf message holding a set of configuration values: mostly optional integers,
 * one float, one boolean, a repeated list of unsigned ints, and RvEndpointsConfig and
 * DialogSetting as sub-messages. ADAPTER reads the @WireField annotations to encode and decode
 * each field by its tag, and CREATOR moves the message through an Android Parcel by way of the
 * same adapter. Instances come from decoding, from the constructors or from Builder.build().
 * newBuilder() goes the other way: it copies every field and the unknown-field bytes into a fresh
 * Builder, so a changed copy can be built while the original stays as it was.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.util.List;

public final class RvConfig extends AndroidMessage<RvConfig, RvConfig.Builder> {
  public static final ProtoAdapter<RvConfig> ADAPTER = ProtoAdapter.newMessageAdapter(RvConfig.class);

  private static final long serialVersionUID = 0L;

  /**
   * Parcelling goes through ADAPTER, so a parcelled instance is its protobuf encoding, unknown
   * fields included.
   */
  public static final Parcelable.Creator<RvConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * None of the DEFAULT_ constants is applied by the constructors or the Builder shown here, so a
   * field absent from the input stays null and code reading it has to fall back on the matching
   * constant itself. cacheTop is the only one defaulting to 1; the others are zero or false.
   */
  public static final Integer DEFAULT_CACHETOP = 1;

  public static final Integer DEFAULT_IFMUTE = 0;

  public static final Integer DEFAULT_SHOWCLOSE = 0;

  public static final Float DEFAULT_FINISHED = 0.0F;

  public static final Integer DEFAULT_LOADEXPIRED = 0;

  public static final Integer DEFAULT_LOADTIMEOUT = 0;

  public static final Integer DEFAULT_VIDEOCLOSEPOSITION = 0;

  public static final Integer DEFAULT_ENDCARDCLOSEPOSITION = 0;

  public static final Integer DEFAULT_MUTEPOSTION = 0;

  public static final Integer DEFAULT_LOADPERIODTIME = 0;

  public static final Integer DEFAULT_SKIPPERCENT = 0;

  public static final Integer DEFAULT_SCREEN_CAPTURE = 0;

  public static final Integer DEFAULT_SKIPSECONDS = 0;

  public static final Boolean DEFAULT_ENABLEEXITONVIDEOCLOSE = false;

  @WireField(
          tag = 1,
          adapter = "com.sigmob.sdk.base.models.ssp.pb.RvEndpointsConfig#ADAPTER"
  )
  public final RvEndpointsConfig endpoints;

  /**
   * UINT32 fields are held in a signed Integer, so a wire value of 2^31 or more comes back
   * negative; for example, 4294967295 reads back as -1.
   */
  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer cacheTop;

  @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ifMute;

  @WireField(
         tag = 4,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer showClose;

  /**
   * FLOAT is a fixed 32-bit field on the wire, four bytes whatever the value.
   */
  @WireField(
          tag = 5,
          adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float finished;

  @WireField(
          tag = 6,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer loadExpired;

  @WireField(
          tag = 7,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer loadTimeout;

  @WireField(
         tag = 8,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer videoClosePosition;

  @WireField(
         tag = 9,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer endcardClosePosition;

  @WireField(
         tag = 10,
         adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer mutePostion;

  @WireField(
         tag = 11,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer loadPeriodTime;

  @WireField(
          tag = 12,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer skipPercent;

    @WireField(
          tag = 13,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer screen_capture;

  /**
   * This field is repeated and not marked packed, so each element is written as its own tag-14
   * entry. equals, hashCode and toString use the list without a null check, so the constructor
   * must receive a non-null list; Builder starts it as an empty list.
   */
  @WireField(
           tag = 14,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32",
          label = WireField.Label.REPEATED
  )
  public final List<Integer> screen_capture_times;

  /**
   * Unlike the other integers this one is INT32, so negative values keep their sign; protobuf
   * encodes a negative INT32 as a ten-byte varint.
   */
  @WireField(
           tag = 15,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer skipSeconds;

  @WireField(
           tag = 16,
           adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enableExitOnVideoClose;

  @WireField(
           tag = 17,
            adapter = "com.sigmob.sdk.base.models.ssp.pb.DialogSetting#ADAPTER"
  )
  public final DialogSetting close_dialog_setting;


  /**
   * Form for values built in code. It passes ByteString.EMPTY, so the instance carries no unknown
   * fields.
   */
  public RvConfig(RvEndpointsConfig endpoints, Integer cacheTop, Integer ifMute, Integer showClose, Float finished, Integer loadExpired, Integer loadTimeout, Integer videoClosePosition, Integer endcardClosePosition, Integer mutePostion, Integer loadPeriodTime, Integer skipPercent, Integer screen_capture, List<Integer> screen_capture_times, Integer skipSeconds, Boolean enableExitOnVideoClose, DialogSetting close_dialog_setting) {
    this(endpoints, cacheTop, ifMute, showClose, finished, loadExpired, loadTimeout, videoClosePosition, endcardClosePosition, mutePostion, loadPeriodTime, skipPercent, screen_capture, screen_capture_times, skipSeconds, enableExitOnVideoClose, close_dialog_setting, ByteString.EMPTY);
  }

  /**
   * Used by Builder.build() and, through ADAPTER, by decoding. unknownFields holds the bytes of
   * tags this class does not declare, so they survive a later re-encode.
   */
  public RvConfig(RvEndpointsConfig endpoints, Integer cacheTop, Integer ifMute, Integer showClose, Float finished, Integer loadExpired, Integer loadTimeout, Integer videoClosePosition, Integer endcardClosePosition, Integer mutePostion, Integer loadPeriodTime, Integer skipPercent, Integer screen_capture, List<Integer> screen_capture_times, Integer skipSeconds, Boolean enableExitOnVideoClose, DialogSetting close_dialog_setting, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.endpoints = endpoints;
    this.cacheTop = cacheTop;
    this.ifMute = ifMute;
    this.showClose = showClose;
    this.finished = finished;
    this.loadExpired = loadExpired;
    this.loadTimeout = loadTimeout;
    this.videoClosePosition = videoClosePosition;
    this.endcardClosePosition = endcardClosePosition;
    this.mutePostion = mutePostion;
    this.loadPeriodTime = loadPeriodTime;
    this.skipPercent = skipPercent;
    this.screen_capture = screen_capture;
    // The list is stored as an immutable copy, so later changes to the caller's or a Builder's
    // list do not reach this message, and the message cannot be changed through this field.
    this.screen_capture_times = Internal.immutableCopyOf("screen_capture_times", screen_capture_times);
    this.skipSeconds = skipSeconds;
    this.enableExitOnVideoClose = enableExitOnVideoClose;
    this.close_dialog_setting = close_dialog_setting;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.endpoints = endpoints;
    builder.cacheTop = cacheTop;
    builder.ifMute = ifMute;
    builder.showClose = showClose;
    builder.finished = finished;
    builder.loadExpired = loadExpired;
    builder.loadTimeout = loadTimeout;
    builder.videoClosePosition = videoClosePosition;
    builder.endcardClosePosition = endcardClosePosition;
    builder.mutePostion = mutePostion;
    builder.loadPeriodTime = loadPeriodTime;
    builder.skipPercent = skipPercent;
    builder.screen_capture = screen_capture;
    // This is a mutable copy, because the message's own list is immutable and Builder callers may
    // add to it; those edits stay in the builder.
    builder.screen_capture_times = Internal.copyOf("screen_capture_times", screen_capture_times);
    builder.skipSeconds = skipSeconds;
    builder.enableExitOnVideoClose = enableExitOnVideoClose;
    builder.close_dialog_setting = close_dialog_setting;
    // Carrying the unknown bytes over keeps undeclared fields when the builder's result is encoded
    // again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RvConfig)) return false;
    RvConfig o_ = (RvConfig) o;
    // Unknown fields are compared first, so two messages with identical declared fields but
    // different unrecognised bytes are unequal. Internal.equals counts two nulls as equal. The
    // Float comparison follows Float.equals, so NaN matches NaN while 0.0 and -0.0 differ.
    return unknownFields().equals(o_.unknownFields())
            && Internal.equals(endpoints, o_.endpoints)
            && Internal.equals(cacheTop, o_.cacheTop)
        && Internal.equals(ifMute, o_.ifMute)
        && Internal.equals(showClose, o_.showClose)
        && Internal.equals(finished, o_.finished)
        && Internal.equals(loadExpired, o_.loadExpired)
        && Internal.equals(loadTimeout, o_.loadTimeout)
        && Internal.equals(videoClosePosition, o_.videoClosePosition)
        && Internal.equals(endcardClosePosition, o_.endcardClosePosition)
        && Internal.equals(mutePostion, o_.mutePostion)
        && Internal.equals(loadPeriodTime, o_.loadPeriodTime)
        && Internal.equals(skipPercent, o_.skipPercent)
        && Internal.equals(screen_capture, o_.screen_capture)
            && screen_capture_times.equals(o_.screen_capture_times)
            && Internal.equals(skipSeconds, o_.skipSeconds)
            && Internal.equals(enableExitOnVideoClose, o_.enableExitOnVideoClose)
            && Internal.equals(close_dialog_setting, o_.close_dialog_setting);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. Caching
    // works because every field is final and the list is immutable. A message whose real hash is 0
    // recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, and a null field adds 0. For
      // example, with unknown-field hash u, endpoints null and cacheTop = 1, the first two steps
      // give (u*37 + 0)*37 + 1 = u*1369 + 1.
      result = result * 37 + (endpoints != null ? endpoints.hashCode() : 0);
      result = result * 37 + (cacheTop != null ? cacheTop.hashCode() : 0);
      result = result * 37 + (ifMute != null ? ifMute.hashCode() : 0);
      result = result * 37 + (showClose != null ? showClose.hashCode() : 0);
      result = result * 37 + (finished != null ? finished.hashCode() : 0);
      result = result * 37 + (loadExpired != null ? loadExpired.hashCode() : 0);
      result = result * 37 + (loadTimeout != null ? loadTimeout.hashCode() : 0);
      result = result * 37 + (videoClosePosition != null ? videoClosePosition.hashCode() : 0);
      result = result * 37 + (endcardClosePosition != null ? endcardClosePosition.hashCode() : 0);
      result = result * 37 + (mutePostion != null ? mutePostion.hashCode() : 0);
      result = result * 37 + (loadPeriodTime != null ? loadPeriodTime.hashCode() : 0);
      result = result * 37 + (skipPercent != null ? skipPercent.hashCode() : 0);
      result = result * 37 + (screen_capture != null ? screen_capture.hashCode() : 0);
      // No null guard here; this relies on the list never being null.
      result = result * 37 + screen_capture_times.hashCode();
      result = result * 37 + (skipSeconds != null ? skipSeconds.hashCode() : 0);
      result = result * 37 + (enableExitOnVideoClose != null ? enableExitOnVideoClose.hashCode() : 0);
      result = result * 37 + (close_dialog_setting != null ? close_dialog_setting.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each set field is appended with a leading comma and space, and replace(0, 2, ...) then swaps
    // that first separator for the class name. With only cacheTop = 1 the buffer is ",
    // cacheTop=1", giving RvConfig{cacheTop=1}. With nothing set, replace on the empty buffer
    // still yields RvConfig{}.
    StringBuilder builder = new StringBuilder();
    if (endpoints != null) builder.append(", endpoints=").append(endpoints);
    if (cacheTop != null) builder.append(", cacheTop=").append(cacheTop);
    if (ifMute != null) builder.append(", ifMute=").append(ifMute);
    if (showClose != null) builder.append(", showClose=").append(showClose);
    if (finished != null) builder.append(", finished=").append(finished);
    if (loadExpired != null) builder.append(", loadExpired=").append(loadExpired);
    if (loadTimeout != null) builder.append(", loadTimeout=").append(loadTimeout);
    if (videoClosePosition != null) builder.append(", videoClosePosition=").append(videoClosePosition);
    if (endcardClosePosition != null) builder.append(", endcardClosePosition=").append(endcardClosePosition);
    if (mutePostion != null) builder.append(", mutePostion=").append(mutePostion);
    if (loadPeriodTime != null) builder.append(", loadPeriodTime=").append(loadPeriodTime);
    if (skipPercent != null) builder.append(", skipPercent=").append(skipPercent);
    if (screen_capture != null) builder.append(", screen_capture=").append(screen_capture);
    // The list is printed only when non-empty, in the same way that unset scalar fields are
    // skipped.
    if (!screen_capture_times.isEmpty()) builder.append(", screen_capture_times=").append(screen_capture_times);
    if (skipSeconds != null) builder.append(", skipSeconds=").append(skipSeconds);
    if (enableExitOnVideoClose != null) builder.append(", enableExitOnVideoClose=").append(enableExitOnVideoClose);
    if (close_dialog_setting != null) builder.append(", close_dialog_setting=").append(close_dialog_setting);
    return builder.replace(0, 2, "RvConfig{").append('}').toString();
  }

  /**
   * Mutable counterpart of the message, with public fields and fluent setters that check nothing
   * except the list's elements. build() adds no checks of its own, so any single field may be left
   * null.
   */
  public static final class Builder extends Message.Builder<RvConfig, Builder> {
    public RvEndpointsConfig endpoints;
    public Integer cacheTop;
    public Integer ifMute;
    public Integer showClose;
    public Float finished;
    public Integer loadExpired;
    public Integer loadTimeout;
    public Integer videoClosePosition;
    public Integer endcardClosePosition;
    public Integer mutePostion;
    public Integer loadPeriodTime;
    public Integer skipPercent;
    public Integer screen_capture;
    /**
     * Starts as an empty mutable list, so calling build() without setting it gives an empty,
     * non-null list.
     */
    public List<Integer> screen_capture_times = Internal.newMutableList();
    public Integer skipSeconds;
    public Boolean enableExitOnVideoClose;
    public DialogSetting close_dialog_setting;

    public Builder endpoints(RvEndpointsConfig endpoints) {
      this.endpoints = endpoints;
      return this;
    }

    public Builder cacheTop(Integer cacheTop) {
      this.cacheTop = cacheTop;
      return this;
    }

    public Builder ifMute(Integer ifMute) {
      this.ifMute = ifMute;
      return this;
    }

    public Builder showClose(Integer showClose) {
      this.showClose = showClose;
      return this;
    }

    public Builder finished(Float finished) {
      this.finished = finished;
      return this;
    }

    public Builder loadExpired(Integer loadExpired) {
      this.loadExpired = loadExpired;
      return this;
    }

    public Builder loadTimeout(Integer loadTimeout) {
      this.loadTimeout = loadTimeout;
      return this;
    }

    public Builder videoClosePosition(Integer videoClosePosition) {
      this.videoClosePosition = videoClosePosition;
      return this;
    }

    public Builder endcardClosePosition(Integer endcardClosePosition) {
      this.endcardClosePosition = endcardClosePosition;
      return this;
    }

    public Builder mutePostion(Integer mutePostion) {
      this.mutePostion = mutePostion;
      return this;
    }

    public Builder loadPeriodTime(Integer loadPeriodTime) {
      this.loadPeriodTime = loadPeriodTime;
      return this;
    }

    public Builder skipPercent(Integer skipPercent) {
      this.skipPercent = skipPercent;
      return this;
    }

    public Builder screen_capture(Integer screen_capture) {
      this.screen_capture = screen_capture;
      return this;
    }

    public Builder screen_capture_times(List<Integer> screen_capture_times) {
      // Throws if any element is null. The list is kept by reference, so edits the caller makes to
      // it still show up until build() takes its immutable copy.
      Internal.checkElementsNotNull(screen_capture_times);
      this.screen_capture_times = screen_capture_times;
      return this;
    }

    public Builder skipSeconds(Integer skipSeconds) {
      this.skipSeconds = skipSeconds;
      return this;
    }

    public Builder enableExitOnVideoClose(Boolean enableExitOnVideoClose) {
      this.enableExitOnVideoClose = enableExitOnVideoClose;
      return this;
    }

    public Builder close_dialog_setting(DialogSetting close_dialog_setting) {
      this.close_dialog_setting = close_dialog_setting;
      return this;
    }

    @Override
    public RvConfig build() {
      // buildUnknownFields() supplies the unknown bytes gathered through addUnknownFields or
      // during decoding. Each call to build() makes a new, independent message.
      return new RvConfig(endpoints, cacheTop, ifMute, showClose, finished, loadExpired, loadTimeout, videoClosePosition, endcardClosePosition, mutePostion, loadPeriodTime, skipPercent, screen_capture, screen_capture_times, skipSeconds, enableExitOnVideoClose, close_dialog_setting, super.buildUnknownFields());
    }
  }
}
