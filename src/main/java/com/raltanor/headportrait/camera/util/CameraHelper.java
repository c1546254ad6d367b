/*
 * Picks a camera size whose height is nearest h, taking only sizes also found in allSizes. It
 * first keeps to sizes whose width to height ratio is within 0.1 of w/h, and drops that rule only
 * when none of them qualifies.
 */
package com.raltanor.headportrait.camera.util;

import android.hardware.Camera;

import java.util.List;

public class CameraHelper {

    public static Camera.Size findOptimalSize(List<Camera.Size> sizes, List<Camera.Size> allSizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        // With sizes null, allSizes is searched and the contains check always passes.
        if (sizes == null) sizes = allSizes;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // For w=1280 and h=720, the target ratio is about 1.78. 640x480 (1.33) is skipped,
            // 1920x1080 differs by 360 and 1280x720 by 0, so 1280x720 wins. Ties keep the earlier
            // size because the test is strict.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                if (allSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    if (allSizes.contains(size)) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }
                }
            }
        }
        // Null when sizes is empty or none of its entries is in allSizes. If h is 0 the target
        // ratio is infinite or NaN, every size fails the ratio test, and the choice comes from the
        // height-only pass.
        return optimalSize;
    }
}
