package com.sigmob.sdk.base.models.sigdsp.pb;

import com.squareup.wire.Message;

public final class DeviceId$Builder extends Message.Builder<DeviceId, DeviceId$Builder> {
  public String user_id;
  public String android_id;

  public DeviceId$Builder user_id(String user_id) {
    this.user_id = user_id;
    return this;
  }

  public DeviceId$Builder android_id(String android_id) {
    this.android_id = android_id;
    return this;
  }

  @Override
  public DeviceId build() {
    return new DeviceId(user_id, android_id, super.buildUnknownFields());
  }
}
