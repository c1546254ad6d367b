/*
 * Request data naming a source type, a user ID and a type UID.
 */
package com.raltanor.headportrait.dressing.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public class TestMaterialUtilBean {
	public String FromType;
	public String UserID;
	public String TypeUID;
}
