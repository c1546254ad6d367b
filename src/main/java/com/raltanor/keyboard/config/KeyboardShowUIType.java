package com.raltanor.keyboard.config;

/**
 * 键盘显示的ui类型
 */
public enum KeyboardShowUIType {
    /**
     * Constants are matched by ordinal as well as by name, so reordering them changes every
     * ordinal() value.
     */
    normal_keyboard,//普通的键盘ui
    set_more,//更多的设置ui
    all_emoticon,//全部的表情
    switch_head,//换头像
    setting_set,//显示set按钮对应的ui类型
    setting_tell_friend,//告诉好友
    setting_rate,//给个好评
    show_canditate_emoticon,//显示某个的候选表情,某个分类的表情
}
