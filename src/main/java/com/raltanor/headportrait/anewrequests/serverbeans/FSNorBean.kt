/*
 * Declares a class with no body, only the default no-argument constructor.
 */
package com.raltanor.headportrait.anewrequests.serverbeans

class FSNorBean
