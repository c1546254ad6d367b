/*
 * Holds a share title, a flag, a target list and an activity in public static fields that any code
 * can read and write.
 */
package com.raltanor.mshare;

import com.raltanor.headportrait.activities.FirstActivity;

import java.util.List;

public class MShareMessenger {
    public static String shareTitle;                   //所要分享的title
    public static boolean shareFlag;                //是否有分享的目标
    public static List<String> shareTargets;            //保存分享的目标.
    public static FirstActivity activity;
}
