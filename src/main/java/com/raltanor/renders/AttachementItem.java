/*
 * Package-private pair of an enabled flag and a String-keyed map of Attachment objects.
 */
package com.raltanor.renders;

import com.raltanor.mcc.Attachment;

import java.util.Map;

class AttachementItem {
    boolean enabled;
    Map<String , Attachment> attachments;
}
