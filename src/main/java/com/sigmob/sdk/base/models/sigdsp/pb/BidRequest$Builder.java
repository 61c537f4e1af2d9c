package com.sigmob.sdk.base.models.sigdsp.pb;

import com.squareup.wire.Message;
import com.squareup.wire.internal.Internal;

import java.util.List;
import java.util.Map;

public final class BidRequest$Builder extends Message.Builder<BidRequest, BidRequest$Builder> {
  public App app;
  public List<AdSlot> slots = Internal.newMutableList();
  public Device device;
  public Network network;
  public Map<String, String> options = Internal.newMutableMap();

  public BidRequest$Builder app(App app) {
    this.app = app;
    return this;
  }

  public BidRequest$Builder slots(List<AdSlot> slots) {
    Internal.checkElementsNotNull(slots);
    this.slots = slots;
    return this;
  }

  public BidRequest$Builder device(Device device) {
    this.device = device;
    return this;
  }

  public BidRequest$Builder network(Network network) {
    this.network = network;
    return this;
  }

  public BidRequest$Builder options(Map<String, String> options) {
    Internal.checkElementsNotNull(options);
    this.options = options;
    return this;
  }

  @Override
  public BidRequest build() {
    return new BidRequest(app, slots, device, network, options, super.buildUnknownFields());
  }
}
