/*
 * Stand-in for the MSA OAID SDK (vendor SDK, not served). It answers as a device without the OAID
 * service: InitSdk returns the "device not supported" code and the listener is not called.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /** Result code: this device does not support the identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk: device not supported");
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
