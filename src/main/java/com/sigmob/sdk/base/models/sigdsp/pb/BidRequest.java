/*
 * Wire protobuf message sent to ask for strategies or ads: the App, a list of AdSlot entries, the
 * Device, the Network and a map of string options. It is made through its Builder. The constructor
 * freezes copies of slots and options but keeps the App, Device and Network references as given.
 * newBuilder() reverses this with mutable copies, so a request can be changed and rebuilt without
 * altering the original.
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
import java.util.Map;

/**
 * Request for strategies or ads: the app, the slots, the device, the network and free options.
 */
public final class BidRequest extends AndroidMessage<BidRequest, BidRequest.Builder> {
  public static final ProtoAdapter<BidRequest> ADAPTER = ProtoAdapter.newMessageAdapter(BidRequest.class);

  public static final Parcelable.Creator<BidRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.App#ADAPTER"
  )
  public final App app;

  /**
   * Each AdSlot is encoded as its own entry under tag 2, in list order.
   */
  @WireField(
      tag = 2,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.AdSlot#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AdSlot> slots;

  @WireField(
      tag = 3,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.Device#ADAPTER"
  )
  public final Device device;

  @WireField(
      tag = 4,
      adapter = "com.sigmob.sdk.base.models.sigdsp.pb.Network#ADAPTER"
  )
  public final Network network;

  /**
   * keyAdapter and adapter set the encodings of the keys and values; both are strings here.
   */
  @WireField(
      tag = 5,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> options;

  public BidRequest(App app, List<AdSlot> slots, Device device, Network network, Map<String, String> options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app = app;
    // Lists and maps become frozen copies, so later edits by the builder or the caller cannot
    // change a built request.
    this.slots = Internal.immutableCopyOf("slots", slots);
    this.device = device;
    this.network = network;
    this.options = Internal.immutableCopyOf("options", options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app = app;
    builder.slots = Internal.copyOf("slots", slots);
    builder.device = device;
    builder.network = network;
    builder.options = Internal.copyOf("options", options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<BidRequest, Builder> {
    public App app;
    /**
     * The empty list and map defaults let build() work even when no slots or options are set.
     */
    public List<AdSlot> slots = Internal.newMutableList();
    public Device device;
    public Network network;
    public Map<String, String> options = Internal.newMutableMap();

    public Builder app(App app) {
      this.app = app;
      return this;
    }

    public Builder slots(List<AdSlot> slots) {
      // Null elements are refused when the list is set, as are null keys and values in options
      // below.
      Internal.checkElementsNotNull(slots);
      this.slots = slots;
      return this;
    }

    public Builder device(Device device) {
      this.device = device;
      return this;
    }

    public Builder network(Network network) {
      this.network = network;
      return this;
    }

    public Builder options(Map<String, String> options) {
      Internal.checkElementsNotNull(options);
      this.options = options;
      return this;
    }

    @Override
    public BidRequest build() {
      return new BidRequest(app, slots, device, network, options, super.buildUnknownFields());
    }
  }
}
