/*
 * Starts the community topic screen from a notification, choosing by EnterCommunity which extra,
 * if any, goes with the intent so that screen can open a content page, a finished-content page or
 * the direct entry. JumpType maps page-type label strings to constants, which SplashView matches
 * against flash data.
 */
package com.raltanor.headportrait.activities.customviews;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.headportrait.community.activity.CommunityTopicActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsFinishContentActivity;
import com.raltanor.headportrait.utils.GifAnimUtil;

/**
 * 通知栏跳转任务
 */
public class NotificationJump {
    /**
     Jump to Community
     */
    public static void jumpToCommunity(EnterCommunity type, Activity activity) {
        // Animations are cleared before any branch is tested, so this also happens for a null
        // type, which matches no branch and starts nothing.
        GifAnimUtil.clearAnimations();
        if (type == EnterCommunity.EnterTopic) {
            Intent intent = new Intent();
            intent.setClass(activity, CommunityTopicActivity.class);
            activity.startActivity(intent);
        } else if (type == EnterCommunity.EnterContent) {
            Intent intent = new Intent();
            // This branch and the next two still start CommunityTopicActivity; here the extra
            // holds the fully qualified class name of the content activity instead of that
            // activity being started directly.
            intent.putExtra("TARGET_NOTIFICATION_PARAM", CommunityTopicsContentActivity.class.getName());
            intent.setClass(activity, CommunityTopicActivity.class);
            activity.startActivity(intent);
        } else if (type == EnterCommunity.EnterFinishContent) {
            Intent intent = new Intent();
            intent.putExtra("TARGET_NOTIFICATION_PARAM", CommunityTopicsFinishContentActivity.class.getName());
            intent.setClass(activity, CommunityTopicActivity.class);
            activity.startActivity(intent);
        } else if (type == EnterCommunity.EnterDirectly) {
            Intent intent = new Intent();
            // Here the same key holds the constant's name, "EnterDirectly", not a class name, so
            // the extra can carry either kind of value.
            intent.putExtra("TARGET_NOTIFICATION_PARAM", NotificationJump.EnterCommunity.EnterDirectly.name());
            intent.setClass(activity, CommunityTopicActivity.class);
            activity.startActivity(intent);
        }
    }

    public enum EnterCommunity {
        EnterContent,
        EnterFinishContent,
        EnterTopic,
        EnterDirectly
    }

    /**
     * label 跳转类型对应的页面类型参数
     */
    public enum JumpType {
        /**
         * SplashView.applyFlashData compares these labels case-insensitively with an entry's
         * PageType, and an unmatched type there stays NOTHING.
         */
        H5("newsPageH5"),
        PRODUCT_LIST("newsPageProductList"),
        PRODUCT_DETAIL("newsPageProductDetail"),
        ACTIVITY_LIST("newsPageSquare"),
        ACTIVITY_DETAIL("newsPagePostList"),
        ACTIVITY_WEB("newsPageWebTopic"),
        ACTIVITY_RANK("newsPagePrize"),
        RATING("newsPageRating"),
        COMIC("newsPageCartoon"),
        EMOTICON("newsPageExpression"),
        NOTHING("newsPageNothing"),
        NEW_DRESSING("newWatercolor");

        private String label;

        JumpType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }


}
