/*
 * How userId relates to targetUserId, as an integer relationship code.
 */
package com.raltanor.headportrait.set.entity.local;

public class RelationshipsBean {
    public int userId;
    public int targetUserId;
    public int relationship;
}
