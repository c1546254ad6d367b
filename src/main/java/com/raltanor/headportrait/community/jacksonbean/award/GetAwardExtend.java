/*
 * Holds a user UID and a record UID as two strings, each readable and writable directly or through
 * its getter and setter.
 */
package com.raltanor.headportrait.community.jacksonbean.award;

public class GetAwardExtend {

	
	public String UserUID;
	public String RecordUID;
	public String getUserUID() {
		return UserUID;
	}
	public void setUserUID(String userUID) {
		UserUID = userUID;
	}
	public String getRecordUID() {
		return RecordUID;
	}
	public void setRecordUID(String recordUID) {
		RecordUID = recordUID;
	}

	
	
}
