package com.sigmob.sdk.base.models.sigdsp.pb;

import com.squareup.wire.Message;

public final class Device$Builder extends Message.Builder<Device, Device$Builder> {
  public DeviceId did;
  public String os_version;
  public String model;
  public Integer screen_width;
  public Integer screen_height;

  public Device$Builder did(DeviceId did) {
    this.did = did;
    return this;
  }

  public Device$Builder os_version(String os_version) {
    this.os_version = os_version;
    return this;
  }

  public Device$Builder model(String model) {
    this.model = model;
    return this;
  }

  public Device$Builder screen_width(Integer screen_width) {
    this.screen_width = screen_width;
    return this;
  }

  public Device$Builder screen_height(Integer screen_height) {
    this.screen_height = screen_height;
    return this;
  }

  @Override
  public Device build() {
    return new Device(did, os_version, model, screen_width, screen_height, super.buildUnknownFields());
  }
}
