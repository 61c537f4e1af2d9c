/*
 * Wire protobuf message with no declared fields, so every decoded field is kept in unknownFields
 * and written back on encode; CREATOR carries it through Parcels as those bytes.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Splash configuration. No field of it is read yet; unknown fields are kept.
 */
public final class SplashConfig extends AndroidMessage<SplashConfig, SplashConfig.Builder> {
  public static final ProtoAdapter<SplashConfig> ADAPTER = ProtoAdapter.newMessageAdapter(SplashConfig.class);

  public static final Parcelable.Creator<SplashConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SplashConfig(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SplashConfig, Builder> {
    @Override
    public SplashConfig build() {
      // The unknown fields gathered by the builder are its whole content, so an edited copy keeps
      // whatever was decoded.
      return new SplashConfig(super.buildUnknownFields());
    }
  }
}
