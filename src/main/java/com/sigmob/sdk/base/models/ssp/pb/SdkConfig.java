/*
 * Holds the SDK configuration message and converts it to and from protobuf bytes with the Wire
 * library. Decoding goes through ProtoAdapter_SdkConfig. It reads tags one at a time into a
 * Builder, whose constructor seeds the scalar defaults, and then calls build. Encoding writes each
 * non-null field under its tag, followed by any unknown fields kept from decoding. Instances are
 * immutable: to change one, call newBuilder, which copies every field and the unknown bytes, then
 * call build. CREATOR parcels through the same adapter, so the Android Parcel form and the wire
 * form carry the same bytes.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;

public final class SdkConfig extends AndroidMessage<SdkConfig, SdkConfig.Builder> {
  /**
   * ADAPTER must be declared before CREATOR. Static fields initialize in source order, and CREATOR
   * reads ADAPTER; if the two were swapped, CREATOR would be built from null.
   */
  public static final ProtoAdapter<SdkConfig> ADAPTER = new ProtoAdapter_SdkConfig();

  public static final Parcelable.Creator<SdkConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by Builder's constructor, which decode also uses. The public
   * constructors store whatever is passed, including null.
   */
  public static final Integer DEFAULT_CONFIGREFRESH = 0;

  public static final Integer DEFAULT_APPORIENTATION = 0;

  public static final Boolean DEFAULT_DISABLEUPAPPINFO = false;

  public static final Integer DEFAULT_REPORT_LOG = 0;

  public static final Boolean DEFAULT_IS_GDPR_REGION = false;

  /**
   * 86400 seconds is 24 × 60 × 60, the 24 hours named in the field comment. The retry default of
   * 180 seconds is three minutes.
   */
  public static final Integer DEFAULT_TRACKING_EXPIRATION_TIME = 86400;

  public static final Integer DEFAULT_TRACKING_RETRY_INTERVAL = 180;

  public static final Integer DEFAULT_UP_WIFI_LIST_INTERVAL = 0;

  /**
   * Each tag number in these annotations must match the tag used for that field in encodedSize,
   * encode and the decode switch. Changing one without the others makes bytes decode into the
   * wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.sigmob.sdk.base.models.ssp.pb.CommonEndpointsConfig#ADAPTER"
  )
  public final CommonEndpointsConfig endpoints;

  /**
   * 请求config间隔时间，单位秒
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer configRefresh;

  /**
   * app的横竖屏配置
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer appOrientation;

  /**
   * Nested message fields such as this one get no default and stay null when their tag is absent
   * from the input.
   */
  @WireField(
      tag = 4,
      adapter = "com.sigmob.sdk.base.models.ssp.pb.RvConfig#ADAPTER"
  )
  public final RvConfig rv;

  @WireField(
      tag = 5,
      adapter = "com.sigmob.sdk.base.models.ssp.pb.SplashConfig#ADAPTER"
  )
  public final SplashConfig splash;

  /**
   * 是否禁止上报应用信息
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean disableUpAppInfo;

  /**
   * 日志配置
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer report_log;

  @WireField(
      tag = 8,
      adapter = "com.sigmob.sdk.base.models.ssp.pb.AntiFraudLogConfig#ADAPTER"
  )
  public final AntiFraudLogConfig anti_fraud_log;

  /**
   * 是否GDPR地区
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_gdpr_region;

  /**
   * 上报点有效期，单位：秒。默认24小时。
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer tracking_expiration_time;

  /**
   * 发送上报重试的间隔时间，单位：秒。默认180秒。
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer tracking_retry_interval;

  /**
   * 上报wifi列表的时间间隔，单位：秒。
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer up_wifi_list_interval;

  /**
   * Convenience constructor that passes ByteString.EMPTY, so the message carries no unknown
   * fields.
   */
  public SdkConfig(CommonEndpointsConfig endpoints, Integer configRefresh, Integer appOrientation,
      RvConfig rv, SplashConfig splash, Boolean disableUpAppInfo, Integer report_log,
      AntiFraudLogConfig anti_fraud_log, Boolean is_gdpr_region, Integer tracking_expiration_time,
      Integer tracking_retry_interval, Integer up_wifi_list_interval) {
    this(endpoints, configRefresh, appOrientation, rv, splash, disableUpAppInfo, report_log, anti_fraud_log, is_gdpr_region, tracking_expiration_time, tracking_retry_interval, up_wifi_list_interval, ByteString.EMPTY);
  }

  public SdkConfig(CommonEndpointsConfig endpoints, Integer configRefresh, Integer appOrientation,
      RvConfig rv, SplashConfig splash, Boolean disableUpAppInfo, Integer report_log,
      AntiFraudLogConfig anti_fraud_log, Boolean is_gdpr_region, Integer tracking_expiration_time,
      Integer tracking_retry_interval, Integer up_wifi_list_interval, ByteString unknownFields) {
    // The superclass stores the adapter and the unknown bytes. The fields are assigned once, with
    // no null checks or defaulting.
    super(ADAPTER, unknownFields);
    this.endpoints = endpoints;
    this.configRefresh = configRefresh;
    this.appOrientation = appOrientation;
    this.rv = rv;
    this.splash = splash;
    this.disableUpAppInfo = disableUpAppInfo;
    this.report_log = report_log;
    this.anti_fraud_log = anti_fraud_log;
    this.is_gdpr_region = is_gdpr_region;
    this.tracking_expiration_time = tracking_expiration_time;
    this.tracking_retry_interval = tracking_retry_interval;
    this.up_wifi_list_interval = up_wifi_list_interval;
  }

  /**
   * References are copied as they are, so nested messages are shared with the builder. Unknown
   * fields are carried over so that build() returns a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.endpoints = endpoints;
    builder.configRefresh = configRefresh;
    builder.appOrientation = appOrientation;
    builder.rv = rv;
    builder.splash = splash;
    builder.disableUpAppInfo = disableUpAppInfo;
    builder.report_log = report_log;
    builder.anti_fraud_log = anti_fraud_log;
    builder.is_gdpr_region = is_gdpr_region;
    builder.tracking_expiration_time = tracking_expiration_time;
    builder.tracking_retry_interval = tracking_retry_interval;
    builder.up_wifi_list_interval = up_wifi_list_interval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SdkConfig)) return false;
    SdkConfig o = (SdkConfig) other;
    // Unknown fields take part in equality. Two messages with identical known fields but different
    // unrecognised tags are therefore not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(endpoints, o.endpoints)
        && Internal.equals(configRefresh, o.configRefresh)
        && Internal.equals(appOrientation, o.appOrientation)
        && Internal.equals(rv, o.rv)
        && Internal.equals(splash, o.splash)
        && Internal.equals(disableUpAppInfo, o.disableUpAppInfo)
        && Internal.equals(report_log, o.report_log)
        && Internal.equals(anti_fraud_log, o.anti_fraud_log)
        && Internal.equals(is_gdpr_region, o.is_gdpr_region)
        && Internal.equals(tracking_expiration_time, o.tracking_expiration_time)
        && Internal.equals(tracking_retry_interval, o.tracking_retry_interval)
        && Internal.equals(up_wifi_list_interval, o.up_wifi_list_interval);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really comes out 0 is recomputed on every call. Each field folds in as
    // result * 37 + fieldHash, with null counting as 0. For example, a running result of 1
    // followed by configRefresh 2 gives 39.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (endpoints != null ? endpoints.hashCode() : 0);
      result = result * 37 + (configRefresh != null ? configRefresh.hashCode() : 0);
      result = result * 37 + (appOrientation != null ? appOrientation.hashCode() : 0);
      result = result * 37 + (rv != null ? rv.hashCode() : 0);
      result = result * 37 + (splash != null ? splash.hashCode() : 0);
      result = result * 37 + (disableUpAppInfo != null ? disableUpAppInfo.hashCode() : 0);
      result = result * 37 + (report_log != null ? report_log.hashCode() : 0);
      result = result * 37 + (anti_fraud_log != null ? anti_fraud_log.hashCode() : 0);
      result = result * 37 + (is_gdpr_region != null ? is_gdpr_region.hashCode() : 0);
      result = result * 37 + (tracking_expiration_time != null ? tracking_expiration_time.hashCode() : 0);
      result = result * 37 + (tracking_retry_interval != null ? tracking_retry_interval.hashCode() : 0);
      result = result * 37 + (up_wifi_list_interval != null ? up_wifi_list_interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is prefixed with ", ".
    StringBuilder builder = new StringBuilder();
    if (endpoints != null) builder.append(", endpoints=").append(endpoints);
    if (configRefresh != null) builder.append(", configRefresh=").append(configRefresh);
    if (appOrientation != null) builder.append(", appOrientation=").append(appOrientation);
    if (rv != null) builder.append(", rv=").append(rv);
    if (splash != null) builder.append(", splash=").append(splash);
    if (disableUpAppInfo != null) builder.append(", disableUpAppInfo=").append(disableUpAppInfo);
    if (report_log != null) builder.append(", report_log=").append(report_log);
    if (anti_fraud_log != null) builder.append(", anti_fraud_log=").append(anti_fraud_log);
    if (is_gdpr_region != null) builder.append(", is_gdpr_region=").append(is_gdpr_region);
    if (tracking_expiration_time != null) builder.append(", tracking_expiration_time=").append(tracking_expiration_time);
    if (tracking_retry_interval != null) builder.append(", tracking_retry_interval=").append(tracking_retry_interval);
    if (up_wifi_list_interval != null) builder.append(", up_wifi_list_interval=").append(up_wifi_list_interval);
    // replace(0, 2, …) swaps the leading ", " for the class prefix. With only configRefresh = 30
    // set, ", configRefresh=30" becomes "SdkConfig{configRefresh=30}". With every field null the
    // buffer is empty, replace clamps its end to length 0, and the result is "SdkConfig{}".
    return builder.replace(0, 2, "SdkConfig{").append('}').toString();
  }

  /**
   * Mutable builder with public fields. Each setter returns this so calls can be chained, and
   * build() freezes the current values into a new SdkConfig.
   */
  public static final class Builder extends Message.Builder<SdkConfig, Builder> {
    public CommonEndpointsConfig endpoints;

    /**
     * 请求config间隔时间，单位秒
     */
    public Integer configRefresh;

    /**
     * app的横竖屏配置
     */
    public Integer appOrientation;

    public RvConfig rv;

    public SplashConfig splash;

    /**
     * 是否禁止上报应用信息
     */
    public Boolean disableUpAppInfo;

    /**
     * 日志配置
     */
    public Integer report_log;

    public AntiFraudLogConfig anti_fraud_log;

    /**
     * 是否GDPR地区
     */
    public Boolean is_gdpr_region;

    /**
     * 上报点有效期，单位：秒。默认24小时。
     */
    public Integer tracking_expiration_time;

    /**
     * 发送上报重试的间隔时间，单位：秒。默认180秒。
     */
    public Integer tracking_retry_interval;

    /**
     * 上报wifi列表的时间间隔，单位：秒。
     */
    public Integer up_wifi_list_interval;

    /**
     * Seeds the eight scalar fields with their defaults and leaves the four nested messages null.
     * Because decode starts from this constructor, input lacking tag 10 yields
     * tracking_expiration_time 86400. Passing null to a setter later replaces a default with null.
     */
    public Builder() {
      this.configRefresh = SdkConfig.DEFAULT_CONFIGREFRESH;
      this.appOrientation = SdkConfig.DEFAULT_APPORIENTATION;
      this.disableUpAppInfo = SdkConfig.DEFAULT_DISABLEUPAPPINFO;
      this.report_log = SdkConfig.DEFAULT_REPORT_LOG;
      this.is_gdpr_region = SdkConfig.DEFAULT_IS_GDPR_REGION;
      this.tracking_expiration_time = SdkConfig.DEFAULT_TRACKING_EXPIRATION_TIME;
      this.tracking_retry_interval = SdkConfig.DEFAULT_TRACKING_RETRY_INTERVAL;
      this.up_wifi_list_interval = SdkConfig.DEFAULT_UP_WIFI_LIST_INTERVAL;
    }

    public Builder endpoints(CommonEndpointsConfig endpoints) {
      this.endpoints = endpoints;
      return this;
    }

    /**
     * 请求config间隔时间，单位秒
     */
    public Builder configRefresh(Integer configRefresh) {
      this.configRefresh = configRefresh;
      return this;
    }

    /**
     * app的横竖屏配置
     */
    public Builder appOrientation(Integer appOrientation) {
      this.appOrientation = appOrientation;
      return this;
    }

    public Builder rv(RvConfig rv) {
      this.rv = rv;
      return this;
    }

    public Builder splash(SplashConfig splash) {
      this.splash = splash;
      return this;
    }

    /**
     * 是否禁止上报应用信息
     */
    public Builder disableUpAppInfo(Boolean disableUpAppInfo) {
      this.disableUpAppInfo = disableUpAppInfo;
      return this;
    }

    /**
     * 日志配置
     */
    public Builder report_log(Integer report_log) {
      this.report_log = report_log;
      return this;
    }

    public Builder anti_fraud_log(AntiFraudLogConfig anti_fraud_log) {
      this.anti_fraud_log = anti_fraud_log;
      return this;
    }

    /**
     * 是否GDPR地区
     */
    public Builder is_gdpr_region(Boolean is_gdpr_region) {
      this.is_gdpr_region = is_gdpr_region;
      return this;
    }

    /**
     * 上报点有效期，单位：秒。默认24小时。
     */
    public Builder tracking_expiration_time(Integer tracking_expiration_time) {
      this.tracking_expiration_time = tracking_expiration_time;
      return this;
    }

    /**
     * 发送上报重试的间隔时间，单位：秒。默认180秒。
     */
    public Builder tracking_retry_interval(Integer tracking_retry_interval) {
      this.tracking_retry_interval = tracking_retry_interval;
      return this;
    }

    /**
     * 上报wifi列表的时间间隔，单位：秒。
     */
    public Builder up_wifi_list_interval(Integer up_wifi_list_interval) {
      this.up_wifi_list_interval = up_wifi_list_interval;
      return this;
    }

    @Override
    public SdkConfig build() {
      // No required-field checks are made. Unknown fields gathered by addUnknownField during
      // decoding are attached here.
      return new SdkConfig(endpoints, configRefresh, appOrientation, rv, splash, disableUpAppInfo, report_log, anti_fraud_log, is_gdpr_region, tracking_expiration_time, tracking_retry_interval, up_wifi_list_interval, super.buildUnknownFields());
    }
  }

  /**
   * Hand-written codec for SdkConfig. LENGTH_DELIMITED is the wire type under which a message
   * nested inside another is written as a length-prefixed block.
   */
  static final class ProtoAdapter_SdkConfig extends ProtoAdapter<SdkConfig> {
    public ProtoAdapter_SdkConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, SdkConfig.class);
    }

    @Override
    public int encodedSize(SdkConfig value) {
      // The sum must equal exactly what encode writes. A parent message uses this size as the
      // length prefix, so a mismatch corrupts the surrounding bytes. encodedSizeWithTag returns 0
      // for a null field, matching encode skipping it.
      return CommonEndpointsConfig.ADAPTER.encodedSizeWithTag(1, value.endpoints)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.configRefresh)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.appOrientation)
          + RvConfig.ADAPTER.encodedSizeWithTag(4, value.rv)
          + SplashConfig.ADAPTER.encodedSizeWithTag(5, value.splash)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.disableUpAppInfo)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.report_log)
          + AntiFraudLogConfig.ADAPTER.encodedSizeWithTag(8, value.anti_fraud_log)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.is_gdpr_region)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.tracking_expiration_time)
          + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.tracking_retry_interval)
          + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.up_wifi_list_interval)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SdkConfig value) throws IOException {
      // Fields are written in tag order. Only null values are skipped, so a field holding its
      // default, such as configRefresh 0, is still written explicitly.
      CommonEndpointsConfig.ADAPTER.encodeWithTag(writer, 1, value.endpoints);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.configRefresh);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.appOrientation);
      RvConfig.ADAPTER.encodeWithTag(writer, 4, value.rv);
      SplashConfig.ADAPTER.encodeWithTag(writer, 5, value.splash);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.disableUpAppInfo);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.report_log);
      AntiFraudLogConfig.ADAPTER.encodeWithTag(writer, 8, value.anti_fraud_log);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.is_gdpr_region);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.tracking_expiration_time);
      ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.tracking_retry_interval);
      ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.up_wifi_list_interval);
      // Unknown fields go last, as raw bytes exactly as they were read. Re-encoding therefore
      // preserves tags this class does not define.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SdkConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes, and the token must be handed
      // back to endMessage. nextTag returns -1 once the bracketed bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later value replaces the earlier one, because each setter
          // simply overwrites its field.
          case 1: builder.endpoints(CommonEndpointsConfig.ADAPTER.decode(reader)); break;
          case 2: builder.configRefresh(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.appOrientation(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.rv(RvConfig.ADAPTER.decode(reader)); break;
          case 5: builder.splash(SplashConfig.ADAPTER.decode(reader)); break;
          case 6: builder.disableUpAppInfo(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.report_log(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.anti_fraud_log(AntiFraudLogConfig.ADAPTER.decode(reader)); break;
          case 9: builder.is_gdpr_region(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: builder.tracking_expiration_time(ProtoAdapter.UINT32.decode(reader)); break;
          case 11: builder.tracking_retry_interval(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.up_wifi_list_interval(ProtoAdapter.UINT32.decode(reader)); break;
          // For a tag not listed above, the wire type is peeked, the raw value is read, and it is
          // kept with its tag. This skips the value's bytes correctly and lets encode write it
          // back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SdkConfig redact(SdkConfig value) {
      // Starts from a copy and replaces each non-null nested message with that message's redacted
      // form. Scalar fields stay as they are, since none is annotated as redacted. Unknown fields
      // are dropped.
      Builder builder = value.newBuilder();
      if (builder.endpoints != null) builder.endpoints = CommonEndpointsConfig.ADAPTER.redact(builder.endpoints);
      if (builder.rv != null) builder.rv = RvConfig.ADAPTER.redact(builder.rv);
      if (builder.splash != null) builder.splash = SplashConfig.ADAPTER.redact(builder.splash);
      if (builder.anti_fraud_log != null) builder.anti_fraud_log = AntiFraudLogConfig.ADAPTER.redact(builder.anti_fraud_log);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
