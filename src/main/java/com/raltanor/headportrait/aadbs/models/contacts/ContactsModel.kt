package com.raltanor.headportrait.aadbs.models.contacts

/**
 * Declares no members; the save and delete operations live on ContactsModelImpl.
 */
interface ContactsModel {


}
