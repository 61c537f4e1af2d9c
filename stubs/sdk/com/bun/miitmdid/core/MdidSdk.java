// Stand-in for the device-identifier SDK class com.bun.miitmdid.core.MdidSdk (not on Maven Central).
// No device identifier provider exists here: it answers "not supported" with empty ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
