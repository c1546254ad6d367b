package com.raltanor.headportrait.aaheadmanage

import com.raltanor.headportrait.aadbs.entity.contactshead.DMContacts
import com.raltanor.renders.local.HeadInfoBean

/**
 * Null headInfo and contacts together mean no head exists, and the adapter then offers to create
 * one.
 */
class ContactsBean {
    val name = ""
    var phone = ""
    var headInfo: HeadInfoBean? = null
    var contacts: DMContacts? = null
    val sortKey = ""
    val pinyin = ""

    /** A contact's head is kept under the contact's phone, so the head UID is the phone. */
    var headUid: String
        get() = phone
        set(value) { phone = value }
    var dmContacts: DMContacts?
        get() = contacts
        set(value) { contacts = value }

    fun setHeadInfoBean(headInfoBean: HeadInfoBean?) {
        headInfo = headInfoBean
    }
}
