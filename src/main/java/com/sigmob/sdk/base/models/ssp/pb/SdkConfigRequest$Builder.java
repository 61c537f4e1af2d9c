package com.sigmob.sdk.base.models.ssp.pb;

import com.sigmob.sdk.base.models.sigdsp.pb.Geo;
import com.squareup.wire.Message;

public final class SdkConfigRequest$Builder extends Message.Builder<SdkConfigRequest, SdkConfigRequest$Builder> {
  public String language;
  public String idfa;
  public String idfv;
  public String country;
  public Geo geo;
  public String android_id;
  public String imei;
  public String gaid;

  public SdkConfigRequest$Builder language(String language) {
    this.language = language;
    return this;
  }

  public SdkConfigRequest$Builder idfa(String idfa) {
    this.idfa = idfa;
    return this;
  }

  public SdkConfigRequest$Builder idfv(String idfv) {
    this.idfv = idfv;
    return this;
  }

  public SdkConfigRequest$Builder country(String country) {
    this.country = country;
    return this;
  }

  public SdkConfigRequest$Builder geo(Geo geo) {
    this.geo = geo;
    return this;
  }

  public SdkConfigRequest$Builder android_id(String android_id) {
    this.android_id = android_id;
    return this;
  }

  public SdkConfigRequest$Builder imei(String imei) {
    this.imei = imei;
    return this;
  }

  public SdkConfigRequest$Builder gaid(String gaid) {
    this.gaid = gaid;
    return this;
  }

  @Override
  public SdkConfigRequest build() {
    return new SdkConfigRequest(language, idfa, idfv, country, geo, android_id, imei, gaid, super.buildUnknownFields());
  }
}
