package com.raltanor.headportrait.emoticon.receiver;

import java.util.ArrayList;

/**
 * The emoticons received from another user (emoticon.Emoticon); the older player looks for their
 * group among the user's own emoticons.
 */
public class EmoticonReceiver {
    public static ArrayList emoticons = new ArrayList();
}
