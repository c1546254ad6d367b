/*
 * Serializable holder pairing an APP value with a user id string.
 */
package com.raltanor.headportrait.set.entity.local;

import java.io.Serializable;

/**
 * 将用户信息回传到后台
 */
public class FBInfo implements Serializable {
    public APP APP;
    public String UserID;
}
