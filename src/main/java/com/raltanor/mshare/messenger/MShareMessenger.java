package com.raltanor.mshare.messenger;

public class MShareMessenger {
    /**
     * Public mutable static flag, false until some caller sets it.
     */
    public static boolean enabled = false;

}
