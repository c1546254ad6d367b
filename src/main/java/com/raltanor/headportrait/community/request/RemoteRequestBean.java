/*
 * Empty abstract base with no members.
 */
package com.raltanor.headportrait.community.request;

public abstract class RemoteRequestBean {
}
