/*
 * Declares a singleton object that has no members or state.
 */
package com.raltanor.headportrait.advs.aa_countryutils

object MCCountryUtil
