package com.sigmob.sdk.base.models.sigdsp.pb;

import com.squareup.wire.Message;

public final class App$Builder extends Message.Builder<App, App$Builder> {
  public String app_id;
  public String app_package;
  public String app_version;

  public App$Builder app_id(String app_id) {
    this.app_id = app_id;
    return this;
  }

  public App$Builder app_package(String app_package) {
    this.app_package = app_package;
    return this;
  }

  public App$Builder app_version(String app_version) {
    this.app_version = app_version;
    return this;
  }

  @Override
  public App build() {
    return new App(app_id, app_package, app_version, super.buildUnknownFields());
  }
}
