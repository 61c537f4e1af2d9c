/*
 * Wire protobuf message made of eight optional fields: four strings (image_src, video_url,
 * landing_page, deeplink_url) and four UINT32 numbers, each null when absent. ADAPTER encodes and
 * decodes it by the @WireField tags, and CREATOR moves it through Parcels as those encoded bytes.
 * Builder is the only route to set fields before build() freezes them. newBuilder() copies every
 * field plus the unknown fields, so a decoded message can be edited and re-sent without losing
 * data.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The creative of an ad: its files, its kind and where a click leads.
 */
public final class MaterialMeta extends AndroidMessage<MaterialMeta, MaterialMeta.Builder> {
  public static final ProtoAdapter<MaterialMeta> ADAPTER = ProtoAdapter.newMessageAdapter(MaterialMeta.class);

  public static final Parcelable.Creator<MaterialMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String image_src;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_url;

  /**
   * Because this is UINT32 on the wire, values above 2147483647 come back as negative Integers;
   * compare with care, or widen with 0xFFFFFFFFL when reading.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer creative_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer video_reciprocal_millisecond;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer click_type;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer interaction_type;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String landing_page;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String deeplink_url;

  /**
   * Four Integer parameters sit side by side (creative_type, video_reciprocal_millisecond,
   * click_type, interaction_type), so swapping two of them compiles silently; Builder's named
   * setters avoid that. Pass ByteString.EMPTY when there are no unknown fields.
   */
  public MaterialMeta(String image_src, String video_url, Integer creative_type, Integer video_reciprocal_millisecond, Integer click_type, Integer interaction_type, String landing_page, String deeplink_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.image_src = image_src;
    this.video_url = video_url;
    this.creative_type = creative_type;
    this.video_reciprocal_millisecond = video_reciprocal_millisecond;
    this.click_type = click_type;
    this.interaction_type = interaction_type;
    this.landing_page = landing_page;
    this.deeplink_url = deeplink_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.image_src = image_src;
    builder.video_url = video_url;
    builder.creative_type = creative_type;
    builder.video_reciprocal_millisecond = video_reciprocal_millisecond;
    builder.click_type = click_type;
    builder.interaction_type = interaction_type;
    builder.landing_page = landing_page;
    builder.deeplink_url = deeplink_url;
    // Keeps fields this schema does not declare, so a decode, edit and encode round trip drops
    // nothing.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<MaterialMeta, Builder> {
    public String image_src;
    public String video_url;
    public Integer creative_type;
    public Integer video_reciprocal_millisecond;
    public Integer click_type;
    public Integer interaction_type;
    public String landing_page;
    public String deeplink_url;

    public Builder image_src(String image_src) {
      this.image_src = image_src;
      return this;
    }

    public Builder video_url(String video_url) {
      this.video_url = video_url;
      return this;
    }

    public Builder creative_type(Integer creative_type) {
      this.creative_type = creative_type;
      return this;
    }

    public Builder video_reciprocal_millisecond(Integer video_reciprocal_millisecond) {
      this.video_reciprocal_millisecond = video_reciprocal_millisecond;
      return this;
    }

    public Builder click_type(Integer click_type) {
      this.click_type = click_type;
      return this;
    }

    public Builder interaction_type(Integer interaction_type) {
      this.interaction_type = interaction_type;
      return this;
    }

    public Builder landing_page(String landing_page) {
      this.landing_page = landing_page;
      return this;
    }

    public Builder deeplink_url(String deeplink_url) {
      this.deeplink_url = deeplink_url;
      return this;
    }

    @Override
    public MaterialMeta build() {
      // Arguments follow the constructor's positional order. A new field must be added to this
      // call, the constructor and newBuilder() together, or its value is silently lost on copy.
      return new MaterialMeta(image_src, video_url, creative_type, video_reciprocal_millisecond, click_type, interaction_type, landing_page, deeplink_url, super.buildUnknownFields());
    }
  }
}
