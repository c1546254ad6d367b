/*
 * Status code and description plus a list of per-user relation type entries.
 */
package com.raltanor.headportrait.community.jacksonbean.following;

import java.util.List;

/**
 *  用户间关系界面返回值
 *
 */
public class UserRelationBean {
	public int StatusCode;
	public String description;
	public List<RelationType> RelationTypes;
}
