/*
 * Wire protobuf message for one ad: slot id, creative id, type, material, settings, expiry and a
 * tracking map. Instances are immutable. To change one, newBuilder() copies every field and the
 * unknown fields into a Builder, and build() makes a new Ad. ADAPTER encodes and decodes by the
 * @WireField tags, and CREATOR lets Android parcel the message through that adapter.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.util.Map;

/**
 * One ad for a slot. expired_time is in seconds (0: never expires); tracking maps an event name
 * (AD_START, AD_CLICK, AD_CLOSE, AD_SKIP) to the address that is called when it happens.
 */
public final class Ad extends AndroidMessage<Ad, Ad.Builder> {
  public static final ProtoAdapter<Ad> ADAPTER = ProtoAdapter.newMessageAdapter(Ad.class);

  public static final Parcelable.Creator<Ad> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Tags are the wire field numbers; changing one breaks compatibility with data already encoded.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String adslot_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String crid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ad_type;

  @WireField(
      tag = 4,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta#ADAPTER"
  )
  public final MaterialMeta material;

  @WireField(
      tag = 5,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.AdSetting#ADAPTER"
  )
  public final AdSetting ad_setting;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer expired_time;

  @WireField(
      tag = 7,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> tracking;

  public Ad(String adslot_id, String crid, Integer ad_type, MaterialMeta material, AdSetting ad_setting, Integer expired_time, Map<String, String> tracking, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.adslot_id = adslot_id;
    this.crid = crid;
    this.ad_type = ad_type;
    this.material = material;
    this.ad_setting = ad_setting;
    this.expired_time = expired_time;
    // The tracking map is copied into an immutable map, so the caller can change its own map
    // afterwards without affecting this Ad.
    this.tracking = Internal.immutableCopyOf("tracking", tracking);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.adslot_id = adslot_id;
    builder.crid = crid;
    builder.ad_type = ad_type;
    builder.material = material;
    builder.ad_setting = ad_setting;
    builder.expired_time = expired_time;
    // The builder gets a mutable copy, so editing its map does not touch this message.
    builder.tracking = Internal.copyOf("tracking", tracking);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<Ad, Builder> {
    public String adslot_id;
    public String crid;
    /**
     * Builder defaults: ad_type and expired_time start at 0, while strings and nested messages
     * start as null.
     */
    public Integer ad_type = 0;
    public MaterialMeta material;
    public AdSetting ad_setting;
    public Integer expired_time = 0;
    public Map<String, String> tracking = Internal.newMutableMap();

    public Builder adslot_id(String adslot_id) {
      this.adslot_id = adslot_id;
      return this;
    }

    public Builder crid(String crid) {
      this.crid = crid;
      return this;
    }

    public Builder ad_type(Integer ad_type) {
      this.ad_type = ad_type;
      return this;
    }

    public Builder material(MaterialMeta material) {
      this.material = material;
      return this;
    }

    public Builder ad_setting(AdSetting ad_setting) {
      this.ad_setting = ad_setting;
      return this;
    }

    public Builder expired_time(Integer expired_time) {
      this.expired_time = expired_time;
      return this;
    }

    public Builder tracking(Map<String, String> tracking) {
      // Rejects null keys or values before the map is stored. The map itself is kept, not copied,
      // until build().
      Internal.checkElementsNotNull(tracking);
      this.tracking = tracking;
      return this;
    }

    @Override
    public Ad build() {
      // The constructor called here makes the immutable copy of tracking.
      return new Ad(adslot_id, crid, ad_type, material, ad_setting, expired_time, tracking, super.buildUnknownFields());
    }
  }
}
