/*
 * Server reply whose response field carries a list of relationships, on top of SSBaseBeans.
 */
package com.raltanor.headportrait.set.entity.local;

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;

import java.util.ArrayList;

public class RelationshipsBeanResult extends SSBaseBeans{
    public ArrayList<RelationshipsBean> response;
}
