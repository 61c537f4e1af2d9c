/*
 * Wire protobuf message with a numeric connection_type (UINT32) and an operator string, both
 * optional and null when absent. Builder gathers them, build() freezes them with any unknown
 * fields, and newBuilder() copies everything back for editing. ADAPTER and CREATOR share one
 * encoding, so parcelling uses the same protobuf bytes as the wire.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The network the device is on.
 */
public final class Network extends AndroidMessage<Network, Network.Builder> {
  public static final ProtoAdapter<Network> ADAPTER = ProtoAdapter.newMessageAdapter(Network.class);

  public static final Parcelable.Creator<Network> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer connection_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator;

  public Network(Integer connection_type, String operator, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.connection_type = connection_type;
    this.operator = operator;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.connection_type = connection_type;
    builder.operator = operator;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<Network, Builder> {
    public Integer connection_type;
    public String operator;

    /**
     * There is no range check: any Integer, including null or a negative value, is accepted and
     * only reinterpreted as unsigned when encoded.
     */
    public Builder connection_type(Integer connection_type) {
      this.connection_type = connection_type;
      return this;
    }

    public Builder operator(String operator) {
      this.operator = operator;
      return this;
    }

    @Override
    public Network build() {
      return new Network(connection_type, operator, super.buildUnknownFields());
    }
  }
}
