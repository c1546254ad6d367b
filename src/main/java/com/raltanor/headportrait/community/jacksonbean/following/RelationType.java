/*
 * Pairs one user id with that user's relation type value.
 */
package com.raltanor.headportrait.community.jacksonbean.following;

public class RelationType{
	public int UserId;
	public int RelationType;
}
