/*
 * Wire protobuf message bundling a UINT32 code, a uid string and a repeated list of Strategy
 * messages, each encoded through Strategy's own ADAPTER. The list is stored as an unmodifiable
 * copy, and newBuilder() returns a mutable one. Builder starts with code 0 and an empty list.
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

/**
 * Answer to a strategy request. code 0 with strategies is success; any other code names the error.
 */
public final class StrategyResponse extends AndroidMessage<StrategyResponse, StrategyResponse.Builder> {
  public static final ProtoAdapter<StrategyResponse> ADAPTER = ProtoAdapter.newMessageAdapter(StrategyResponse.class);

  public static final Parcelable.Creator<StrategyResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uid;

  @WireField(
      tag = 3,
      adapter = "com.sigmob.sdk.base.models.ssp.pb.Strategy#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Strategy> strategy;

  /**
   * Internal.immutableCopyOf makes strategy unmodifiable here, so callers must go through
   * newBuilder() to change it.
   */
  public StrategyResponse(Integer code, String uid, List<Strategy> strategy, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.uid = uid;
    this.strategy = Internal.immutableCopyOf("strategy", strategy);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.uid = uid;
    builder.strategy = Internal.copyOf("strategy", strategy);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<StrategyResponse, Builder> {
    /**
     * A response built without setting code reports 0. Decoding also starts from a fresh Builder,
     * so a payload missing code reads as 0 too.
     */
    public Integer code = 0;
    public String uid;
    public List<Strategy> strategy = Internal.newMutableList();

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder strategy(List<Strategy> strategy) {
      // A null list or a null Strategy element is rejected here with a NullPointerException.
      Internal.checkElementsNotNull(strategy);
      this.strategy = strategy;
      return this;
    }

    @Override
    public StrategyResponse build() {
      return new StrategyResponse(code, uid, strategy, super.buildUnknownFields());
    }
  }
}
