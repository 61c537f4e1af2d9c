/*
 * Immutable Wire protobuf message holding two optional strings; RvConfig nests it as tag 1.
 * ADAPTER encodes and decodes it from the @WireField annotations, and CREATOR parcels it through
 * that encoding. Builder and newBuilder() convert between the mutable and immutable forms and
 * carry unrecognised tags along.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

public final class RvEndpointsConfig extends AndroidMessage<RvEndpointsConfig, RvEndpointsConfig.Builder> {
  public static final ProtoAdapter<RvEndpointsConfig> ADAPTER = ProtoAdapter.newMessageAdapter(RvEndpointsConfig.class);

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<RvEndpointsConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Neither default is applied by the constructors or the Builder, so an absent string stays null.
   */
  public static final String DEFAULT_ADS = "";

  public static final String DEFAULT_STRATEGY = "";

  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ads;

  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String strategy;

  public RvEndpointsConfig(String ads, String strategy) {
    this(ads, strategy, ByteString.EMPTY);
  }

  public RvEndpointsConfig(String ads, String strategy, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ads = ads;
    this.strategy = strategy;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ads = ads;
    builder.strategy = strategy;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RvEndpointsConfig)) return false;
    RvEndpointsConfig o_ = (RvEndpointsConfig) o;
    // Unknown bytes take part in equality, and a null string matches only another null.
    return unknownFields().equals(o_.unknownFields())
        && Internal.equals(ads, o_.ads)
        && Internal.equals(strategy, o_.strategy);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field. With unknown-field hash u and both
    // strings null, the result is u*37*37 = u*1369.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ads != null ? ads.hashCode() : 0);
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ads != null) builder.append(", ads=").append(ads);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    // With only strategy set to x, the buffer is ", strategy=x" and the result is
    // RvEndpointsConfig{strategy=x}; with neither set it is RvEndpointsConfig{}.
    return builder.replace(0, 2, "RvEndpointsConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RvEndpointsConfig, Builder> {
    public String ads;
    public String strategy;

    public Builder ads(String ads) {
      this.ads = ads;
      return this;
    }

    public Builder strategy(String strategy) {
      this.strategy = strategy;
      return this;
    }

    @Override
    public RvEndpointsConfig build() {
      return new RvEndpointsConfig(ads, strategy, super.buildUnknownFields());
    }
  }
}
