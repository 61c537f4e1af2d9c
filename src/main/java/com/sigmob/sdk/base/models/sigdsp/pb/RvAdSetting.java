/*
 * Wire protobuf message holding eight optional player settings for a rewarded video: one Boolean,
 * six integers and one Float. Values enter through Builder, build() freezes them together with
 * unrecognized fields, and newBuilder() returns an editable copy. ADAPTER drives both wire
 * encoding and, through CREATOR, Parcel transfer. No field has a default here, so a setting left
 * unset is null after decoding, and readers must supply their own fallback.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Player settings of a rewarded video ad.
 */
public final class RvAdSetting extends AndroidMessage<RvAdSetting, RvAdSetting.Builder> {
  public static final ProtoAdapter<RvAdSetting> ADAPTER = ProtoAdapter.newMessageAdapter(RvAdSetting.class);

  public static final Parcelable.Creator<RvAdSetting> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_exit_on_video_close;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer skip_percent;

  /**
   * skip_seconds alone uses INT32, so a negative value keeps its sign on the wire, taking ten
   * bytes. Its UINT32 neighbours, such as skip_percent, would turn -1 into 4294967295 for other
   * decoders.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer skip_seconds;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer endcard_close_position;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer video_close_position;

  /**
   * The Builder field must keep exactly this name, because the reflective ADAPTER finds each
   * Builder field by the message field's name.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer mute_postion;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer if_mute;

  /**
   * FLOAT is a 32-bit fixed field that always takes four bytes when present; null means the field
   * is left out of the encoding.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float finished;

  /**
   * The four UINT32 Integers after skip_seconds share one type and sit in a row, so a positional
   * mix-up still compiles; prefer Builder's setters.
   */
  public RvAdSetting(Boolean enable_exit_on_video_close, Integer skip_percent, Integer skip_seconds, Integer endcard_close_position, Integer video_close_position, Integer mute_postion, Integer if_mute, Float finished, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.enable_exit_on_video_close = enable_exit_on_video_close;
    this.skip_percent = skip_percent;
    this.skip_seconds = skip_seconds;
    this.endcard_close_position = endcard_close_position;
    this.video_close_position = video_close_position;
    this.mute_postion = mute_postion;
    this.if_mute = if_mute;
    this.finished = finished;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.enable_exit_on_video_close = enable_exit_on_video_close;
    builder.skip_percent = skip_percent;
    builder.skip_seconds = skip_seconds;
    builder.endcard_close_position = endcard_close_position;
    builder.video_close_position = video_close_position;
    builder.mute_postion = mute_postion;
    builder.if_mute = if_mute;
    builder.finished = finished;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<RvAdSetting, Builder> {
    public Boolean enable_exit_on_video_close;
    public Integer skip_percent;
    public Integer skip_seconds;
    public Integer endcard_close_position;
    public Integer video_close_position;
    public Integer mute_postion;
    public Integer if_mute;
    public Float finished;

    public Builder enable_exit_on_video_close(Boolean enable_exit_on_video_close) {
      this.enable_exit_on_video_close = enable_exit_on_video_close;
      return this;
    }

    public Builder skip_percent(Integer skip_percent) {
      this.skip_percent = skip_percent;
      return this;
    }

    public Builder skip_seconds(Integer skip_seconds) {
      this.skip_seconds = skip_seconds;
      return this;
    }

    public Builder endcard_close_position(Integer endcard_close_position) {
      this.endcard_close_position = endcard_close_position;
      return this;
    }

    public Builder video_close_position(Integer video_close_position) {
      this.video_close_position = video_close_position;
      return this;
    }

    public Builder mute_postion(Integer mute_postion) {
      this.mute_postion = mute_postion;
      return this;
    }

    public Builder if_mute(Integer if_mute) {
      this.if_mute = if_mute;
      return this;
    }

    public Builder finished(Float finished) {
      this.finished = finished;
      return this;
    }

    @Override
    public RvAdSetting build() {
      // Passes the fields in constructor order. A new field must be added here, in the constructor
      // and in newBuilder(), or it is silently dropped when copying.
      return new RvAdSetting(enable_exit_on_video_close, skip_percent, skip_seconds, endcard_close_position, video_close_position, mute_postion, if_mute, finished, super.buildUnknownFields());
    }
  }
}
