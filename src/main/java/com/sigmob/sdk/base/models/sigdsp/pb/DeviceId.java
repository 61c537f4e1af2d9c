/*
 * Wire protobuf message with two optional string identifiers, nested inside Device through its did
 * field. Builder collects the values, and build() freezes them together with any fields this
 * schema does not declare. newBuilder() reverses the trip, so a copy can be edited without
 * touching the original.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Identifiers of the device and its user.
 */
public final class DeviceId extends AndroidMessage<DeviceId, DeviceId.Builder> {
  public static final ProtoAdapter<DeviceId> ADAPTER = ProtoAdapter.newMessageAdapter(DeviceId.class);

  public static final Parcelable.Creator<DeviceId> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String android_id;

  public DeviceId(String user_id, String android_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.android_id = android_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.android_id = android_id;
    // Carries over unrecognized fields, so editing and re-encoding a decoded message does not drop
    // data written under a newer schema.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<DeviceId, Builder> {
    public String user_id;
    public String android_id;

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder android_id(String android_id) {
      this.android_id = android_id;
      return this;
    }

    @Override
    public DeviceId build() {
      // Either string may be null; build() does no validation.
      return new DeviceId(user_id, android_id, super.buildUnknownFields());
    }
  }
}
