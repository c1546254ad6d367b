// Stand-in for Google Mobile Ads' old RewardedVideoAd: no rewarded video is ever loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {
    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
