// Stand-in for Google Mobile Ads' AdSize. The callers use the SDK's short name c as well.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    /** The callers size its container at five sixths of its width. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The anchored adaptive banner for a width in dp: the SDK's height rule, 15 % of the width within 50..90 dp. */
    public static AdSize c(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width * 15 / 100)));
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
