/*
 * Declares a type with no members, implemented by EmoticonCateModelImpl in this package.
 */
package com.raltanor.headportrait.aadbs.models

interface EmoticonCateModel
