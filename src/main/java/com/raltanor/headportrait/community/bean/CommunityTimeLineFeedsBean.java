/*
 * Describes one timeline feed entry that may also carry an ad. Public event fields come first,
 * followed by ad fields and a Facebook NativeAd reference with getters and setters. The ad
 * accessors only read and write fields, so an entry's ad data is whatever a caller last set.
 */
package com.raltanor.headportrait.community.bean;

import com.facebook.ads.NativeAd;

import java.math.BigDecimal;

public class CommunityTimeLineFeedsBean {
    public int EventType;
    public String Tip;
    public int EventUserId;
    public String EventUserNickName;
    public String EventUserAvatar;
    public int FeedId;
    public String Content;
    /**
     * EventTime and ServerTime are BigDecimal rather than long, so fractional values are kept
     * exactly as given.
     */
    public BigDecimal EventTime;
    public BigDecimal ServerTime;
    public boolean IsAdv;
    /**
     * No range check applies here; any int can be stored as the show index.
     */
    public int AdvShowIndex;
    /**
     * Stores the Facebook NativeAd object itself, separate from the string ad fields below, which
     * no method here fills from it.
     */
    public NativeAd nativeAd;
    public String AdSocialContext;
    public String AdCallToAction;
    public String AdTitle;
    public String AdBody;
    public String AdIcon;
    public String AdCoverImage;

    public boolean isAdv() {
        return IsAdv;
    }

    public void setAdv(boolean adv) {
        IsAdv = adv;
    }

    public int getAdvShowIndex() {
        return AdvShowIndex;
    }

    public void setAdvShowIndex(int advShowIndex) {
        AdvShowIndex = advShowIndex;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }



    public String getAdSocialContext() {
        return AdSocialContext;
    }

    public void setAdSocialContext(String adSocialContext) {
        AdSocialContext = adSocialContext;
    }

    public String getAdCallToAction() {
        return AdCallToAction;
    }

    public void setAdCallToAction(String adCallToAction) {
        AdCallToAction = adCallToAction;
    }

    public String getAdTitle() {
        return AdTitle;
    }

    public void setAdTitle(String adTitle) {
        AdTitle = adTitle;
    }

    public String getAdBody() {
        return AdBody;
    }

    public void setAdBody(String adBody) {
        AdBody = adBody;
    }

    public String getAdIcon() {
        return AdIcon;
    }

    public void setAdIcon(String adIcon) {
        AdIcon = adIcon;
    }

    public String getAdCoverImage() {
        return AdCoverImage;
    }

    public void setAdCoverImage(String adCoverImage) {
        AdCoverImage = adCoverImage;
    }
}
