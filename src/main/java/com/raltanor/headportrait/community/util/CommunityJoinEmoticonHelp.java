/*
 * Opens the emoticon picker or the comic resource picker for joining an activity. When the picker
 * hands back an image path, it opens the topic send screen with that image and the topic's
 * identifiers. Each method first registers a static callback on the picker class and only then
 * launches the picker. The callback builds a Bundle with the topic uid, activity uid, title, a
 * false send-message flag and the image URI string. It then starts the send screen for result with
 * the caller's requestCode, using the activity that was passed in.
 */
package com.raltanor.headportrait.community.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.community.activity.CommunityTopicSendMessageActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

/**
 * 参加活动 - 表情出口
 */
public class CommunityJoinEmoticonHelp {

    /**
     * requestCode is passed unchanged to startActivityForResult, so the caller's onActivityResult
     * must match on the same value to pick up the send screen's result.
     */
    public void entryEmoticon(final Activity activity, final String mTopicUID, final String mActiveUID, final String mTopicTitle, final int requestCode) {
        //标志是参加活动
        SharedPreferencesManager.getInstance().putBoolean("JOIN_EMOTION", true);
        // 入口 点击 “参加活动”---表情启动
        EmoticonScrollingActivity.setGetEmoticonGifListener(new EmoticonScrollingActivity.GetEmoticonGifListener() {
            @Override
            public void getImagePath(String path) {
                Uri uri = null;
                File tempFile = new File(path);// 包含路径的文件
                // A missing file leaves uri null. The uri + "" below then stores the four-letter
                // text "null" as the picture extra instead of leaving the extra out.
                if (tempFile.exists()) {
                    uri = Uri.fromFile(tempFile);
                }
                //=================获取到图片进行跳转====
                Intent intent = new Intent();
                intent.setClass(activity, CommunityTopicSendMessageActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(CommunityActiveParamConstants.PARAM_TOPICUID, mTopicUID);
                mBundle.putString(CommunityActiveParamConstants.PARAM_ACTIVEUID, mActiveUID);
                mBundle.putString(CommunityActiveParamConstants.PARAM_TOPIC_TITLE, mTopicTitle);
                mBundle.putBoolean(CommunityActiveParamConstants.PARAM_TOPIC_SEND_MESSAGE, false);
                mBundle.putString(CommunityActiveParamConstants.PARAM_PIC_URL, uri + "");
                intent.putExtras(mBundle);
                activity.startActivityForResult(intent,requestCode);
            }
        });
        // The listener is registered above, before this launch, so it is already in place when the
        // picker reports a chosen path.
        EntryActivity.enterEmoticon(activity, false, false, null);
    }

    public void entryComic(final Activity activity, final String mTopicUID, final String mActiveUID, final String mTopicTitle, final int requestCode) {
        // Sets a shared static selection type before opening resources. This path does not set the
        // JOIN_EMOTION preference that entryEmoticon sets.
        Util.selectTopicImageType = Util.SelectTopicImageType.Community_entry_comic;
        MyActivityGroup.setComicImageListener(new MyActivityGroup.GetComicImageListener() {
            @Override
            public void getImagePath(String path) {
                Uri uri = null;
                File tempFile = new File(path);// 包含路径的文件
                if (tempFile.exists()) {
                    uri = Uri.fromFile(tempFile);
                }
                //=================获取到图片进行跳转====
                Intent intent = new Intent();
                intent.setClass(activity, CommunityTopicSendMessageActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putBoolean(CommunityActiveParamConstants.PARAM_TOPIC_SEND_MESSAGE, false);
                mBundle.putString(CommunityActiveParamConstants.PARAM_TOPICUID, mTopicUID);
                mBundle.putString(CommunityActiveParamConstants.PARAM_ACTIVEUID, mActiveUID);
                mBundle.putString(CommunityActiveParamConstants.PARAM_TOPIC_TITLE, mTopicTitle);
                mBundle.putString(CommunityActiveParamConstants.PARAM_PIC_URL, uri + "");
                intent.putExtras(mBundle);
                activity.startActivityForResult(intent,requestCode);
            }
        });
        EntryActivity.enterWithResources(activity, false, false, null);
    }
}
