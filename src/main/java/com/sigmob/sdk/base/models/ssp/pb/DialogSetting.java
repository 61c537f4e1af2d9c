/*
 * Wire protobuf message carrying four optional strings, title, body_text, cancel_button_text and
 * close_button_text, each null when absent. Builder collects them and build() freezes them with
 * any unknown fields. newBuilder() copies all of them back, so one text can be changed without
 * retyping the others. ADAPTER serves both wire encoding and, through CREATOR, Parcel transfer.
 */
package com.sigmob.sdk.base.models.ssp.pb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Texts of the dialog asking whether to close a rewarded video early.
 */
public final class DialogSetting extends AndroidMessage<DialogSetting, DialogSetting.Builder> {
  public static final ProtoAdapter<DialogSetting> ADAPTER = ProtoAdapter.newMessageAdapter(DialogSetting.class);

  public static final Parcelable.Creator<DialogSetting> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String body_text;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cancel_button_text;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String close_button_text;

  /**
   * All four text parameters are Strings in a row, so a swapped argument, such as the cancel and
   * close texts, compiles silently and only shows on screen; the named Builder setters avoid this.
   */
  public DialogSetting(String title, String body_text, String cancel_button_text, String close_button_text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.title = title;
    this.body_text = body_text;
    this.cancel_button_text = cancel_button_text;
    this.close_button_text = close_button_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.title = title;
    builder.body_text = body_text;
    builder.cancel_button_text = cancel_button_text;
    builder.close_button_text = close_button_text;
    // Keeps fields this schema does not declare, so a decoded dialog setting can be edited and
    // re-encoded without loss.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<DialogSetting, Builder> {
    public String title;
    public String body_text;
    public String cancel_button_text;
    public String close_button_text;

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder body_text(String body_text) {
      this.body_text = body_text;
      return this;
    }

    public Builder cancel_button_text(String cancel_button_text) {
      this.cancel_button_text = cancel_button_text;
      return this;
    }

    public Builder close_button_text(String close_button_text) {
      this.close_button_text = close_button_text;
      return this;
    }

    @Override
    public DialogSetting build() {
      // No field is required; a dialog built from an empty Builder has all four texts null.
      return new DialogSetting(title, body_text, cancel_button_text, close_button_text, super.buildUnknownFields());
    }
  }
}
