/*
 * Wire protobuf message with a single UINT32 show_duration; Builder defaults it to 3, while the
 * message itself applies no default.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Settings of a splash ad; show_duration is in seconds.
 */
public final class SplashAdSetting extends AndroidMessage<SplashAdSetting, SplashAdSetting.Builder> {
  public static final ProtoAdapter<SplashAdSetting> ADAPTER = ProtoAdapter.newMessageAdapter(SplashAdSetting.class);

  public static final Parcelable.Creator<SplashAdSetting> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer show_duration;

  public SplashAdSetting(Integer show_duration, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.show_duration = show_duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies the current value even when it is null, so the default of 3 does not reappear on a
    // copy of a message built with null.
    builder.show_duration = show_duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SplashAdSetting, Builder> {
    /**
     * new Builder().build() yields show_duration 3. Decoding fills a fresh builder, so a payload
     * without the field also decodes as 3. Setting null explicitly still gives null.
     */
    public Integer show_duration = 3;

    public Builder show_duration(Integer show_duration) {
      this.show_duration = show_duration;
      return this;
    }

    @Override
    public SplashAdSetting build() {
      return new SplashAdSetting(show_duration, super.buildUnknownFields());
    }
  }
}
