/*
 * Wire protobuf message carrying the app's id, package name and version as three optional strings.
 * The message is immutable. newBuilder() copies the three fields and any unknown fields into a
 * Builder, whose setters chain and whose build() makes a new App.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The app that shows the ads.
 */
public final class App extends AndroidMessage<App, App.Builder> {
  public static final ProtoAdapter<App> ADAPTER = ProtoAdapter.newMessageAdapter(App.class);

  public static final Parcelable.Creator<App> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Tags 1 to 3 identify the fields on the wire; a field left null is not encoded.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_package;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;

  public App(String app_id, String app_package, String app_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.app_package = app_package;
    this.app_version = app_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.app_package = app_package;
    builder.app_version = app_version;
    // Unknown fields read from newer data are carried over, so re-encoding keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<App, Builder> {
    /**
     * All three fields start as null; unlike Ad's builder, there are no numeric defaults.
     */
    public String app_id;
    public String app_package;
    public String app_version;

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder app_package(String app_package) {
      this.app_package = app_package;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    @Override
    public App build() {
      return new App(app_id, app_package, app_version, super.buildUnknownFields());
    }
  }
}
