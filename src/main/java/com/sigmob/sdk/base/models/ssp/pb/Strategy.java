/*
 * Wire protobuf message with three optional strings and a string-to-string map, encoded as a
 * protobuf map field. The message always holds an unmodifiable copy of the map, while newBuilder()
 * hands out a mutable copy. Edits to a builder therefore never reach a built message, and the
 * reverse holds too. Null map keys or values are rejected when set through Builder.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.util.Map;

/**
 * One mediation entry: the network name, its adapter class and its options (appId, apiKey,
 * placementId and the like).
 */
public final class Strategy extends AndroidMessage<Strategy, Strategy.Builder> {
  public static final ProtoAdapter<Strategy> ADAPTER = ProtoAdapter.newMessageAdapter(Strategy.class);

  public static final Parcelable.Creator<Strategy> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String adapter;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channel_id;

  /**
   * keyAdapter together with adapter makes this a protobuf map; if a payload repeats a key, the
   * last value read wins.
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> options;

  public Strategy(String name, String adapter, String channel_id, Map<String, String> options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.name = name;
    this.adapter = adapter;
    this.channel_id = channel_id;
    // immutableCopyOf copies and freezes the map, so later changes to the Builder's map do not
    // alter this message; a null map is not accepted.
    this.options = Internal.immutableCopyOf("options", options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.name = name;
    builder.adapter = adapter;
    builder.channel_id = channel_id;
    builder.options = Internal.copyOf("options", options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<Strategy, Builder> {
    public String name;
    public String adapter;
    public String channel_id;
    public Map<String, String> options = Internal.newMutableMap();

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder adapter(String adapter) {
      this.adapter = adapter;
      return this;
    }

    public Builder channel_id(String channel_id) {
      this.channel_id = channel_id;
      return this;
    }

    public Builder options(Map<String, String> options) {
      // Rejects a null map, or one holding a null key or value, at once rather than failing later
      // during encoding.
      Internal.checkElementsNotNull(options);
      this.options = options;
      return this;
    }

    @Override
    public Strategy build() {
      return new Strategy(name, adapter, channel_id, options, super.buildUnknownFields());
    }
  }
}
