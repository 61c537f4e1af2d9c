/*
 * Wire protobuf message holding one optional string, log, set through Builder and build(), with
 * newBuilder() copying it back for edits. A null log means the field was absent. The message does
 * not check the string's format, so callers that use it as an address must validate it themselves.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Addresses shared by every ad type; log is where PointManager uploads its points.
 */
public final class CommonEndpointsConfig extends AndroidMessage<CommonEndpointsConfig, CommonEndpointsConfig.Builder> {
  public static final ProtoAdapter<CommonEndpointsConfig> ADAPTER = ProtoAdapter.newMessageAdapter(CommonEndpointsConfig.class);

  public static final Parcelable.Creator<CommonEndpointsConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String log;

  public CommonEndpointsConfig(String log, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stored exactly as given, with no trimming or URL check.
    this.log = log;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.log = log;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<CommonEndpointsConfig, Builder> {
    public String log;

    /**
     * Overwrites any earlier value; passing null clears the field, so it is not encoded.
     */
    public Builder log(String log) {
      this.log = log;
      return this;
    }

    @Override
    public CommonEndpointsConfig build() {
      return new CommonEndpointsConfig(log, super.buildUnknownFields());
    }
  }
}
