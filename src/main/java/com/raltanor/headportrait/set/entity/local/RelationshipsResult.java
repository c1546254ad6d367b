/*
 * Server reply carrying a single relationship in its response field.
 */
package com.raltanor.headportrait.set.entity.local;

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;

public class RelationshipsResult extends SSBaseBeans{
    public RelationshipsBean response;
}
