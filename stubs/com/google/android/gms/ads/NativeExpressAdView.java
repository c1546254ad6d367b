// Stand-in for Google Mobile Ads' NativeExpressAdView: a banner view like AdView that gets no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) { super(context); }
}
