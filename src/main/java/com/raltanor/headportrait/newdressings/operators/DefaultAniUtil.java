/*
 * Chooses one of six dress background resource paths for a head, with one fixed path for each pair
 * of gender and age type.
 */
package com.raltanor.headportrait.newdressings.operators;

import com.raltanor.renders.local.HeadInfoBean;

public class DefaultAniUtil {
    public static String getBackgroundPath(HeadInfoBean info) {
        String path;
        // Gender 0 uses the first group and any other gender the second; within each group,
        // ageType 1 and 2 have their own path and every other value gets the last one.
        if (info.gender == 0) {
            if (info.ageType == 1) {
                path = "emoticon_dressbgs/0050300460414002";
            } else if (info.ageType == 2) {
                path = "emoticon_dressbgs/0051200460416002";
            } else {
                path = "emoticon_dressbgs/0051100060465002";
            }
        } else {
            if (info.ageType == 1) {
                path = "emoticon_dressbgs/0050300460415002";
            } else if (info.ageType == 2) {
                path = "emoticon_dressbgs/0052200460418002";
            } else {
                path = "emoticon_dressbgs/0052100460417002";
            }
        }
        return path;
    }
}
