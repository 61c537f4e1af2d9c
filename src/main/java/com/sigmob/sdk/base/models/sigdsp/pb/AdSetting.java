/*
 * An immutable protobuf message, handled through the Wire library, that holds two optional nested
 * settings: tag 1 is an RvAdSetting and tag 2 is a SplashAdSetting. ADAPTER encodes and decodes
 * it, and CREATOR lets it pass through an Android Parcel. Builder copies the fields out, and
 * build() makes a new instance. Fields the schema doesn't know are kept as unknownFields through
 * equals, hashCode and newBuilder.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

public final class AdSetting extends AndroidMessage<AdSetting, AdSetting.Builder> {
  public static final ProtoAdapter<AdSetting> ADAPTER = ProtoAdapter.newMessageAdapter(AdSetting.class);

  /**
   * Parcel writes and reads go through ADAPTER's protobuf encoding.
   */
  public static final Parcelable.Creator<AdSetting> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.RvAdSetting#ADAPTER"
  )
  public final RvAdSetting rv_setting;

  @WireField(
      tag = 2,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.SplashAdSetting#ADAPTER"
  )
  public final SplashAdSetting splash_setting;

  public AdSetting(RvAdSetting rv_setting, SplashAdSetting splash_setting) {
    // Instances built directly carry no unknown fields.
    this(rv_setting, splash_setting, ByteString.EMPTY);
  }

  public AdSetting(RvAdSetting rv_setting, SplashAdSetting splash_setting, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rv_setting = rv_setting;
    this.splash_setting = splash_setting;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rv_setting = rv_setting;
    builder.splash_setting = splash_setting;
    // Copying the unknown fields keeps them when a message is rebuilt from this builder.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdSetting)) return false;
    AdSetting o = (AdSetting) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rv_setting, o.rv_setting)
        && Internal.equals(splash_setting, o.splash_setting);
  }

  @Override
  public int hashCode() {
    // The cached hashCode comes from the base class, and 0 means not yet computed, so a result
    // that is really 0 is computed again on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rv_setting != null ? rv_setting.hashCode() : 0);
      result = result * 37 + (splash_setting != null ? splash_setting.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rv_setting != null) builder.append(", rv_setting=").append(rv_setting);
    if (splash_setting != null) builder.append(", splash_setting=").append(splash_setting);
    // Each present field starts with ", ", which is swapped for the prefix: with only rv_setting
    // set, ", rv_setting=X" becomes "AdSetting{rv_setting=X}". With neither set, the result is
    // "AdSetting{}".
    return builder.replace(0, 2, "AdSetting{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AdSetting, Builder> {
    public RvAdSetting rv_setting;
    public SplashAdSetting splash_setting;

    public Builder rv_setting(RvAdSetting rv_setting) {
      this.rv_setting = rv_setting;
      return this;
    }

    public Builder splash_setting(SplashAdSetting splash_setting) {
      this.splash_setting = splash_setting;
      return this;
    }

    @Override
    public AdSetting build() {
      // buildUnknownFields collects any unknown fields added to this builder.
      return new AdSetting(rv_setting, splash_setting, super.buildUnknownFields());
    }
  }
}
