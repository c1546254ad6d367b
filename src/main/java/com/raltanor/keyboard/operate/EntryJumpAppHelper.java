/*
 * Holds a static, mutable choice of which screen to jump to, taken from a fixed set of entry
 * types; it starts as entryEmoticon.
 */
package com.raltanor.keyboard.operate;

public class EntryJumpAppHelper {
    public enum EntryJumpActivityType {
        //跳转到摄像拍照
        entryCamera,
        //跳转到登录注册界面
        entryLogin,
        //表情付费
        entryEmoticonPay,
        //推荐付费
        entryRecommendSearchPay,
        //表情
        entryEmoticon,
        //头像
        entryHeadManage,
    }

    public static class EmoticonPayContainsBean {

    }

    public static EntryJumpActivityType jumpActivityType = EntryJumpActivityType.entryEmoticon;
}
