package com.raltanor.headportrait.model;

import java.io.Serializable;

/**
 * A Weibo friend: the account name (what an @ mention takes) and the nickname shown.
 */
public class FriendInfo implements Serializable {
    private String name;
    private String nick;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
