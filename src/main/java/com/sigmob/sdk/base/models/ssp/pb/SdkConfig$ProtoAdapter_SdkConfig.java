package com.sigmob.sdk.base.models.ssp.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

/**
 * Length-delimited protobuf codec for SdkConfig. encodedSize and encode must cover the same tags
 * with the same adapters; otherwise the size reported for an enclosing message will not match the
 * bytes actually written.
 */
final class SdkConfig$ProtoAdapter_SdkConfig extends ProtoAdapter<SdkConfig> {
  public SdkConfig$ProtoAdapter_SdkConfig() {
    super(FieldEncoding.LENGTH_DELIMITED, SdkConfig.class);
  }

  @Override
  public int encodedSize(SdkConfig value) {
    // Null fields add 0 bytes. Unknown fields count at their raw byte size.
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
    // Unknown fields are written raw after all known fields, so after a round trip they may appear
    // in a different order than in the input.
    writer.writeBytes(value.unknownFields());
  }

  @Override
  public SdkConfig decode(ProtoReader reader) throws IOException {
    // Because decoding starts from a fresh builder, an absent scalar decodes to its default, not
    // null. A tag that appears twice keeps its last value, and nested messages are replaced rather
    // than merged.
    SdkConfig$Builder builder = new SdkConfig$Builder();
    long token = reader.beginMessage();
    for (int tag; (tag = reader.nextTag()) != -1;) {
      switch (tag) {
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
        // An unrecognised tag is stored with its wire encoding instead of being dropped, so fields
        // this class does not know still survive re-encoding.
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
    // Nested messages are redacted by their own adapters and unknown fields are dropped. The
    // scalar fields of this message are kept unchanged.
    SdkConfig$Builder builder = value.newBuilder();
    if (builder.endpoints != null) builder.endpoints = CommonEndpointsConfig.ADAPTER.redact(builder.endpoints);
    if (builder.rv != null) builder.rv = RvConfig.ADAPTER.redact(builder.rv);
    if (builder.splash != null) builder.splash = SplashConfig.ADAPTER.redact(builder.splash);
    if (builder.anti_fraud_log != null) builder.anti_fraud_log = AntiFraudLogConfig.ADAPTER.redact(builder.anti_fraud_log);
    builder.clearUnknownFields();
    return builder.build();
  }
}
