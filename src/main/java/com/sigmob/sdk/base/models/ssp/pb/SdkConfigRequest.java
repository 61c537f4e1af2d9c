/*
 * Carries the values sent with a config request, namely strings plus a nested Geo, as an immutable
 * Wire message. Unlike SdkConfig, its codec is built at runtime by ProtoAdapter.newMessageAdapter
 * from the WireField annotations. The tag and adapter named in each annotation therefore drive
 * encoding and decoding directly. Messages are created through Builder, and newBuilder copies the
 * fields and unknown bytes when one is to be changed.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.sigmob.sdk.base.models.sigdsp.pb.Geo;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

public final class SdkConfigRequest extends AndroidMessage<SdkConfigRequest, SdkConfigRequest.Builder> {
  /**
   * The runtime adapter finds fields through reflection on the WireField annotations and on the
   * Builder. Builder fields and setters must keep the same names as the message fields.
   */
  public static final ProtoAdapter<SdkConfigRequest> ADAPTER = ProtoAdapter.newMessageAdapter(SdkConfigRequest.class);

  public static final Parcelable.Creator<SdkConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder below has no constructor that applies these constants, so a field that is never
   * set stays null rather than taking these values.
   */
  public static final String DEFAULT_LANGUAGE = "";

  public static final String DEFAULT_IDFA = "";

  public static final String DEFAULT_IDFV = "";

  public static final String DEFAULT_COUNTRY = "";

  public static final String DEFAULT_ANDROID_ID = "";

  public static final String DEFAULT_IMEI = "";

  public static final String DEFAULT_GAID = "";

  /**
   * A null string is omitted when encoding. Decoding input that lacks tag 1 leaves language null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String language;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String idfa;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String idfv;

  /**
   * 国家代码
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country;

  @WireField(
      tag = 5,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.Geo#ADAPTER"
  )
  public final Geo geo;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String android_id;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imei;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gaid;

  public SdkConfigRequest(String language, String idfa, String idfv, String country, Geo geo,
      String android_id, String imei, String gaid) {
    // Convenience constructor that passes ByteString.EMPTY, so the message carries no unknown
    // fields.
    this(language, idfa, idfv, country, geo, android_id, imei, gaid, ByteString.EMPTY);
  }

  public SdkConfigRequest(String language, String idfa, String idfv, String country, Geo geo,
      String android_id, String imei, String gaid, ByteString unknownFields) {
    // The fields are stored as passed, with no null checks and no defaults.
    super(ADAPTER, unknownFields);
    this.language = language;
    this.idfa = idfa;
    this.idfv = idfv;
    this.country = country;
    this.geo = geo;
    this.android_id = android_id;
    this.imei = imei;
    this.gaid = gaid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.language = language;
    builder.idfa = idfa;
    builder.idfv = idfv;
    builder.country = country;
    builder.geo = geo;
    builder.android_id = android_id;
    builder.imei = imei;
    builder.gaid = gaid;
    // Unknown bytes are copied along with the fields, so build() returns a message equal to this
    // one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SdkConfigRequest)) return false;
    SdkConfigRequest o = (SdkConfigRequest) other;
    // Unknown fields take part in equality, and Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(language, o.language)
        && Internal.equals(idfa, o.idfa)
        && Internal.equals(idfv, o.idfv)
        && Internal.equals(country, o.country)
        && Internal.equals(geo, o.geo)
        && Internal.equals(android_id, o.android_id)
        && Internal.equals(imei, o.imei)
        && Internal.equals(gaid, o.gaid);
  }

  @Override
  public int hashCode() {
    // Same caching as SdkConfig: 0 means not yet computed, and each field folds in as result * 37
    // + fieldHash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (language != null ? language.hashCode() : 0);
      result = result * 37 + (idfa != null ? idfa.hashCode() : 0);
      result = result * 37 + (idfv != null ? idfv.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (geo != null ? geo.hashCode() : 0);
      result = result * 37 + (android_id != null ? android_id.hashCode() : 0);
      result = result * 37 + (imei != null ? imei.hashCode() : 0);
      result = result * 37 + (gaid != null ? gaid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (language != null) builder.append(", language=").append(language);
    if (idfa != null) builder.append(", idfa=").append(idfa);
    if (idfv != null) builder.append(", idfv=").append(idfv);
    if (country != null) builder.append(", country=").append(country);
    if (geo != null) builder.append(", geo=").append(geo);
    if (android_id != null) builder.append(", android_id=").append(android_id);
    if (imei != null) builder.append(", imei=").append(imei);
    if (gaid != null) builder.append(", gaid=").append(gaid);
    // With only language "en" set, ", language=en" becomes "SdkConfigRequest{language=en}". With
    // every field null, the output is "SdkConfigRequest{}".
    return builder.replace(0, 2, "SdkConfigRequest{").append('}').toString();
  }

  /**
   * Every field starts null. Setters return this for chaining.
   */
  public static final class Builder extends Message.Builder<SdkConfigRequest, Builder> {
    public String language;
    public String idfa;
    public String idfv;
    public String country;
    public Geo geo;
    public String android_id;
    public String imei;
    public String gaid;

    public Builder language(String language) {
      this.language = language;
      return this;
    }

    public Builder idfa(String idfa) {
      this.idfa = idfa;
      return this;
    }

    public Builder idfv(String idfv) {
      this.idfv = idfv;
      return this;
    }

    public Builder country(String country) {
      this.country = country;
      return this;
    }

    public Builder geo(Geo geo) {
      this.geo = geo;
      return this;
    }

    public Builder android_id(String android_id) {
      this.android_id = android_id;
      return this;
    }

    public Builder imei(String imei) {
      this.imei = imei;
      return this;
    }

    public Builder gaid(String gaid) {
      this.gaid = gaid;
      return this;
    }

    @Override
    public SdkConfigRequest build() {
      // No required-field checks are made. Unknown fields collected while building are attached to
      // the new message.
      return new SdkConfigRequest(language, idfa, idfv, country, geo, android_id, imei, gaid, super.buildUnknownFields());
    }
  }
}
