package com.sigmob.sdk.base.models.ssp.pb;

import com.squareup.wire.Message;

/**
 * Mutable builder for SdkConfig. Each setter returns this for chaining and stores its argument as
 * given, so passing null replaces the field's default with null.
 */
public final class SdkConfig$Builder extends Message.Builder<SdkConfig, SdkConfig$Builder> {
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
   * Scalar fields start at the SdkConfig defaults, for example tracking_expiration_time 86400 and
   * tracking_retry_interval 180. The nested messages endpoints, rv, splash and anti_fraud_log
   * start as null. Decoding also starts here, so any scalar missing from the input keeps its
   * default.
   */
  public SdkConfig$Builder() {
    this.configRefresh = SdkConfig.DEFAULT_CONFIGREFRESH;
    this.appOrientation = SdkConfig.DEFAULT_APPORIENTATION;
    this.disableUpAppInfo = SdkConfig.DEFAULT_DISABLEUPAPPINFO;
    this.report_log = SdkConfig.DEFAULT_REPORT_LOG;
    this.is_gdpr_region = SdkConfig.DEFAULT_IS_GDPR_REGION;
    this.tracking_expiration_time = SdkConfig.DEFAULT_TRACKING_EXPIRATION_TIME;
    this.tracking_retry_interval = SdkConfig.DEFAULT_TRACKING_RETRY_INTERVAL;
    this.up_wifi_list_interval = SdkConfig.DEFAULT_UP_WIFI_LIST_INTERVAL;
  }

  public SdkConfig$Builder endpoints(CommonEndpointsConfig endpoints) {
    this.endpoints = endpoints;
    return this;
  }

  /**
   * 请求config间隔时间，单位秒
   */
  public SdkConfig$Builder configRefresh(Integer configRefresh) {
    this.configRefresh = configRefresh;
    return this;
  }

  /**
   * app的横竖屏配置
   */
  public SdkConfig$Builder appOrientation(Integer appOrientation) {
    this.appOrientation = appOrientation;
    return this;
  }

  public SdkConfig$Builder rv(RvConfig rv) {
    this.rv = rv;
    return this;
  }

  public SdkConfig$Builder splash(SplashConfig splash) {
    this.splash = splash;
    return this;
  }

  /**
   * 是否禁止上报应用信息
   */
  public SdkConfig$Builder disableUpAppInfo(Boolean disableUpAppInfo) {
    this.disableUpAppInfo = disableUpAppInfo;
    return this;
  }

  /**
   * 日志配置
   */
  public SdkConfig$Builder report_log(Integer report_log) {
    this.report_log = report_log;
    return this;
  }

  public SdkConfig$Builder anti_fraud_log(AntiFraudLogConfig anti_fraud_log) {
    this.anti_fraud_log = anti_fraud_log;
    return this;
  }

  /**
   * 是否GDPR地区
   */
  public SdkConfig$Builder is_gdpr_region(Boolean is_gdpr_region) {
    this.is_gdpr_region = is_gdpr_region;
    return this;
  }

  /**
   * 上报点有效期，单位：秒。默认24小时。
   */
  public SdkConfig$Builder tracking_expiration_time(Integer tracking_expiration_time) {
    this.tracking_expiration_time = tracking_expiration_time;
    return this;
  }

  /**
   * 发送上报重试的间隔时间，单位：秒。默认180秒。
   */
  public SdkConfig$Builder tracking_retry_interval(Integer tracking_retry_interval) {
    this.tracking_retry_interval = tracking_retry_interval;
    return this;
  }

  /**
   * 上报wifi列表的时间间隔，单位：秒。
   */
  public SdkConfig$Builder up_wifi_list_interval(Integer up_wifi_list_interval) {
    this.up_wifi_list_interval = up_wifi_list_interval;
    return this;
  }

  @Override
  public SdkConfig build() {
    // Unknown fields gathered through addUnknownField or addUnknownFields are passed into the
    // built message, so unrecognised tags are kept.
    return new SdkConfig(endpoints, configRefresh, appOrientation, rv, splash, disableUpAppInfo, report_log, anti_fraud_log, is_gdpr_region, tracking_expiration_time, tracking_retry_interval, up_wifi_list_interval, super.buildUnknownFields());
  }
}
