/*
 * Declares no members; version reads and writes live on VersionModelImpl.
 */
package com.raltanor.headportrait.aadbs.models.cateversion

interface VersionModel {


}
