/*
 * Serializable login payload: icon, platform name, nickname, token and a list of FBInfo entries
 * that starts empty.
 */
package com.raltanor.headportrait.set.entity.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 将用户信息回传到后台
 */
public class LoginSendBean implements Serializable {
    public String IconUrl;
    public String ThirdPlatformName;
    public String NickName;
    public String Token;
    public List<FBInfo> FBInfo = new ArrayList<>();
}
