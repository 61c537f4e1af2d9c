/*
 * Wire protobuf message with no declared fields. Whatever the decoder reads is stored as
 * unknownFields and re-emitted by encode, and CREATOR lets the message travel through Parcels in
 * that encoded form.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Anti-fraud log configuration. No field of it is read yet; unknown fields are kept.
 */
public final class AntiFraudLogConfig extends AndroidMessage<AntiFraudLogConfig, AntiFraudLogConfig.Builder> {
  public static final ProtoAdapter<AntiFraudLogConfig> ADAPTER = ProtoAdapter.newMessageAdapter(AntiFraudLogConfig.class);

  public static final Parcelable.Creator<AntiFraudLogConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public AntiFraudLogConfig(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Dropping this line would make a rebuilt copy lose every field, since unknownFields is its
    // only content.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<AntiFraudLogConfig, Builder> {
    @Override
    public AntiFraudLogConfig build() {
      return new AntiFraudLogConfig(super.buildUnknownFields());
    }
  }
}
