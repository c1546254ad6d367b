/*
 * Pairs a user ID with an APP record; the login beans keep lists of these.
 */
package com.raltanor.headportrait.set.entity;

import com.raltanor.headportrait.set.entity.local.APP;

public class FBInfo {
    public String UserID;
    public APP APP;

}
