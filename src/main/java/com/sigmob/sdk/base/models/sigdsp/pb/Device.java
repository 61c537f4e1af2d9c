/*
 * Immutable protobuf message built on the Wire library, carrying the device's identifiers, OS
 * version, model and screen size. Each field's @WireField tag and adapter tell ADAPTER how to
 * encode and decode it. CREATOR reuses that same adapter, so the message crosses Android Parcels
 * as its encoded bytes. New values are assembled in Builder and frozen by build(), and
 * newBuilder() goes the other way for edits. Every field may be null, meaning it is absent on the
 * wire.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The device that shows the ads.
 */
public final class Device extends AndroidMessage<Device, Device.Builder> {
  public static final ProtoAdapter<Device> ADAPTER = ProtoAdapter.newMessageAdapter(Device.class);

  public static final Parcelable.Creator<Device> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.DeviceId#ADAPTER"
  )
  public final DeviceId did;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_version;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  /**
   * As UINT32, a negative Java int is written as an unsigned value, and a wire value above
   * 2147483647 decodes as a negative Integer; for example, 4294967295 becomes -1.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer screen_width;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer screen_height;

  public Device(DeviceId did, String os_version, String model, Integer screen_width, Integer screen_height, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.did = did;
    this.os_version = os_version;
    this.model = model;
    this.screen_width = screen_width;
    this.screen_height = screen_height;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.did = did;
    builder.os_version = os_version;
    builder.model = model;
    builder.screen_width = screen_width;
    builder.screen_height = screen_height;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<Device, Builder> {
    public DeviceId did;
    public String os_version;
    public String model;
    public Integer screen_width;
    public Integer screen_height;

    public Builder did(DeviceId did) {
      this.did = did;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder screen_width(Integer screen_width) {
      this.screen_width = screen_width;
      return this;
    }

    public Builder screen_height(Integer screen_height) {
      this.screen_height = screen_height;
      return this;
    }

    @Override
    public Device build() {
      return new Device(did, os_version, model, screen_width, screen_height, super.buildUnknownFields());
    }
  }
}
