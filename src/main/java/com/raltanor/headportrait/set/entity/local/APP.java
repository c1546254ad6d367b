package com.raltanor.headportrait.set.entity.local;

import java.io.Serializable;

/**
 * The Facebook app of one business id, sent with FBInfo on a Facebook login.
 */
public class APP implements Serializable {
    public String AppID;
    public String AppName;
    public String AppNameSpace;
}
