/*
 * Request body for updating an existing face's attachments, holding the list that
 * CreateAttachement builds.
 */
package com.raltanor.headportrait.changebody.entities.remote;

import com.raltanor.headportrait.utils.NotProguard;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class RemoteHeadUpdateAttachmentsItem {
	public List<Attachment> Attachments = new ArrayList<Attachment>();
}
