/*
 * Wire protobuf message with no declared fields: every field found while decoding lands in
 * unknownFields and is written back unchanged when the message is encoded again.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Location of the device. No field of it is sent yet.
 */
public final class Geo extends AndroidMessage<Geo, Geo.Builder> {
  public static final ProtoAdapter<Geo> ADAPTER = ProtoAdapter.newMessageAdapter(Geo.class);

  public static final Parcelable.Creator<Geo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public Geo(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Without this copy, a Geo rebuilt from its builder would encode as an empty message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<Geo, Builder> {
    @Override
    public Geo build() {
      return new Geo(super.buildUnknownFields());
    }
  }
}
