/*
 * Declares a class with no properties, so its instances carry no data.
 */
package com.raltanor.headportrait.anewrequests.cachs.favorates

class FavorateBean {
}
