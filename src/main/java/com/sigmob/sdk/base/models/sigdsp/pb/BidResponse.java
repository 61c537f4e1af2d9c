/*
 * Wire protobuf message answering an ad request: the request id, the list of ads and an error
 * code. It follows the same pattern as the other messages: the constructor freezes a copy of ads,
 * newBuilder() makes a mutable copy and keeps the unknown fields, and build() yields a new
 * response.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.util.List;

/**
 * Answer to an ad request: the ads for the slot, or an error code when there are none.
 */
public final class BidResponse extends AndroidMessage<BidResponse, BidResponse.Builder> {
  public static final ProtoAdapter<BidResponse> ADAPTER = ProtoAdapter.newMessageAdapter(BidResponse.class);

  public static final Parcelable.Creator<BidResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String request_id;

  @WireField(
      tag = 2,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.Ad#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Ad> ads;

  /**
   * Encoded as an unsigned 32-bit value; the builder starts it at 0.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer error_code;

  public BidResponse(String request_id, List<Ad> ads, Integer error_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.request_id = request_id;
    // A frozen copy, so a response's ads cannot be changed after it is built.
    this.ads = Internal.immutableCopyOf("ads", ads);
    this.error_code = error_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.request_id = request_id;
    builder.ads = Internal.copyOf("ads", ads);
    builder.error_code = error_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<BidResponse, Builder> {
    public String request_id;
    public List<Ad> ads = Internal.newMutableList();
    /**
     * Defaults: no ads, and an error code of 0 unless one is set.
     */
    public Integer error_code = 0;

    public Builder request_id(String request_id) {
      this.request_id = request_id;
      return this;
    }

    public Builder ads(List<Ad> ads) {
      // Each Ad element must be non-null. The list is kept as given until build() copies it.
      Internal.checkElementsNotNull(ads);
      this.ads = ads;
      return this;
    }

    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    @Override
    public BidResponse build() {
      return new BidResponse(request_id, ads, error_code, super.buildUnknownFields());
    }
  }
}
