/*
 * Declares no members. DMHairColorModelImpl is the class that implements it.
 */
package com.raltanor.headportrait.aadbs.models.dressings

interface DMHariColorModel {
}
