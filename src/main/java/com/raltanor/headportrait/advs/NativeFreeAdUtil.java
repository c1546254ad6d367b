/*
 * Holds the native ad that NativeFreeAdUtil$1 stores once it loads.
 */
package com.raltanor.headportrait.advs;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeFreeAdUtil {

    NativeAd nativeAd;

}
