/*
 * Holds one contact's id, name, avatar URL, remark and sort position.
 */
package com.raltanor.headportrait.aadbs.entity.contactshead

class DMContacts {
    var contactId: Int = 0
    var displayName: String = ""
    var avatarUrl: String = ""
    var remark: String = ""
    var sortOrder: Int = 0

}
