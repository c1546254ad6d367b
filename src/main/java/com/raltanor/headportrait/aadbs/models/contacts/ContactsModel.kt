package com.raltanor.headportrait.aadbs.models.contacts

/**
 * Declares no members; the delete operation lives on ContactsModelImpl.
 */
interface ContactsModel {


}
