/*
 * Wire protobuf message naming one slot and the list of ad types it accepts. It is immutable: the
 * constructor freezes a copy of adslot_type, newBuilder() hands out a mutable copy together with
 * the unknown fields, and build() creates a fresh message.
 */
package com.sigmob.sdk.base.models.sigdsp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.util.List;

/**
 * One ad slot asked for: its placement id and the ad types it takes (1 rewarded, 2 splash, 3 drift).
 */
public final class AdSlot extends AndroidMessage<AdSlot, AdSlot.Builder> {
  public static final ProtoAdapter<AdSlot> ADAPTER = ProtoAdapter.newMessageAdapter(AdSlot.class);

  public static final Parcelable.Creator<AdSlot> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String adslot_id;

  /**
   * REPEATED means any number of values, each encoded under tag 2; an empty list sends none.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> adslot_type;

  public AdSlot(String adslot_id, List<Integer> adslot_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.adslot_id = adslot_id;
    this.adslot_type = Internal.immutableCopyOf("adslot_type", adslot_type);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.adslot_id = adslot_id;
    builder.adslot_type = Internal.copyOf("adslot_type", adslot_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<AdSlot, Builder> {
    public String adslot_id;
    /**
     * Starts as an empty list, so building without setting types gives an empty adslot_type rather
     * than null.
     */
    public List<Integer> adslot_type = Internal.newMutableList();

    public Builder adslot_id(String adslot_id) {
      this.adslot_id = adslot_id;
      return this;
    }

    public Builder adslot_type(List<Integer> adslot_type) {
      // A list with a null element is rejected here, before build().
      Internal.checkElementsNotNull(adslot_type);
      this.adslot_type = adslot_type;
      return this;
    }

    @Override
    public AdSlot build() {
      return new AdSlot(adslot_id, adslot_type, super.buildUnknownFields());
    }
  }
}
