package com.sigmob.sdk.base.models.sigdsp.pb;

import com.squareup.wire.Message;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class AdSlot$Builder extends Message.Builder<AdSlot, AdSlot$Builder> {
  public String adslot_id;
  public List<Integer> adslot_type = Internal.newMutableList();

  public AdSlot$Builder adslot_id(String adslot_id) {
    this.adslot_id = adslot_id;
    return this;
  }

  public AdSlot$Builder adslot_type(List<Integer> adslot_type) {
    Internal.checkElementsNotNull(adslot_type);
    this.adslot_type = adslot_type;
    return this;
  }

  @Override
  public AdSlot build() {
    return new AdSlot(adslot_id, adslot_type, super.buildUnknownFields());
  }
}
