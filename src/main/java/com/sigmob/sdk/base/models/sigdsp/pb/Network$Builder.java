package com.sigmob.sdk.base.models.sigdsp.pb;

import com.squareup.wire.Message;

public final class Network$Builder extends Message.Builder<Network, Network$Builder> {
  public Integer connection_type;
  public String operator;

  public Network$Builder connection_type(Integer connection_type) {
    this.connection_type = connection_type;
    return this;
  }

  public Network$Builder operator(String operator) {
    this.operator = operator;
    return this;
  }

  @Override
  public Network build() {
    return new Network(connection_type, operator, super.buildUnknownFields());
  }
}
