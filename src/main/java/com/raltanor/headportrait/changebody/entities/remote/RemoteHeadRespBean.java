/*
 * Response of the face-data sync request, adding the FaceUID the server assigned to the base
 * status fields.
 */
package com.raltanor.headportrait.changebody.entities.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public class RemoteHeadRespBean extends ServerBaseBean {
	public String FaceUID;
}
